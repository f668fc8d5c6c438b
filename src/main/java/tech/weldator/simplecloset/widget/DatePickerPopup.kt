/*
 * Shows a bottom popup holding a DatePicker, configured through public fields. show() copies its
 * arguments into those fields, passes the instance to asCustom on the builder from createBuilder,
 * and then calls y(). s() reads every field once, so the fields must be set before it runs. s()
 * fills in the title and the initial, minimum and maximum dates, can hide the day spinner, and
 * wires three buttons. Each button calls j() and then reports its result through
 * completionCallback or unsetCallback.
 */
package tech.weldator.simplecloset.widget

import android.content.Context
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import java.util.Date
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.extensions.isVisible
import tech.weldator.simplecloset.extensions.setOnClickAction
import dates.DateUtils

class DatePickerPopup(context: Context) : CustomBottomPopupView(context) {
    var title: String = ""
    var date: Date? = null
    var maxDate: Date? = null
    var minDate: Date? = null
    var showDayOfMonth: Boolean = true
    var shouldShowNoUpdateButton: Boolean = false
    var shouldShowDeselectButton: Boolean = false
    var completionCallback: ((Date?) -> Unit)? = null
    var unsetCallback: (() -> Unit)? = null

    companion object {
        fun show(
            context: Context,
            title: String,
            date: Date?,
            maxDate: Date? = null,
            minDate: Date? = null,
            showDayOfMonth: Boolean = true,
            shouldShowNoUpdateButton: Boolean = false,
            shouldShowDeselectButton: Boolean = false,
            completionCallback: ((Date?) -> Unit)? = null,
            unsetCallback: (() -> Unit)? = null,
        ) {
            DatePickerPopup(context).apply {
                this.title = title
                this.date = date
                this.maxDate = maxDate
                this.minDate = minDate
                this.showDayOfMonth = showDayOfMonth
                this.shouldShowNoUpdateButton = shouldShowNoUpdateButton
                this.shouldShowDeselectButton = shouldShowDeselectButton
                this.completionCallback = completionCallback
                this.unsetCallback = unsetCallback
            }.let {
                // The value returned by asCustom is ignored, and y() is then called on the same
                // instance.
                CustomBottomPopupView.createBuilder(context)
                    .asCustom(it)
                it.y()
            }
        }
    }

    override fun s() {
        super.s()

        findViewById<TextView>(R.id.titleLabel).text = title

        val datePicker = findViewById<DatePicker>(R.id.datePicker)

        // When date is null, the picker keeps its own initial date.
        date?.let {
            datePicker.updateDate(
                DateUtils.year(it, true),
                DateUtils.month(it, true),
                DateUtils.dayOfMonth(it, true)
            )
        }

        minDate?.let {
            // The limits are set in milliseconds of the normalized dates, not of the raw Date
            // values.
            datePicker.minDate = DateUtils.normalizeDate(it).time
        }

        maxDate?.let {
            datePicker.maxDate = DateUtils.normalizeDate(it).time
        }

        if (!showDayOfMonth) {
            // The framework's "day" spinner is found by resource id. getIdentifier returns 0 when
            // no such id exists, and in that case nothing is hidden.
            val daySpinnerId = resources.getIdentifier("day", "id", "android")
            if (daySpinnerId != 0) {
                val daySpinner = datePicker.findViewById<View>(daySpinnerId)
                daySpinner?.run {
                    daySpinner.visibility = View.GONE
                }
            }
        }

        // Done calls j() and then builds a Date from the picker's current year, month and day
        // through DateUtils.dateOf.
        findViewById<TextView>(R.id.doneButton).setOnClickAction {
            j()
            completionCallback?.invoke(
                DateUtils.dateOf(datePicker.year, datePicker.month, datePicker.dayOfMonth, true)
            )
        }

        // With both flags true, Deselect calls unsetCallback and No Update sends
        // completionCallback(null). This keeps the two "no date" actions apart. When
        // shouldShowNoUpdateButton is false, Deselect sends null itself.
        findViewById<TextView>(R.id.deselectButton).apply {
            setOnClickAction {
                j()
                if (shouldShowNoUpdateButton) {
                    unsetCallback?.invoke()
                } else {
                    completionCallback?.invoke(null)
                }
            }

            visibility = DateUtils.visibilityOf(shouldShowDeselectButton, true)
        }

        val noUpdateButton = findViewById<TextView>(R.id.noUpdateButton).apply {
            visibility = DateUtils.visibilityOf(shouldShowNoUpdateButton, true)

            setOnClickAction {
                j()
                completionCallback?.invoke(null)
            }
        }

        // The separator follows noUpdateButton's visibility. That visibility is set just above, so
        // this step must stay after it.
        findViewById<View>(R.id.noUpdateButtonSeparator).apply {
            visibility = DateUtils.visibilityOf(noUpdateButton.isVisible(), true)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.date_picker_popup
    }

    /**
     * The popup's maximum height is 256dp, converted to pixels.
     */
    override fun getMaxHeight(): Int {
        return DateUtils.dpToPx(256)
    }
}
