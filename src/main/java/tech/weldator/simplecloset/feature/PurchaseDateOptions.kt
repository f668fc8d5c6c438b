package tech.weldator.simplecloset.feature

import android.content.Context
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.widget.DatePickerPopup
import java.util.Date

/**
 * Purchase date choice of the item compose page: a date picker up to today that can also clear
 * the date; in batch mode it offers "no update" too.
 */
class PurchaseDateOptions(val date: Date?) {
    fun show(context: Context, isBatch: Boolean, onPicked: (Date?) -> Unit, onUnset: () -> Unit) {
        DatePickerPopup.show(
            context,
            getFormattedString(R.string.item_purchase_date),
            date,
            maxDate = Date(),
            shouldShowNoUpdateButton = isBatch,
            shouldShowDeselectButton = true,
            completionCallback = onPicked,
            unsetCallback = onUnset
        )
    }
}
