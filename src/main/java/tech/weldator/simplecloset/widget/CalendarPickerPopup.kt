/*
 * Shows a bottom-sheet calendar for picking one or several dates and hands the picks back as Date
 * objects. The companion's show fills the popup's fields before it is displayed, so the setup
 * override can read them when it builds the view. That setup chooses the selection mode and the
 * month view, wires the done and jump-to buttons, scrolls to the starting date, and marks days
 * that have stored events with image or text schemes. The shared GlobalCache.expiryDate is set to
 * the starting date in show and cleared again in onDestroy.
 */
package tech.weldator.simplecloset.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import com.haibin.calendarview.BaseMonthView
import com.haibin.calendarview.BaseWeekView
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import dates.DateUtils
import java.util.Date
import app.ui.CalendarSelectListener
import app.ui.DisabledDatesValidator
import app.closet.support.GlobalCache
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.CalendarSchemeType
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.enums.EventType
import tech.weldator.simplecloset.extensions.setOnClickAction as onClickAction
import app.model2.Diary
import app.model2.Event
import app.model2.Item2 as Item
import app.model2.Outfit2 as Outfit
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.ImageManager

class CalendarPickerPopup(context: Context): CustomBottomPopupView(context) {
    companion object Companion {
        /**
         * Every argument is copied onto the popup before it is built, because the setup override
         * reads these fields and nothing updates the view later. GlobalCache.expiryDate holds the
         * same date for as long as the popup lives.
         */
        fun show(context: Context,
                 title: String,
                 disableDates: List<Date>? = null,
                 singleSelection: Boolean = false,
                 contentType: ContentType = ContentType.Undefined,
                 contentId: Int? = null,
                 date: Date? = null,
                 completionCallback: ((ArrayList<Date>) -> Unit)? = null
        ) {
            val popup = CalendarPickerPopup(context)
            popup.title = title
            popup.disableDates = disableDates
            popup.singleSelection = singleSelection
            popup.contentType = contentType
            popup.contentId = contentId
            popup.date = date
            popup.completionCallback = completionCallback
            GlobalCache.expiryDate = date
            CustomBottomPopupView.createBuilder(context).a(popup)
            popup.y()
        }

        /**
         * A single pick is wrapped in a one-element list, so the callback always receives a list.
         * The calendar's months run from 1 while dateOf is given month - 1; for example,
         * 2024-03-15 becomes dateOf(2024, 2, 15, true).
         */
        fun submitSelection(popup: CalendarPickerPopup) {
            popup.j()
            val c = popup.findViewById<CalendarView>(R.id.calendarView)
            val calendars = if (popup.singleSelection)
                mutableListOf(c.getSelectedCalendar())
            else
                c.getMultiSelectCalendars()

            val selectedDates = ArrayList<Date>()
            calendars.forEach { selectedDates.add(DateUtils.dateOf(it.getYear(), it.getMonth() - 1, it.getDay(), true)) }
            popup.completionCallback?.invoke(selectedDates)
        }
    }

    /**
     * These fields are read once, while the view is set up; show sets all of them first.
     */
    var title = ""
    var disableDates: List<Date>? = null
    var singleSelection = false
    var contentType: ContentType = ContentType.Undefined
    var contentId: Int? = null
    /**
     * This is the starting date to scroll to; it is normalized before use, and when it is null the
     * calendar keeps its own current month.
     */
    var date: Date? = null
    var completionCallback: ((ArrayList<Date>) -> Unit)? = null

    override fun getImplLayoutId() = R.layout.calendar_picker_popup
    private lateinit var calendarView: CalendarView

    /**
     * The month is taken as 1-based, so (2024, 3) shows "2024-03". The jump button's content
     * description repeats that text, so its spoken label changes as the month changes.
     */
    private fun updateDateLabel(year: Int, month: Int) {
        val dateLabel = findViewById<TextView>(R.id.dateLabel)
        val dateLabelText = "%d-%02d".format(year, month)
        dateLabel.text = dateLabelText

        findViewById<View>(R.id.jumpDateButton).contentDescription = context.getString(R.string.jump_to) + ": " + dateLabel.text
    }

