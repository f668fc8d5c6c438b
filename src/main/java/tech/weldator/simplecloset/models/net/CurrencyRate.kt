/*
 * Pairs a base with a rate value, both kept as nullable strings.
 */
package tech.weldator.simplecloset.models.net

data class CurrencyRate(
        val base: String?,
        val value: String?
)
