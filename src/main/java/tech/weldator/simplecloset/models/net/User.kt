/*
 * Represents an account: an email, premium and backup profiles, and a token, which is the only
 * field with a public setter. The plan checks compare premiumProfile.type with the PremiumType
 * strings, so they throw while premiumProfile is unset, and an unknown type counts as none of
 * lifetime, monthly, yearly or recurring. Equality and hashing cover all four fields, and a null
 * token hashes to 0.
 */
package tech.weldator.simplecloset.models.net

import viewutil.ViewFinder

class User {
    lateinit var email: String
        private set
    lateinit var premiumProfile: PremiumProfile
        private set
    lateinit var backupProfile: BackupProfile
        private set
    var token: String? = null
    override fun toString(): String {
        return "User(email=$email, premiumProfile=$premiumProfile, backupProfile=$backupProfile, token=$token)"
    }

    val isLifetime: Boolean
        get() = premiumProfile.type == PremiumType.Lifetime.value
    val isMonthly: Boolean
        get() = premiumProfile.type == PremiumType.Monthly.value
    /**
     * Any type other than "free" counts, unknown strings included; JvmName keeps the Java getter
     * named hasPremium() instead of getHasPremium().
     */
    @get:JvmName("hasPremium")
    val hasPremium: Boolean
        get() = premiumProfile.type != PremiumType.Free.value
    /**
     * True for "monthly" or "yearly" only; lifetime and free are not recurring.
     */
    val isRecurring: Boolean
        get() = ViewFinder.listOf(
            PremiumType.Monthly.value,
            PremiumType.Yearly.value
        ).contains(premiumProfile.type)
    val isYearly: Boolean
        get() = premiumProfile.type == PremiumType.Yearly.value

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is User) {
            return false
        }
        if (email != other.email) {
            return false
        }
        if (premiumProfile != other.premiumProfile) {
            return false
        }
        if (backupProfile != other.backupProfile) {
            return false
        }
        if (token != other.token) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = email.hashCode()
        result = result * 31 + premiumProfile.hashCode()
        result = result * 31 + backupProfile.hashCode()
        result = result * 31 + (token?.hashCode() ?: 0)
        return result
    }
}
