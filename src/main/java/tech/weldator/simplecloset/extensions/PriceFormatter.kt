package tech.weldator.simplecloset.extensions

import tech.weldator.simplecloset.utils.DBHelper

/** Prices as the stats screens show them: the amount with the current closet's currency symbol. */
object PriceFormatter {
    fun formatPrice(price: Int): String = price.toFloat().formatValueWithSymbol(DBHelper.currencySymbol)
}