    /**
     * The title and the interceptor and select listeners are set before the mode is switched, so
     * these hooks are already attached when the view is redrawn. The mode blocks only run when
     * delegate.d differs from the target value, so repeated setups leave the current state alone.
     */
    override fun s() {
        super.s()

        findViewById<TextView>(R.id.titleLabel).text = title
        calendarView = findViewById(R.id.calendarView)
        calendarView.setOnCalendarInterceptListener(DisabledDatesValidator(this))
        calendarView.setOnCalendarSelectListener(CalendarSelectListener(this))
        if (singleSelection) {
            // Switch the calendar to single selection and refresh the week views
            val delegate = calendarView.b
            if (delegate.d != 1) {
                delegate.d = 1
                val weekPager = calendarView.d
                for (i in 0 until weekPager.childCount) {
                    val weekView = weekPager.getChildAt(i) as BaseWeekView
                    weekView.setSelectedCalendar(weekPager.m0.D0)
                    weekView.invalidate()
                }
                calendarView.c.C()
            }
            calendarView.setMonthView(SimpleMonthView::class.java)
        } else {
            // Switch the calendar to multi selection, clearing the current selection
            val delegate = calendarView.b
            if (delegate.d != 3) {
                delegate.d = 3
                delegate.F0.clear()
                val monthPager = calendarView.c
                for (i in 0 until monthPager.childCount) {
                    val monthView = monthPager.getChildAt(i) as BaseMonthView
                    monthView.w = -1
                    monthView.invalidate()
                }
                val weekPager = calendarView.d
                for (i in 0 until weekPager.childCount) {
                    val weekView = weekPager.getChildAt(i) as BaseWeekView
                    weekView.w = -1
                    weekView.invalidate()
                }
            }
            calendarView.setMonthView(SimpleMultiMonthView::class.java)
        }

        val doneButton = findViewById<TextView>(R.id.doneButton)
        doneButton.onClickAction { CalendarPickerPopup.submitSelection(this) }
        // A tap submits a single pick; several picks need the done button.
        doneButton.visibility = DateUtils.goneIf(singleSelection, true)

        // The label is set once by hand for the month that is open at the start, since the
        // listener only fires on later month changes.
        calendarView.setOnMonthChangeListener { year, month -> updateDateLabel(year, month) }
        updateDateLabel(calendarView.getCurYear(), calendarView.getCurMonth())
        findViewById<View>(R.id.jumpDateButton).onClickAction {
            // The picker opens on the first day of the month that is shown now. Its bounds come
            // from the calendar's min and max range, and the max date is passed before the min
            // date. The picked date's month is turned back to 1-based with +1, and the calendar
            // jumps to day 1 of that month. A null result does nothing.
            val initialDate = DateUtils.dateOf(calendarView.getCurYear(),
                calendarView.getCurMonth() - 1, 1, true)
            val selectedMinDate = calendarView.getMinRangeCalendar().let {
                DateUtils.dateOf(it.getYear(), it.getMonth() - 1, it.getDay(), true)
            }
            val selectedMaxDate = calendarView.getMaxRangeCalendar().let {
                DateUtils.dateOf(it.getYear(), it.getMonth() - 1, it.getDay(), true)
            }

            DatePickerPopup.show(context,
                context.getString(R.string.jump_to),
                initialDate,
                selectedMaxDate,
                selectedMinDate, completionCallback = {
                it?.let { calendarView.d(
                    DateUtils.yearOf(it, true),
                    DateUtils.monthOf(it, true) + 1,
                    1,
                    false
                )}
            }) }

        // The date is normalized first and then split with the flag set to false, unlike the true
        // flag used for the button dates. The month gets +1 to match the calendar's 1-based
        // months.
        date?.let {
            val d = DateUtils.normalizedDate(it)
            calendarView.d(
                DateUtils.yearOf(d, false),
                DateUtils.monthOf(d, false) + 1,
                DateUtils.dayOf(d, false),
            true
            )
        }

        // Schemes are keyed by calendar.toString(), so several events on the same day write to one
        // entry, and the last write wins.
        val map = HashMap<String, Calendar>()
        val events = DBHelper.instance.getCurrentRealm().let {
            // Item and Outfit content pass their EventType value and contentId to the query
            // together with the "type" and "targetId" fields. Any other content type runs the
            // query over every Event with neither of those.
            when (contentType) {
                ContentType.Item -> {
                    it.X(Event::class.java)
                        .h("type", EventType.Item.value)
                        .h("targetId", contentId)
                        .f("date")
                        .n()
                }
                ContentType.Outfit -> {
                    it.X(Event::class.java)
                        .h("type", EventType.Outfit.value)
                        .h("targetId", contentId)
                        .f("date")
                        .n()
                }
                else -> {
                    it.X(Event::class.java).f("date").n()
                }
            }
        }

        // The grouped events for each day are looked up again for every event on that day. A day
        // that returns no group is skipped, so it gets no marker.
        for (day in events.map { it.date }) {
            val groupedEvents = DBHelper.instance.collectEventsOnDate(day)
            if (groupedEvents.isEmpty()) continue

            val firstEvent = groupedEvents.first() as Event
            val mappedDate = DateUtils.normalizedDate(day)
            val calendar = Calendar().apply {
                year = DateUtils.yearOf(mappedDate, false)
                month = DateUtils.monthOf(mappedDate, false) + 1
                this.day = DateUtils.dayOf(mappedDate, false)
            }
            val scheme = Calendar.Scheme()
            // The first event in the group decides how the day is drawn. An event type that
            // matches none of these branches still adds a scheme, but with no type or text set.
            when (firstEvent.type) {
                EventType.Diary.value -> {
                    (firstEvent.linkedItem as? Diary)?.let {
                        // A diary with items is drawn as an image, and one with only non-blank
                        // text shows that text. A diary with neither adds a scheme with no type.
                        if (it.items.isNotEmpty())
                            scheme.type = CalendarSchemeType.Image.value
                        else if (it.content.isNullOrBlank().not()) {
                            scheme.type = CalendarSchemeType.Text.value
                            scheme.scheme = it.content
                        }
                    }
                }
                EventType.Item.value -> {
                    scheme.type = CalendarSchemeType.Image.value
                    // All item events on the day are joined into one comma-separated list of
                    // default image paths, for example "a.jpg,b.jpg" for two items.
                    scheme.scheme =
                        DBHelper.instance
                            .collectEventsOnDate(day, ContentType.Item)
                            .joinToString(",") { ImageManager.getDefaultImagePath(((it as Event).linkedItem as Item).barcode) }
                }
                EventType.Outfit.value -> {
                    val outfit = firstEvent.linkedItem as Outfit
                    scheme.type = CalendarSchemeType.Image.value
                    scheme.scheme = ImageManager.getDefaultImagePath(outfit.imagePath)
                }
            }
            calendar.addScheme(scheme)
            map[calendar.toString()] = calendar
        }
        // The whole map is applied in one call, after the loop has built every day's scheme.
        calendarView.setSchemeDate(map)
    }

    /**
     * Clears the shared expiry date that show set, so no later reader sees this popup's date.
     */
    override fun onDestroy() {
        GlobalCache.expiryDate = null
    }
}
