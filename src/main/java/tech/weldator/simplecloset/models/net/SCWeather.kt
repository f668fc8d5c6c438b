/*
 * Holds maximum and minimum temperatures as doubles and a condition code string; equality and
 * hashing use all three.
 */
package tech.weldator.simplecloset.models.net

class SCWeather {
    /**
     * Both temperatures default to 0.0, so an unset value reads as zero, not as missing.
     */
    var temperatureMax = 0.0
        private set
    var temperatureMin = 0.0
        private set
    lateinit var conditionCode: String
        private set

    override fun toString(): String {
        return "SCWeather(temperatureMax=$temperatureMax, temperatureMin=$temperatureMin, conditionCode=$conditionCode)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SCWeather) {
            return false
        }
        if (temperatureMax != other.temperatureMax) {
            return false
        }
        if (temperatureMin != other.temperatureMin) {
            return false
        }
        if (conditionCode != other.conditionCode) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Folds the two Double hash codes with multiplier 31 before adding the hash of the
        // condition code.
        return (temperatureMax.hashCode() * 31 + temperatureMin.hashCode()) * 31 + conditionCode.hashCode()
    }
}
