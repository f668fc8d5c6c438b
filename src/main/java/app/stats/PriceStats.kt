package app.stats

import app.model.MainCurrencyPriceStatistics
import app.model2.Item2

/**
 * Price figures of a list of items in the main currency. Each is null when an item's price cannot
 * be converted, because a rate to the main currency is missing.
 */
object PriceStats {
    /** The prices added up. */
    @JvmStatic
    fun sumPrices(items: Iterable<Item2>): Float? {
        var sum = 0f
        for (item in items) {
            sum += item.getMainCurrencyPrice() ?: return null
        }
        return sum
    }

    /** Total, average, cheapest and dearest price; no items give a total of 0 and no others. */
    @JvmStatic
    fun computeStatistics(items: Iterable<Item2>): MainCurrencyPriceStatistics? {
        val prices = mutableListOf<Float>()
        for (item in items) {
            prices.add(item.getMainCurrencyPrice() ?: return null)
        }
        val total = prices.sum()
        return MainCurrencyPriceStatistics(
            total,
            if (prices.isEmpty()) null else total / prices.size,
            prices.minOrNull(),
            prices.maxOrNull()
        )
    }
}
