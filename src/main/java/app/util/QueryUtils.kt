package app.util

import app.model.CurrencyListItem
import io.realm.RealmQuery

object QueryUtils {
    /** Keeps the objects whose field holds one of the values. */
    fun <E> whereIn(query: RealmQuery<E>, field: String, values: Array<String>): RealmQuery<E> =
        query.`in`(field, values)

    /**
     * A price range given in the main currency, as bounds in one currency; includesFollowDefault
     * marks the main currency, which items without a currency follow.
     */
    class PriceCondition(
        val currencyCode: String,
        val includesFollowDefault: Boolean,
        val lowPrice: Double?,
        val highPrice: Double?
    )

    /**
     * One condition for the main currency and one for each other code in use whose rate is known.
     * Rates are units per one unit of the common base, so a bound in main currency times
     * rate / main rate is the same bound in that currency.
     */
    fun priceConditions(
        currencies: List<CurrencyListItem>,
        usedCodes: List<String>,
        mainCode: String,
        minPrice: Float?,
        maxPrice: Float?
    ): List<PriceCondition> {
        fun rateOf(code: String) = currencies.firstOrNull { it.code == code }?.rate?.toDoubleOrNull()
        val mainRate = rateOf(mainCode)
        return (listOf(mainCode) + usedCodes).filter { it.isNotEmpty() }.distinct().mapNotNull { code ->
            val factor = if (code == mainCode) 1.0 else {
                val rate = rateOf(code)
                if (rate == null || mainRate == null || mainRate == 0.0) return@mapNotNull null
                rate / mainRate
            }
            PriceCondition(code, code == mainCode, minPrice?.let { it * factor }, maxPrice?.let { it * factor })
        }
    }

    /** The currencies that items use, the main currency first (the currency filter's choices). */
    @JvmStatic
    fun usedCurrencies(currencies: List<CurrencyListItem>, usedCodes: List<String>, mainCode: String): ArrayList<CurrencyListItem> =
        ArrayList(currencies.filter { it.code in usedCodes }.sortedByDescending { it.code == mainCode })
}
