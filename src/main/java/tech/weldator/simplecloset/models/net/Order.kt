/*
 * Models an order with an id and a state, compared and hashed by both fields; isPaid is the only
 * public read of the state.
 */
package tech.weldator.simplecloset.models.net

class Order {
    private lateinit var id: String
    private lateinit var state: String

    override fun toString(): String {
        return "Order(id=$id, state=$state)"
    }

    /**
     * True only for the exact, case-sensitive state "paid"; reading it before state is set throws.
     */
    val isPaid: Boolean
        get() = state == "paid"

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Order) {
            return false
        }
        if (id != other.id) {
            return false
        }
        if (state != other.state) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return id.hashCode() * 31 + state.hashCode()
    }
}
