/*
 * Renders a report section as a vertical list of bars from a ReportBarData, and measures its texts
 * so each row's bar area can be sized. The init block builds the RecyclerView and adapter, sets
 * the type and title labels, and adds the list to contentView before it calls onSetupHeader. The
 * OptionItemBinder receives this section. onSetupHeader measures every label and value and stores
 * typeLabelWidth, contentWidth and maxAmount in public fields, so they are filled before the
 * adapter gets the items.
 */
package app.ui

import android.content.Context
import android.content.res.Resources
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.options.OptionItemBinder
import app.report.ReportBarData as ReportListSummary
import emptyview.EmptyViewConfig
import viewutil.ViewFinder
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.extensions.measureTextWidth
import tech.weldator.simplecloset.extensions.setMarginsPartial
import tech.weldator.simplecloset.utils.addEmptyCell
import tech.weldator.simplecloset.utils.getColor
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.widget.ReportSectionView
import listadapter.ItemBinder
import listadapter.MultiTypeAdapter
import viewholder.ViewBinder
import dates.DateUtils
import kotlin.math.max
import kotlin.math.min

class ReportListSection(context: Context, val data: ReportListSummary): ReportSectionView(context) {

    companion object {
        const val INITIAL_VALUE = 0
    }

    var typeLabelWidth: Float = INITIAL_VALUE.toFloat()
    var contentWidth: Float = INITIAL_VALUE.toFloat()
    var maxAmount: Float = INITIAL_VALUE.toFloat()

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: MultiTypeAdapter

    init {
        recyclerView = RecyclerView(context).apply {
            // The height is fixed here, once: 100 dp for the empty state, wrap content otherwise.
            // onSetupHeader never changes it.
            val height = if (data.items.isEmpty()) DateUtils.dpToPx(100) else ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
            setMarginsPartial(top = DateUtils.dpToPx(10), bottom = DateUtils.dpToPx(10))
            layoutManager = LinearLayoutManager(context)

            MultiTypeAdapter().apply {
                addEmptyCell(DateUtils.dpToPx(100), getColor(R.color.text3), 15f)
                register(R.layout.bar_item_view, ListItemForwarder(OptionItemBinder(this@ReportListSection,10))
                )
            }.also {
                it.attachTo(this)
                this@ReportListSection.adapter = it
            }
        }

        setupTypeLabel(data.type)
        setupTitleLabel(text = data.title)

        setupToggleGroup(false)

        contentView.addView(recyclerView)

        onSetupHeader()
    }

    override fun onSetupHeader() {
        if (data.items.isEmpty()) {
            adapter.items = ViewFinder.emptyItems(EmptyViewConfig(
                title = R.string.report_no_data.getFormattedString(), desc = ""))
        } else {
            var maxNameWidth = 0f
            var maxValueWidth = 0f

            // Labels are measured at 14 sp and values at 12 sp, and the widest of each is kept.
            // maxAmount keeps the largest amount but starts at 0, so it is never negative, and it
            // is not reset between calls.
            data.items.forEach {
                maxNameWidth = max(maxNameWidth, measureTextWidth(text = it.label, context, sp = 14f))
                maxValueWidth = max(maxValueWidth, measureTextWidth(text = it.value, context, sp = 12f))
                maxAmount = max(a = maxAmount, b = it.amount.toFloat())
            }

            // The label column is capped at 200 px. The bar area is the system screen width, not
            // this view's width, minus 78 dp of fixed space and the label and value widths. For
            // example, on a 1080 px screen at density 3, with labels of 150 px and values of 60
            // px: 1080 - 234 - 150 - 60 = 636.
            typeLabelWidth = min(200f, maxNameWidth)
            contentWidth =
                Resources.getSystem().displayMetrics.widthPixels - DateUtils.dpToPx(32) - DateUtils.dpToPx(28) - typeLabelWidth - DateUtils.dpToPx(
                    16
                ) - maxValueWidth - DateUtils.dpToPx(2)

            adapter.items = data.items
        }
    }
    /**
     * Passes every bind call unchanged to the wrapped binder, adding no behaviour.
     */
    class ListItemForwarder(val binder: ItemBinder) : ItemBinder {
        override fun bind(item: Any?, holder: ViewBinder) {
            binder.bind(item, holder)
        }
    }
}
