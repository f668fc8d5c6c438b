/*
 * Shows a date picker for the purchase date, starting at the owner's current date, and writes the
 * result back to the owner. Picking a date clears dateUnset, stores the date and redraws. Only in
 * edit mode does it then pass a ComposeItemRealmListener to the current realm's E. Deselecting
 * sets dateUnset, nulls the date and redraws, with no call to E.
 */
package tech.weldator.simplecloset.feature

import android.view.View
import app.callbacks.ComposeItemRealmListener
import dates.DateUtils
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.widget.DatePickerPopup
import tech.weldator.simplecloset.widget.DetailTextView

internal class PurchaseDateClickListener(
        private val textView: DetailTextView,
        private val owner: ComposeItemFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        // The no-update button shows only in multiple mode; the deselect button always shows.
        DatePickerPopup.show(textView.context, getFormattedString(R.string.item_purchase_date),
                owner.purchaseDate, DateUtils.getToday(), null,
                shouldShowNoUpdateButton = owner.isMultipleMode(), shouldShowDeselectButton = true,
                completionCallback = {
                    owner.dateUnset = false
                    owner.purchaseDate = it
                    owner.setupPurchaseDateView()

                    if (owner.isEditMode()) {
                        DBHelper.getCurrentRealm().E(ComposeItemRealmListener(owner, 2))
                    }
                },
                unsetCallback = {
                    owner.dateUnset = true
                    owner.purchaseDate = null
                    owner.setupPurchaseDateView()
                })
    }
}
