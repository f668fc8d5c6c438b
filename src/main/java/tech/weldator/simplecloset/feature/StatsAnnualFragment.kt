/*
 * Annual statistics screen: a year picker above a stack of report sections. The view is inflated
 * once in onCreate and returned by onCreateView. onStart, through runSoon, works out the earliest
 * year from items and events, fills the sections on first start, and shows the year bar.
 * changeYear clamps the selected year between minYear and maxYear, and updateYearDisplay pushes
 * that year into every section and refreshes the arrow buttons.
 */
package tech.weldator.simplecloset.feature

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.databinding.RuleViewBinding
import app.model2.Event
import app.model2.Item2
import helpers.toDayNumber2
import helpers.today
import io.realm.Sort
import app.report.ReportData
import app.report.ReportGridSummary
import app.report.ReportYearBlockData
import app.ui.ReportGridSection
import app.ui.ReportLineChartSection
import app.ui.ReportMonthSection
import app.util.StorageHelpers
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.enums.ItemStatus
import tech.weldator.simplecloset.models.report.ReportGridDataType
import tech.weldator.simplecloset.models.report.ReportLineDataType
import tech.weldator.simplecloset.models.report.ReportYearBlockDataType
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.getDrawable
import tech.weldator.simplecloset.utils.runSoon
import tech.weldator.simplecloset.widget.ReportSectionView
import tech.weldator.simplecloset.extensions.makeInvisible
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.extensions.show

class StatsAnnualFragment : Fragment() {

    lateinit var binding: RuleViewBinding
    var minYear = 0
    /**
     * The upper bound for navigation, and also the starting value for selectedYear.
     */
    var maxYear = today().toDayNumber2(true)
    var selectedYear = maxYear

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated here with no parent rather than in onCreateView, so the same view tree, with
        // its added sections, is kept for this fragment instance.
        val root = layoutInflater.inflate(R.layout.fragment_stats_annual, null, false)

        // Tracks which view is being looked up, so the exception names the first missing one.
        var missingId = R.id.backwardButton
        val backwardButton = ViewBindings.findChildViewById<ImageView>(root, R.id.backwardButton)
        if (backwardButton != null) {
            missingId = R.id.contentView
            val contentView = ViewBindings.findChildViewById<LinearLayout>(root, R.id.contentView)
            if (contentView != null) {
                missingId = R.id.forwardButton
                val forwardButton = ViewBindings.findChildViewById<ImageView>(root, R.id.forwardButton)
                if (forwardButton != null) {
                    missingId = R.id.yearLabel
                    val yearLabel = ViewBindings.findChildViewById<TextView>(root, R.id.yearLabel)
                    if (yearLabel != null) {
                        missingId = R.id.yearView
                        val yearView = ViewBindings.findChildViewById<LinearLayout>(root, R.id.yearView)
                        if (yearView != null) {
                            binding = RuleViewBinding(
                                root as LinearLayout,
                                backwardButton,
                                contentView,
                                forwardButton,
                                yearLabel,
                                yearView
                            )

                            binding.forwardButton.setOnClickAction {
                                this.changeYear(1)
                            }
                            binding.backwardButton.setOnClickAction {
                                this.changeYear(-1)
                            }

                            // Hidden until the report sections have been added in onStart.
                            binding.yearView.makeInvisible()
                            return
                        }
                    }
                }
            }
        }
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onStart() {
        super.onStart()

        runSoon {
            // Earliest year with a purchase or an event, capped at the current year
            var minYear = today().toDayNumber2(true)
            // Finds the earliest purchase date among items with Normal status, sorted ascending so
            // the first result is the oldest.
            DBHelper.getCurrentRealm().X(Item2::class.java).run {
                z("purchaseDate")
                StorageHelpers.filterByStatus(ItemStatus.Normal, this, "status")
                K("purchaseDate", Sort.ASCENDING)
            }.also {
                (it.o() as Item2?)?.purchasedAt?.let { date ->
                    minYear = Math.min(date.toDayNumber2(true), minYear)
                }
            }.also {
                (DBHelper.getCurrentRealm().X(Event::class.java).run {
                    K("date", Sort.ASCENDING)
                }.o() as Event?)?.let {
                    minYear = Math.min(it.date.toDayNumber2(true), minYear)
                }
            }
            this.minYear = minYear

            var isLoaded = false
            // Sections are added only while the container is empty, so later starts reuse them
            // instead of adding duplicates.
            if (binding.contentView.childCount == 0) {
                val activity = requireActivity()
                val content = listOf(
                    ReportData(ReportLineDataType.Purchase, ContentType.Item),
                    ReportYearBlockData(ReportYearBlockDataType.Purchase, ContentType.Item, null),
                    ReportGridSummary(ReportGridDataType.FavoriteItem, ContentType.Item),
                    ReportGridSummary(ReportGridDataType.FavoriteOutfit, ContentType.Outfit),
                    ReportYearBlockData(ReportYearBlockDataType.CalendarEvent, ContentType.Event, null),
                    ReportYearBlockData(ReportYearBlockDataType.CalendarDiary, ContentType.Event, null),
                )
                for (data in content) {
                    // The first matching branch wins. Any other data type gives null and is
                    // skipped by continue.
                    val reportSection = when (data) {
                        is ReportGridSummary -> ReportGridSection(activity, data)
                        is ReportYearBlockData -> ReportMonthSection(activity, data)
                        is ReportData -> ReportLineChartSection(activity, data)
                        else -> null
                    } ?: continue
                    binding.contentView.addView(reportSection)
                }
                // True only on the run that filled the container, so the year bar is shown and
                // updated just that once.
                isLoaded = true
            }

            if (isLoaded) {
                binding.yearView.show()
                updateYearDisplay()
            }
        }
    }

    private fun updateYearDisplay() {
        // Example: with minYear 2020, maxYear 2024 and selectedYear 2024, forward is disabled and
        // backward is enabled.
        binding.yearLabel.text = "${selectedYear}"
        // Left & right
        binding.forwardButton.setImageDrawable(
            getDrawable(
                if (selectedYear < maxYear) R.drawable.button_forward
                else R.drawable.button_forward_disabled
            )
        )
        // The enabled state follows the same comparison as the icon, so a grey arrow cannot be
        // clicked.
        binding.forwardButton.setEnabled(selectedYear < maxYear)
        binding.backwardButton.setImageDrawable(
            getDrawable(
                if (selectedYear > minYear) R.drawable.button_backward
                else R.drawable.button_backward_disabled
            )
        )
        binding.backwardButton.setEnabled(selectedYear > minYear)
        // Pass the selected year to every report section
        for (view in binding.contentView.children) {
            when (view) {
                is ReportGridSection -> {
                    val data = view.data
                    data.yearOffset = selectedYear
                    data.refresh()
                }
                is ReportMonthSection -> {
                    view.data.setYear(selectedYear)
                }
                is ReportLineChartSection -> {
                    val data = view.data
                    data.year = selectedYear
                    data.refresh()
                }
            }
            (view as ReportSectionView).init()
        }
    }

    companion object {
        /**
         * A private extension in the companion, so it can read and change the fragment's year
         * fields through its receiver.
         */
        private fun StatsAnnualFragment.changeYear(stride: Int) {
            // Clamps to [minYear, maxYear]. Example: selectedYear 2024 equal to maxYear with
            // stride +1 gives 2025, clamped to 2024, which equals the current year, so the method
            // returns with no redraw.
            val size = Math.min(
                Math.max(selectedYear + stride, minYear),
                maxYear
            )
            if (size == selectedYear) {
                return
            }
            selectedYear = size
            updateYearDisplay()
        }
    }
}
