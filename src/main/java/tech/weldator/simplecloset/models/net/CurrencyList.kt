/*
 * Wraps a nullable list of CurrencyPayload entries; the list itself is private.
 */
package tech.weldator.simplecloset.models.net

data class CurrencyList(private val list: List<CurrencyPayload>?)
