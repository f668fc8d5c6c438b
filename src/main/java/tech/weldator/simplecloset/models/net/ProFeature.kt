/*
 * Holds a feature's title, subtitle and limit text as strings that outside code can read but only
 * this class can set; equals, hashCode and toString use all three.
 */
package tech.weldator.simplecloset.models.net

class ProFeature {
    lateinit var title: String
        private set
    lateinit var subtitle: String
        private set
    lateinit var limit: String
        private set

    /**
     * Every field is lateinit, so hashing, comparing or printing an instance before all three are
     * set throws UninitializedPropertyAccessException.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = result * 31 + subtitle.hashCode()
        result = result * 31 + limit.hashCode()
        return result
    }

    override fun toString(): String {
        return "ProFeature(title=$title, subtitle=$subtitle, limit=$limit)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ProFeature) {
            return false
        }
        if (title != other.title) {
            return false
        }
        if (subtitle != other.subtitle) {
            return false
        }
        if (limit != other.limit) {
            return false
        }
        return true
    }
}
