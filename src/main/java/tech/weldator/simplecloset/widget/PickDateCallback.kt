package tech.weldator.simplecloset.widget

import java.util.Date
import tech.weldator.simplecloset.widget.ContentFilterDateRangeSectionView as ContentFilterPurchaseDateSectionView

/** Stores the picked date as the start or end of the purchase date range. */
class PickDateCallback(
    private val view: ContentFilterPurchaseDateSectionView,
    private val start: Boolean) : (Date?) -> Unit {

    /**
     * A null pickDate is passed through as is; start picks which bound receives it.
     */
    override fun invoke(pickDate: Date?) {
        if (start) {
            view.setStartDate(pickDate)
        } else {
            view.setEndDate(pickDate)
        }

        // Redrawn before notifyChanged, so the view already shows the new bound.
        view.refresh()
        view.notifyChanged()

    }

}
