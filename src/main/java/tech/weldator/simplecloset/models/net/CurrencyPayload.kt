/*
 * Describes one currency by code, icon, name, symbol and rate, all nullable.
 */
package tech.weldator.simplecloset.models.net

data class CurrencyPayload(
        val code: String?,
        val icon: String?,
        val rate: CurrencyRate?,
        val name: String?,
        val symbol: String?
)
