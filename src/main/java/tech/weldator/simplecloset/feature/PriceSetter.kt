/*
 * Stores a new price on the owner and refreshes the price view.
 */
package tech.weldator.simplecloset.feature

internal class PriceSetter(private val owner: ComposeItemFragment) : (String) -> Unit {
    override fun invoke(price: String) {
        owner.price = price
        owner.updatePriceView()
    }
}
