/*
 * Describes a premium plan by type and display text, plus an optional expiry date that is exposed
 * only as a formatted string; equality and hashing cover all three values.
 */
package tech.weldator.simplecloset.models.net

import dates.DateUtils
import java.util.Date

class PremiumProfile(val type: String, val typeText: String) {
    private var expiredAt: Date? = null
    /**
     * Null while expiredAt is null; otherwise DateUtils formats it with the pattern "yyyy-MM-dd",
     * so only year, month and day appear in the text.
     */
    val expiredAtText: String?
        get() = if (expiredAt == null) null else DateUtils.format(expiredAt!!, "yyyy-MM-dd", false)

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = result * 31 + typeText.hashCode()
        // A null expiry adds 0 to the hash.
        result = result * 31 + (expiredAt?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PremiumProfile(type=$type, typeText=$typeText, expiredAt=$expiredAt)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PremiumProfile) {
            return false
        }
        if (type != other.type) {
            return false
        }
        if (typeText != other.typeText) {
            return false
        }
        if (expiredAt != other.expiredAt) {
            return false
        }
        return true
    }
}
