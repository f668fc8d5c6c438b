/*
 * Builds a date-range filter section: the user sets or clears an optional start and end date
 * through a picker popup, and a grid lists years chosen from stored events. The constructor
 * inflates the layout, wires the click actions, shows the initial dates, sets up the grid adapter
 * and then fills it from Realm queries. Every change path calls updateViews before
 * notifyFilterChanged, so the swap that keeps start no later than end has already run when
 * filterChangedCallback receives the pair.
 */
package tech.weldator.simplecloset.widget

import listadapter.ItemBinder
import listadapter.MultiTypeAdapter as LayoutAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.grzegorzojdana.spacingitemdecoration.Spacing
import com.grzegorzojdana.spacingitemdecoration.SpacingItemDecoration
import databinding.ContentFilterDateRangeSectionViewBinding
import dates.DateUtils
import dates.DateUtils.yearOf as dayIndex
import helpers.dpToPx
import helpers.formatDate
import helpers.today
import helpers.visibilityOf
import java.util.Date
import kotlin.math.max
import kotlin.math.min
import app.model2.Event
import app.options.IndexedItemBinder as OptionItemBinder2
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.enums.EventType
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.getFormattedString
import app.ui.FilterItemModel
import viewholder.ViewBinder

@SuppressLint("ViewConstructor")
class ContentFilterDateRangeSectionView: LinearLayout {

    /**
     * The JvmName renames the generated setter so it does not clash on the JVM with the explicit
     * setStartDate(Date?) below; the same holds for assignEndDate.
     */
    @set:JvmName("assignStartDate")
    var startDate: Date? = null
    @set:JvmName("assignEndDate")
    var endDate: Date? = null

    val contentType: ContentType

    val binding: ContentFilterDateRangeSectionViewBinding
    private lateinit var adapter: LayoutAdapter

    var filterChangedCallback: ((startDate: Date?, endDate: Date?) -> Unit)? = null

    constructor(context: Context, startDate: Date?, endDate: Date?, contentType: ContentType): super(context) {
        this.startDate = startDate
        this.endDate = endDate
        this.contentType = contentType

        // The binding is inflated without a parent, so its root gets full width and wrapped height
        // explicitly after being added.
        binding = ContentFilterDateRangeSectionViewBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)

        binding.root.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT,
        )

        binding.startView.setOnClickAction {
            showDatePicker(isStart = true)
        }

        // Clearing nulls the bound, hides its clear button through updateViews, then reports the
        // new pair.
        binding.startClearButton.setOnClickAction {
            this.startDate = null
            updateViews()
            notifyFilterChanged()
        }

        binding.endView.setOnClickAction {
            showDatePicker(isStart = false)
        }

        binding.endClearButton.setOnClickAction {
            this.endDate = null
            updateViews()
            notifyFilterChanged()
        }

        // Runs once here so that dates passed in reversed order are swapped before they are first
        // displayed.
        updateViews()

        binding.recyclerView.apply {
            layoutManager = GridLayoutManager(context, 4)
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
        }
        // Items use filter_item_view, bound by the indexed binder wrapped in DelegatingItemBinder.
        adapter = LayoutAdapter().apply {
            register(
                R.layout.filter_item_view,
                DelegatingItemBinder(OptionItemBinder2(this@ContentFilterDateRangeSectionView, 5))
            )
            attachTo(binding.recyclerView)
        }

        binding.recyclerView.addItemDecoration(SpacingItemDecoration(
            Spacing(10.dpToPx, 10.dpToPx)
        ))

        // Build year filter options
        val yearIndices = mutableListOf<Int>()
        // Item content reads Item events; every other content type reads Outfit events.
        val eventType = when (contentType) {
            ContentType.Item -> EventType.Item
            else -> EventType.Outfit
        }
        val query = DBHelper.instance.getCurrentRealm().where(Event::class.java)
        query.equalTo("type", eventType.value)
        query.sort("date")
        val unFilterEvents = query.findAll()
        if (!unFilterEvents.isEmpty()) {
            // The query is sorted ascending by date and checked for emptiness, so first and last
            // give the earliest and latest event.
            val minIndex = dayIndex(unFilterEvents.first()!!.date, true)
            val maxIndex = dayIndex(unFilterEvents.last()!!.date, true)
            val todayIndex = dayIndex(today(), true)
            // The scan always covers the current year. For example, events in years 3 and 5 with
            // today in year 8 scan 3 through 8, but the count check below keeps only 3 and 5.
            val startIndex = min(minIndex, todayIndex)
            val endIndex = max(todayIndex, maxIndex)
            for (index in startIndex .. endIndex) {
                val yearRange = DateUtils.yearRange(index)
                // Each year costs one count query over its inclusive start and end bounds.
                val yearQuery = DBHelper.instance.getCurrentRealm().where(Event::class.java)
                yearQuery.equalTo("type", eventType.value)
                yearQuery.greaterThanOrEqualTo("date", yearRange.start)
                yearQuery.lessThanOrEqualTo("date", yearRange.end)
                if (yearQuery.count() > 0) {
                    yearIndices.add(index)
                }
            }
        }

        val items = mutableListOf<FilterItemModel>()
        for (index in yearIndices) {
            // Each kept year becomes one grid item labelled with the year number as text.
            val item = FilterItemModel(index, index.toString(), false, 8)
            items.add(item)
        }
        adapter.updateData(items)
        // The grid is hidden when no year holds any event.
        binding.recyclerView.visibility = items.isNotEmpty().visibilityOf(true)
    }

    fun updateViews() {
        // Update the values, swap if the end date is earlier than the start date
        if (startDate != null && endDate != null) {
            // Only a strictly earlier end date triggers the swap; equal dates stay as they are.
            if (endDate!!.time - startDate!!.time < 0) {
                val temp = endDate
                endDate = startDate
                startDate = temp
            }
        }
        binding.startClearButton.visibility = (startDate != null).visibilityOf(true)
        binding.endClearButton.visibility = (endDate != null).visibilityOf(true)
        binding.startTextView.text = startDate?.formatDate
        binding.endTextView.text = endDate?.formatDate
    }

    /**
     * The popup opens on the current bound. The chosen date may land in the other bound if
     * updateViews swaps it.
     */
    private fun showDatePicker(isStart: Boolean) {
        DatePickerPopup.show(
            context = context,
            title = R.string.pick_date.getFormattedString(),
            date = if (isStart) startDate else endDate,
            completionCallback = { date ->
                if (isStart) {
                    startDate = date
                } else {
                    endDate = date
                }
                updateViews()
                notifyFilterChanged()
            }
        )
    }

    /**
     * Nothing happens while no callback is set.
     */
    fun notifyFilterChanged() {
        filterChangedCallback?.let { it(startDate, endDate) }
    }

    /**
     * Assigns without redrawing or notifying; callers follow with refresh and notifyChanged.
     * setEndDate behaves the same way.
     */
    fun setStartDate(date: Date?) { startDate = date }

    fun setEndDate(date: Date?) { endDate = date }

    /** Redraws the bounds; the name PickDateCallback calls updateViews by. */
    fun refresh() = updateViews()

    /** Tells the listener; the name PickDateCallback calls notifyFilterChanged by. */
    fun notifyChanged() = notifyFilterChanged()

    fun setTitle(title: String) {
        binding.titleLabel.text = title
    }

    /**
     * Forwards every bind call unchanged to the wrapped binder.
     */
    class DelegatingItemBinder(private val binder: ItemBinder): ItemBinder {
        override fun bind(data: Any?, injector: ViewBinder) {
            binder.bind(data, injector)
        }

    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
