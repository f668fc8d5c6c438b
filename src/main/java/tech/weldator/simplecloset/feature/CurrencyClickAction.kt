/*
 * Opens the currency options with the owner's currency and an emptiness flag, and hands the choice
 * to CurrencyOptionsSelected.
 */
package tech.weldator.simplecloset.feature

import app.options.BaseOptions
import tech.weldator.simplecloset.models.options.CurrencyOptions

internal class CurrencyClickAction(private val owner: ComposeItemFragment) : () -> Unit {
    override fun invoke() {
        // In multiple mode the flag comes from currencyFollowDefault; otherwise a null or empty
        // currency counts as empty.
        val isCurrencyEmpty = if (owner.isMultipleMode()) owner.currencyFollowDefault
            else owner.currency.isNullOrEmpty()

        BaseOptions.showWithDefaults(CurrencyOptions(owner.currency, isCurrencyEmpty),
                owner.requireContext(), owner.isMultipleMode(),
                CurrencyOptionsSelected(owner))
    }
}
