/*
 * Maps each plan tier to the lowercase string that User compares with PremiumProfile.type.
 */
package tech.weldator.simplecloset.models.net

enum class PremiumType(val value: String) {
    Free("free"),
    Monthly("monthly"),
    Yearly("yearly"),
    Lifetime("lifetime")
}
