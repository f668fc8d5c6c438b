/*
 * Provides a base card for one report section: a header with title and type label, an optional
 * count/price toggle, a year navigator, a flex-wrapped legend and a vertical summary list. The
 * constructor inflates the layout, builds the binding by hand and hides every optional panel.
 * Subclasses then reveal the panels through showCount, setupToggleGroup and setSummaryItems, and
 * they fill the content through the onSetup hooks that init() runs in a fixed order. Year arrows
 * and toggle changes come back to the subclass through onYearChanged and ReportToggleListener.
 */
package tech.weldator.simplecloset.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.flyco.roundview.RoundLinearLayout
import com.flyco.roundview.RoundTextView
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.button.MaterialButtonToggleGroup
import databinding.ReportSectionViewBinding
import app.closet.manage.OptionItemBinder
import app.ui.LegendItemBinder
import app.closet.support.ColorUtils
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.extensions.hide
import tech.weldator.simplecloset.extensions.setMarginsPartial
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.extensions.show
import tech.weldator.simplecloset.utils.getColor
import ti.b_2
import app.ui.ActionForwarder
import app.ui.NavButtonUpdater
import app.ui.ReportToggleListener
import app.ui.SelectionForwarder
import w8.j_2
import helpers.dp
import helpers.toVisibility

open class ReportSectionView: LinearLayout {
    lateinit var binding: ReportSectionViewBinding
    lateinit var summaryAdapter: b_2
    lateinit var legendAdapter: b_2

    open val contentView: LinearLayout
        get() = binding.contentView

