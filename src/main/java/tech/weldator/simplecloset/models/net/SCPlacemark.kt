/*
 * Holds a place as a name plus country, locality and sublocality strings. The name has no public
 * getter, yet it still counts in equals, hashCode and toString, so two placemarks whose readable
 * fields match can still be unequal.
 */
package tech.weldator.simplecloset.models.net

class SCPlacemark {
    /**
     * Private and lateinit: only this class can read it, and while it is unset, hashCode, equals
     * and toString throw.
     */
    private lateinit var name: String
    lateinit var country: String
        private set
    lateinit var locality: String
        private set
    lateinit var sublocality: String
        private set

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = result * 31 + country.hashCode()
        result = result * 31 + locality.hashCode()
        result = result * 31 + sublocality.hashCode()
        return result
    }

    override fun toString(): String {
        return "SCPlacemark(name=$name, country=$country, locality=$locality, sublocality=$sublocality)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SCPlacemark) {
            return false
        }
        if (name != other.name) {
            return false
        }
        if (country != other.country) {
            return false
        }
        if (locality != other.locality) {
            return false
        }
        if (sublocality != other.sublocality) {
            return false
        }
        return true
    }
}
