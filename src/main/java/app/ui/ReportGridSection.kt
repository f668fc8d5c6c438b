/*
 * Shows a report section as a five-column grid of items, with a summary line below, built from a
 * ReportGridSummary. The init block builds the RecyclerView, its adapter and the summary TextView,
 * and sets the labels through the ReportSectionView base. It then adds both views to contentView
 * and runs onSetupHeader and onSetupFooter. The init() override repeats the title, header and
 * footer steps, so the section can be refilled from the same data object.
 */
package app.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.grzegorzojdana.spacingitemdecoration.Spacing
import com.grzegorzojdana.spacingitemdecoration.SpacingItemDecoration
import emptyview.EmptyViewConfig
import app.callbacks.BinderFactory
import viewutil.ViewFinder
import app.report.ReportGridSummary
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.extensions.setMargins
import tech.weldator.simplecloset.extensions.setMarginsPartial
import tech.weldator.simplecloset.utils.addEmptyCell
import tech.weldator.simplecloset.utils.getColor
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.widget.ReportSectionView
import listadapter.ItemBinder
import listadapter.MultiTypeAdapter
import viewholder.ViewBinder
import dates.DateUtils

class ReportGridSection(context: Context, val data: ReportGridSummary): ReportSectionView(context) {

    companion object {
        const val INITIAL_VALUE = 0
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: MultiTypeAdapter
    private lateinit var summaryView: TextView

    init {
        recyclerView = RecyclerView(context).apply {
            overScrollMode = View.OVER_SCROLL_NEVER

            val layoutManager = GridLayoutManager(context, 5)
            // With no items, the empty-state cell spans all 5 columns. Otherwise each item takes
            // one column, so 12 items fill two full rows plus two cells of a third.
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (data.items.isEmpty()) 5 else 1
                }
            }
            this.layoutManager = layoutManager

            addItemDecoration(SpacingItemDecoration(Spacing(DateUtils.dpToPx(10))))

            MultiTypeAdapter().apply {
                addEmptyCell(DateUtils.dpToPx(100), getColor(R.color.text3), 15f)
                register(R.layout.report_grid_item_view, GridItemForwarder(BinderFactory.ITEM_BINDER))
            }.also {
                it.attachTo(this)
                // Stores the adapter in the section's field. Inside apply, this refers to the
                // RecyclerView, so the outer class must be named.
                this@ReportGridSection.adapter = it
            }
        }

        summaryView = TextView(context).apply {
            textSize = 11f
            setTextColor(getColor(R.color.text3))
        }

        setupTypeLabel(data.contentType)
        setupTitleLabel(text = data.summary)
        setupToggleGroup(false)

        contentView.apply {
            addView(recyclerView)
            addView(summaryView)
        }

        summaryView.setMarginsPartial(left = DateUtils.dpToPx(14), top = DateUtils.dpToPx(10), bottom = DateUtils.dpToPx(20))

        onSetupHeader()
        onSetupFooter()
    }

    override fun init() {
        setupTitleLabel(text = data.summary)
        onSetupHeader()
        onSetupFooter()
    }

    override fun onSetupHeader() {
        // An empty list gets a fixed 100 dp height to hold the empty-state cell, while a filled
        // list wraps its rows. The 20 dp bottom margin applies only when data.title is empty;
        // otherwise the summary view, with its own 10 dp top and 20 dp bottom margins, provides
        // the spacing.
        recyclerView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, if (data.items.isEmpty()) DateUtils.dpToPx(100) else ViewGroup.LayoutParams.WRAP_CONTENT)
        recyclerView.setMargins(DateUtils.dpToPx(14), DateUtils.dpToPx(8), DateUtils.dpToPx(14), if (data.title.isEmpty()) DateUtils.dpToPx(20) else 0)

        if (data.items.isEmpty()) {
            // With no items, the adapter receives generated empty-state entries titled with the
            // no-data string instead of an empty list.
            adapter.items = ViewFinder.emptyItems(EmptyViewConfig(
                title = R.string.report_no_data.getFormattedString(), desc = ""))
        } else {
            adapter.items = data.items
        }

        summaryView.text = data.title
        // The summary is shown only when there is at least one item and the title is non-empty.
        summaryView.visibility = DateUtils.toVisibility(data.items.isNotEmpty() && data.title.isNotEmpty(), true)
    }

    override fun onSetupFooter() {
        // The detail lines become the base class's summary rows.
        setSummaryItems(items = data.details)
    }

    /**
     * Passes every bind call unchanged to the wrapped binder, adding no behaviour.
     */
    class GridItemForwarder(val binder: ItemBinder) : ItemBinder {
        override fun bind(item: Any?, holder: ViewBinder) {
            binder.bind(item, holder)
        }
    }
}
