/*
 * Holds a review's title, detail and source as strings that outside code can read but only this
 * class can set; all three drive equality, hashing and printing.
 */
package tech.weldator.simplecloset.models.net

class ProReview {
    lateinit var title: String
        private set
    lateinit var detail: String
        private set
    lateinit var from: String
        private set

    /**
     * Computes ((title*31)+detail)*31+from with wrapping Int overflow; any unset field makes this
     * throw.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = result * 31 + detail.hashCode()
        result = result * 31 + from.hashCode()
        return result
    }

    override fun toString(): String {
        return "ProReview(title=$title, detail=$detail, from=$from)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ProReview) {
            return false
        }
        if (title != other.title) {
            return false
        }
        if (detail != other.detail) {
            return false
        }
        if (from != other.from) {
            return false
        }
        return true
    }
}
