/*
 * Applies a currency choice from a selection list to the compose fragment. It resets the
 * follow-default flag, sets the code from the first selected entry and refreshes the price view.
 * In edit mode it then writes the code to the edited item in a transaction.
 */
package tech.weldator.simplecloset.feature

import java.util.ArrayList
import dates.DateUtils
import app.model.CurrencyListItem
import tech.weldator.simplecloset.utils.DBHelper

internal class CurrencyOptionsSelected(private val fragment: ComposeItemFragment) :
    (ArrayList<Any>) -> Unit {
    override fun invoke(selectedItems: ArrayList<Any>) {
                // Clear default currency flag
                fragment.currencyFollowDefault = false

                val selectedItem = selectedItems.firstOrNull()
                when (selectedItem) {
                    is CurrencyListItem -> fragment.currencyCode = selectedItem.code
                    // A DEFAULT_CURRENCY entry clears the code and turns following the default
                    // back on; an empty list or any other value only clears the code.
                    DateUtils.DEFAULT_CURRENCY -> {
                        fragment.currencyCode = null
                        fragment.currencyFollowDefault = true
                    }
                    else -> {
                        fragment.currencyCode = null
                    }
                }
                fragment.updatePriceView()

                // Persist the currency in edit mode
                if (fragment.isEditMode()) {
                    val realm = DBHelper.getCurrentRealm()
                    realm.executeTransaction { savePrice(fragment) }
                }
    }

    // Writes the chosen currency to the item being edited.
    private fun savePrice(fragment: ComposeItemFragment) {
        fragment.editingItem?.currencyCode = fragment.currencyCode
    }
}
