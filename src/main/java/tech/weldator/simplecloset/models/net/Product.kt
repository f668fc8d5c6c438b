/*
 * Describes a product by code, name, description and price, each a string with a private setter;
 * equality and hashing cover all four fields.
 */
package tech.weldator.simplecloset.models.net

class Product {
    lateinit var code: String
        private set
    lateinit var name: String
        private set
    lateinit var description: String
        private set
    /**
     * The price is text, so any numeric use has to parse it first.
     */
    lateinit var price: String
        private set

    /**
     * Folds the four field hashes with multiplier 31; because every field is lateinit, a product
     * missing any field throws here and in equals and toString.
     */
    override fun hashCode(): Int {
        var result = code.hashCode()
        result = result * 31 + name.hashCode()
        result = result * 31 + description.hashCode()
        result = result * 31 + price.hashCode()
        return result
    }

    override fun toString(): String {
        return "Product(code=$code, name=$name, description=$description, price=$price)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Product) {
            return false
        }
        if (code != other.code) {
            return false
        }
        if (name != other.name) {
            return false
        }
        if (description != other.description) {
            return false
        }
        if (price != other.price) {
            return false
        }
        return true
    }
}
