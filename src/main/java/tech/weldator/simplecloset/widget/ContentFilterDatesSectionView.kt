/*
 * A date-range filter section: the user sets a start and an end date by tapping either field to
 * open a date picker, clears either side with its button, or taps a year chip to set both sides to
 * that year. Every change runs refresh(), which puts the dates in order and redraws them, and then
 * notifyFilterChanged(), which passes both dates to filterChangedCallback. The year chips are
 * built once in init from Realm: purchase dates for ContentType.Item, event dates for every other
 * type. A year becomes a chip only if it has at least one matching record.
 */
package tech.weldator.simplecloset.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.flyco.roundview.RoundLinearLayout
import com.grzegorzojdana.spacingitemdecoration.Spacing
import com.grzegorzojdana.spacingitemdecoration.SpacingItemDecoration
import databinding.WeatherConditionItem
import app.ui.FilterItemModel
import io.realm.Sort
import java.util.Date
import listadapter.ItemBinder
import listadapter.MultiTypeAdapter
import app.model2.Event
import app.model2.Item2 as Item
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.getFormattedString
import dates.DateUtils

@SuppressLint("ViewConstructor")
class ContentFilterDatesSectionView(
    context: Context,
    var startDate: Date?,
    var endDate: Date?,
    val contentType: ContentType
) : LinearLayout(context) {
    val binding: WeatherConditionItem
    /**
     * Set by the owner. It receives both dates after each tap on a field, clear button or year
     * chip. Either date may be null after a clear.
     */
    var filterChangedCallback: ((startDate: Date?, endDate: Date?) -> Unit)? = null
    private var adapter: MultiTypeAdapter

    init {
        // The layout is inflated with no parent and without attaching. It is added to this view by
        // addView at the start of the apply block.
        binding = LayoutInflater.from(context).inflate(R.layout.content_filter_purchase_date_section_view, null, false).let { view ->
            // Every view of the layout is required; the first missing one fails with its resource name
            fun findView(id: Int): View = ViewBindings.findChildViewById<View>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            val endClearButton = findView(R.id.endClearButton) as ImageView
            val endTextView = findView(R.id.endTextView) as TextView
            val endView = findView(R.id.endView) as RoundLinearLayout
            val recyclerView = findView(R.id.recyclerView) as RecyclerView
            val root = view as LinearLayout
            val startClearButton = findView(R.id.startClearButton) as ImageView
            val startTextView = findView(R.id.startTextView) as TextView
            val startView = findView(R.id.startView) as RoundLinearLayout
            val titleLabel = findView(R.id.titleLabel) as TextView
            WeatherConditionItem(
                root,
                endClearButton,
                endTextView,
                endView,
                recyclerView,
                root,
                startClearButton,
                startTextView,
                startView,
                titleLabel
            )
        }
        binding.apply {
            addView(root)
            // The layout params are set after addView because inflating with no parent leaves the
            // root without params from a parent.
            root.layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

            // Only ContentType.Item shows the purchase-date title. Every other content type shows
            // the generic date-range title.
            titleLabel.text = if (contentType == ContentType.Item) {
                getFormattedString(R.string.purchase_date_range)
            } else {
                getFormattedString(R.string.date_range)
            }
            startView.setOnClickAction {
                pickDate(true)
            }
            // Clearing one side leaves the other side unchanged. refresh() runs before the
            // callback, so the labels already match what listeners receive.
            startClearButton.setOnClickAction {
                startDate = null
                refresh()
                notifyFilterChanged()
            }
            endView.setOnClickAction {
                pickDate(false)
            }
            endClearButton.setOnClickAction {
                endDate = null
                refresh()
                notifyFilterChanged()
            }
            // This runs before the year chips are built, so constructor dates given in reverse
            // order are swapped and shown at once.
            refresh()

            // Nested scrolling is turned off so the four-column grid scrolls with its parent and
            // not by itself.
            recyclerView.layoutManager = GridLayoutManager(context, 4)
            recyclerView.setHasFixedSize(true)
            recyclerView.isNestedScrollingEnabled = false
            adapter = MultiTypeAdapter().also {
                // Each chip's target holds its year as an Int, set when filterItems is built.
                // Tapping the chip replaces both dates with that year's range, even dates that
                // were picked by hand.
                it.register(R.layout.filter_item_view, object : ti.c_2<FilterItemModel> { override fun g(data: FilterItemModel, viewBinder: vi.b_2) {
                    val injector = viewBinder as vi.a_2
                    injector.c(R.id.titleLabel, data.name)
                    injector.a(R.id.titleLabel) {
                        val range = DateUtils.yearRange(data.target as Int)
                        startDate = range.start
                        endDate = range.end
                        refresh()
                        notifyFilterChanged()
                    }
                } })
                it.attachTo(recyclerView)
            }
            recyclerView.addItemDecoration(
                SpacingItemDecoration(
                    Spacing(DateUtils.dpToPx(10), DateUtils.dpToPx(10))
                )
            )

            // Years between the earliest record (or this year) and the latest record that have at least one record
            val options = arrayListOf<Int>()
            if (contentType == ContentType.Item) {
                DBHelper.getCurrentRealm()
                    .where(Item::class.java)
                    .findAll()
                    .sort("purchaseDate", Sort.ASCENDING)
                    .where().let {
                        it.z("purchaseDate")
                        it.findAll().let { data ->
                            if (!data.isEmpty()) {
                                // The results are sorted by purchaseDate, so the first and last
                                // records give the earliest and latest purchase years.
                                val minDateNum = DateUtils.yearOf(data.first()!!.purchasedAt!!, true)
                                val todayNum = DateUtils.yearOf(DateUtils.now(), true)
                                val anchorDateNum = DateUtils.yearOf(data.last()!!.purchasedAt!!, true)

                                // The range of years is widened to include the current year. For
                                // example, with an earliest year of 2019, a latest of 2020 and a
                                // current year of 2023, years 2019 through 2023 are each checked.
                                Math.min(minDateNum, todayNum).rangeTo(Math.max(todayNum, anchorDateNum)).forEach { each ->
                                    val range = DateUtils.yearRange(each)
                                    // Each year is counted on DBHelper.queryActiveItemsIn(). This
                                    // is a different base query from the all-items query that set
                                    // the span, so a year inside the span can still be left out.
                                    val hasPurchase = DBHelper.queryActiveItemsIn()
                                        .where().let { q ->
                                            q.u("purchaseDate", range.start)
                                            q.F("purchaseDate", range.end)
                                            q.count() > 0
                                        }
                                    if (hasPurchase) {
                                        options.add(each)
                                    }
                                }
                            }
                        }
                    }
            } else {
                DBHelper.getCurrentRealm()
                    .where(Event::class.java)
                    .let {
                        it.J("date")
                        it.findAll().let { data ->
                            if (!data.isEmpty()) {
                                val minDateNum = DateUtils.yearOf(data.first()!!.date, true)
                                val todayNum = DateUtils.yearOf(DateUtils.now(), true)
                                val anchorDateNum = DateUtils.yearOf(data.last()!!.date, true)

                                // The same span rule applies as for items, but each year is
                                // counted over all Event records.
                                Math.min(minDateNum, todayNum).rangeTo(Math.max(todayNum, anchorDateNum)).forEach { each ->
                                    val range = DateUtils.yearRange(each)
                                    val hasEvent = DBHelper.getCurrentRealm()
                                        .where(Event::class.java)
                                        .let { q ->
                                            q.u("date", range.start)
                                            q.F("date", range.end)
                                            q.count() > 0
                                        }
                                    if (hasEvent) {
                                        options.add(each)
                                    }
                                }
                            }
                        }
                    }
            }

            // The year is used both as the chip's target and as its label. Every chip starts
            // unselected.
            val filterItems = options.map { year ->
                FilterItemModel(year, year.toString(), false, 8)
            }
            adapter.updateData(filterItems)
            // The section is hidden when no year produced a chip.
            rootLayout.visibility = DateUtils.visibilityOf(!filterItems.isEmpty(), true)
        }
    }

    /**
     * The picker opens on the current value of the chosen side. On completion only that side is
     * replaced, and refresh() then puts the pair back in order.
     */
    private fun pickDate(start: Boolean) {
        DatePickerPopup.show(
            context,
            getFormattedString(R.string.pick_date),
            if (start) startDate else endDate,
            completionCallback = {
                if (start) {
                    startDate = it
                } else {
                    endDate = it
                }
                refresh()
                notifyFilterChanged()
            }
        )
    }

    fun refresh() {
        // When end is before start, the two are swapped. For example, picking an end of 1 March
        // while the start is 1 May gives a start of 1 March and an end of 1 May. Equal dates, or a
        // null on either side, are left as they are.
        if (startDate != null && endDate != null && endDate!!.time - startDate!!.time < 0) {
            val temp = endDate
            endDate = startDate
            startDate = temp
        }
        binding.apply {
            startClearButton.visibility = DateUtils.visibilityOf(startDate != null, true)
            endClearButton.visibility = DateUtils.visibilityOf(endDate != null, true)

            // A null date sets the label text to null, so the field shows nothing.
            startTextView.text = startDate?.let { DateUtils.formatDate(it) }

            endTextView.text = endDate?.let { DateUtils.formatDate(it) }
        }
    }

    private fun notifyFilterChanged() {
        // With no callback set, a change only updates this view.
        filterChangedCallback?.invoke(startDate, endDate)
    }
}
