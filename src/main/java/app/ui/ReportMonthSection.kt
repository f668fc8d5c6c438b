/*
 * Shows a year of month rows from a ReportYearBlockData, with year stepping and a summary footer.
 * Init builds a vertical RecyclerView with 3 dp spacing that does not scroll on its own, and
 * registers a ReportBlockBinder that receives this section. It then sets the labels, runs
 * onSetupHeader, shows the count only when data.hasDates, and runs onSetupFooter. onSetupHeader
 * derives labelWidth and cellWidth, which are exposed as internal fields. onYearChanged moves data
 * to a clamped year and rebuilds the title, header, footer and count.
 */
package app.ui

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.grzegorzojdana.spacingitemdecoration.Spacing
import com.grzegorzojdana.spacingitemdecoration.SpacingItemDecoration
import app.report.ReportYearBlockData
import emptyview.EmptyViewConfig
import viewutil.ViewFinder
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.extensions.measureTextWidth
import tech.weldator.simplecloset.extensions.setMargins
import tech.weldator.simplecloset.utils.addEmptyCell
import tech.weldator.simplecloset.utils.getColor
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.widget.ReportSectionView
import listadapter.ItemBinder
import listadapter.MultiTypeAdapter
import viewholder.ViewBinder
import dates.DateUtils
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

class ReportMonthSection(context: Context, val data: ReportYearBlockData): ReportSectionView(context) {

    companion object {
        const val INITIAL_VALUE = 0
    }

    @JvmField
    internal var labelWidth: Int = INITIAL_VALUE
    private var valueWidth: Int = INITIAL_VALUE
    @JvmField
    internal var cellWidth: Float = INITIAL_VALUE.toFloat()

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: MultiTypeAdapter

    init {
        recyclerView = RecyclerView(context).apply {
            overScrollMode = View.OVER_SCROLL_NEVER
            // With nested scrolling off, the list does not scroll independently, so scrolling goes
            // to an enclosing scroll parent.
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(SpacingItemDecoration(Spacing(0, DateUtils.dpToPx(3))))
        }

        adapter = MultiTypeAdapter().apply {
            addEmptyCell(DateUtils.dpToPx(100), getColor(R.color.text3), 15f)
            register(R.layout.block_month_view, MonthItemForwarder(ReportBlockBinder(this@ReportMonthSection, 0)))
        }.also {
            it.attachTo(recyclerView)
        }

        setupTypeLabel(data.contentType)
        setupTitleLabel(text = data.titleText)

        setupToggleGroup(false)

        contentView.addView(recyclerView)

        onSetupHeader()

        if (data.hasDates) {
            showCount(data.year, data.earliestDay, data.todayIndex)
        }

        onSetupFooter()
    }

    override fun onYearChanged(delta: Int) {
        // Clamps data.year + delta between earliestDay and todayIndex, applying min last so the
        // upper bound wins if the bounds cross. For example, year 2 with delta -5, earliestDay 0
        // and todayIndex 4 gives max(-3, 0) = 0, then min(0, 4) = 0.
        val newYear = min(max(data.year + delta, data.earliestDay), data.todayIndex)
        // setYear runs only when the clamped value differs, but the title, header, footer and
        // count are rebuilt in either case, and the count is then shown even when data.hasDates is
        // false.
        if (newYear != data.year) {
            data.setYear(newYear)
        }

        setupTitleLabel(text = data.titleText)
        onSetupHeader()
        onSetupFooter()
        showCount(data.year, data.earliestDay, data.todayIndex)
    }

    override fun init() {
        setupTitleLabel(text = data.titleText)
        onSetupHeader()
        onSetupFooter()
    }

    override fun onSetupHeader() {
        // An empty list gets a fixed 100 dp height for the empty-state cell, while a filled list
        // wraps its rows. With no items, labelWidth, valueWidth and cellWidth keep their previous
        // values.
        recyclerView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, if (data.items.isEmpty()) DateUtils.dpToPx(100) else ViewGroup.LayoutParams.WRAP_CONTENT)
        recyclerView.setMargins(DateUtils.dpToPx(0), DateUtils.dpToPx(8), DateUtils.dpToPx(0), DateUtils.dpToPx(20))

        if (data.items.isEmpty()) {
            adapter.items = ViewFinder.emptyItems(EmptyViewConfig(
                title = R.string.report_no_data.getFormattedString(), desc = ""))
        } else {
            var maxTitleWidth = 0f
            data.items.forEach {
                maxTitleWidth = max(maxTitleWidth, measureTextWidth(text = it.title, context, sp = 11f))
            }
            // Titles are measured at 11 sp and counts at 8 sp, and each widest width is truncated
            // to whole pixels.
            labelWidth = maxTitleWidth.toInt()

            var maxValueWidth = 0f
            data.items.forEach {
                maxValueWidth = max(maxValueWidth, measureTextWidth(text = it.count.toString(), context, sp = 8f))
            }
            valueWidth = maxValueWidth.toInt()

            // The system screen width, minus 93 dp of fixed space and the label and value columns,
            // is split into 31 equal cells and floored. For example, on a 1080 px screen at
            // density 3, with a 60 px label and a 21 px value: (1080 - 279 - 60 - 21) / 31 = 720 /
            // 31 = 23.2, which becomes 23.
            cellWidth = floor((Resources.getSystem().displayMetrics.widthPixels - DateUtils.dpToPxFloat(93f) - labelWidth - valueWidth)/31f)

            adapter.items = data.items
        }
    }

    override fun onSetupFooter() {
        // The year's summary lines become the base class's summary rows.
        setSummaryItems(items = data.summaryLines)
    }

    /**
     * Passes every bind call unchanged to the wrapped binder, adding no behaviour.
     */
    class MonthItemForwarder(val binder: ItemBinder) : ItemBinder {
        override fun bind(item: Any?, holder: ViewBinder) {
            binder.bind(item, holder)
        }
    }
}