    constructor(context: Context) : super(context) {
        val v = LayoutInflater.from(context).inflate(R.layout.report_section_view, null)
        // A missing view fails the same way a generated binding does
        fun <T : View> requireView(id: Int): T = v.findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: ".plus(v.resources.getResourceName(id)))
        val backwardButton = requireView<ImageView>(R.id.backwardButton)
        val contentView = requireView<LinearLayout>(R.id.contentView)
        // The count and price buttons are required to exist but are not kept in the binding; the
        // toggle group reaches them by id.
        requireView<Button>(R.id.countButton)
        val forwardButton = requireView<ImageView>(R.id.forwardButton)
        val headerView = requireView<LinearLayout>(R.id.headerView)
        val legendRecycler = requireView<RecyclerView>(R.id.legendRecycler)
        val legendView = requireView<LinearLayout>(R.id.legendView)
        requireView<Button>(R.id.priceButton)
        val summaryRecycler = requireView<RecyclerView>(R.id.summaryRecycler)
        val summaryView = requireView<LinearLayout>(R.id.summaryView)
        val titleLabel = requireView<TextView>(R.id.titleLabel)
        val toggleGroup = requireView<MaterialButtonToggleGroup>(R.id.toggleGroup)
        val typeLabel = requireView<RoundTextView>(R.id.typeLabel)
        val yearLabel = requireView<TextView>(R.id.yearLabel)
        val yearView = requireView<LinearLayout>(R.id.yearView)
        // Arguments are positional and must stay in the order the binding constructor declares.
        // Two views of the same type swapped here would compile but bind to the wrong widgets.
        binding = ReportSectionViewBinding(
            v as RoundLinearLayout,
            backwardButton,
            contentView,
            forwardButton,
            headerView,
            legendRecycler,
            legendView,
            summaryRecycler,
            summaryView,
            titleLabel,
            toggleGroup,
            typeLabel,
            yearLabel,
            yearView
        )
        addView(v)
        binding.root.setLayoutParams(LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        binding.root.setMarginsPartial(bottom = dp(12))

        // Checking countButton before the listener is attached sets the default choice without
        // notifying ReportToggleListener.
        binding.toggleGroup.check(R.id.countButton)
        binding.toggleGroup.addOnButtonCheckedListener(ReportToggleListener(this))

        // Hidden by default; setupToggleGroup is the only method here that changes its visibility.
        binding.toggleGroup.hide()

        val flexboxLayoutManager = FlexboxLayoutManager(context).apply {
            setJustifyContent(0)
            setAlignItems(2)
            setFlexDirection(0)
            setFlexWrap(1)
        }
        binding.legendRecycler.layoutManager = flexboxLayoutManager
        legendAdapter = b_2().apply {
            e(
                R.layout.legend_item_view, ActionForwarder(LegendItemBinder())
            )
        }
        legendAdapter.c(binding.legendRecycler)
        binding.legendView.hide()

        binding.summaryRecycler.setLayoutManager(LinearLayoutManager(context))
        summaryAdapter = b_2().apply {
            e(
                R.layout.summary_item_view, SelectionForwarder(OptionItemBinder(this@ReportSectionView, 12))
            )
        }
        summaryAdapter.c(binding.summaryRecycler)
        binding.summaryView.hide()

        // Forward passes +1 and backward passes -1; the base onYearChanged ignores both, so
        // subclasses must override it to react.
        binding.forwardButton.setOnClickAction { onYearChanged(1) }
        binding.backwardButton.setOnClickAction { onYearChanged(-1) }

        binding.yearView.hide()
    }

    open fun onYearChanged(delta: Int) {}

    /**
     * Swaps the header for the year navigator and shows `value` as plain text, for example 2
     * becomes "2".
     */
    fun showCount(value: Int, maxValue: Int, minValue: Int) {
        binding.run {
            headerView.hide()
            yearView.show()

            yearLabel.text = value.toString()

            // Posting defers the NavButtonUpdater, built from value, minValue and maxValue, until
            // the view's queued UI work runs.
            yearView.post(
                NavButtonUpdater(this@ReportSectionView, value, minValue, maxValue)
            )
        }
    }

    open fun onSetupHeader() {}

    open fun onSetupSummary() {}

    open fun onSetupFooter() {}

    open fun setupToggleGroup(autoHide: Boolean) = binding.run {
        toggleGroup.visibility = toVisibility(autoHide, true)
    }

    /**
     * Idea, Outfit and Event pair their text color with the same color at 0.2 alpha. Item instead
     * uses the separate primaryLight color, and any other type only gets its text set, keeping its
     * previous colors.
     */
    open fun setupTypeLabel(type: ContentType) {
        binding.run {
            typeLabel.text = type.text()

            when (type) {
                ContentType.Idea -> {
                    typeLabel.setTextColor(getColor(R.color.orange))
                    typeLabel.delegate.a(
                        ColorUtils.withAlpha(getColor(R.color.orange), 0.2f)
                    )
                }
                ContentType.Item -> {
                    typeLabel.setTextColor(getColor(R.color.primary))
                    typeLabel.delegate.a(
                        getColor(R.color.primaryLight)
                    )
                }
                ContentType.Outfit -> {
                    typeLabel.setTextColor(getColor(R.color.green))
                    typeLabel.delegate.a(
                        ColorUtils.withAlpha(getColor(R.color.green), 0.2f)
                    )
                }
                ContentType.Event -> {
                    typeLabel.setTextColor(getColor(R.color.red))
                    typeLabel.delegate.a(
                        ColorUtils.withAlpha(getColor(R.color.red), 0.2f)
                    )
                }
                else -> {}
            }
        }
    }

    open fun setupTitleLabel(text: String) {
        binding.titleLabel.text = text
    }

    /**
     * An empty list hides the panel without passing anything to the adapter, so the last non-empty
     * items remain in it while hidden.
     */
    fun setSummaryItems(items: List<String>) {
        if (items.isEmpty()) {
            binding.summaryView.hide()
        } else {
            binding.summaryView.show()
            summaryAdapter.f(items)
        }
    }

    /**
     * The constructor never calls this; the owner must call it after construction so the hooks run
     * header, then summary, then footer.
     */
    open fun init() {
        onSetupHeader()
        onSetupSummary()
        onSetupFooter()
    }

    open fun onItemSelected(position: Int) {

    }

    companion object {
        const val placeholder = 0
    }
}
