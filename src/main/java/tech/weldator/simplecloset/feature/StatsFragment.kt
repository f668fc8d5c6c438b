/*
 * Shows summary statistics for the closet's items, outfits, calendar events and ideas, and makes
 * each summary card open a more detailed screen. onCreate inflates the layout and builds the
 * binding by hand, failing at once if any required child view is absent. onCreateView then only
 * returns that prebuilt root. On every start, a block passed to runSoon reads the current Realm
 * through DBHelper, writes the counts into the labels and attaches the click actions. The binding
 * field is the only state these steps share.
 */
package tech.weldator.simplecloset.feature

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.closet.support.GlobalCache
import com.flyco.roundview.RoundLinearLayout
import app.databinding.FragmentStatsBinding
import dates.DateUtils
import app.model.PhotoFilter
import io.realm.Sort
import app.model2.Event
import app.model2.Outfit
import app.model2.Outfit2
import app.stats.PriceStats.sumPrices
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.extensions.formatValueWithSymbol
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.Router
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.utils.runSoon
import viewutil.ViewFinder as BindingViews

class StatsFragment : Fragment() {

    /**
     * Assigned only in onCreate. Reading it earlier, as onCreateView and every populate method do,
     * would throw UninitializedPropertyAccessException, so onCreate must finish successfully
     * first.
     */
    lateinit var binding: FragmentStatsBinding

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Look up every required child view; the first missing one is reported by its resource name
        val view = layoutInflater.inflate(R.layout.fragment_stats, null, false)
        // The run block yields the ID of the first view not found. When every view is present, the
        // bare return at the end leaves onCreate entirely, so the throw below is reached only for
        // a missing view.
        val missingId = run {
            // calendarByTimelineView is only checked for presence; its reference is not passed
            // into the binding.
            BindingViews.findChildViewById(view, R.id.calendarByTimelineView) as LinearLayout?
                ?: return@run R.id.calendarByTimelineView
            val calendarCurrentDaysLabel = BindingViews.findChildViewById(view, R.id.calendarCurrentDaysLabel) as TextView?
                ?: return@run R.id.calendarCurrentDaysLabel
            val calendarTotalDaysLabel = BindingViews.findChildViewById(view, R.id.calendarTotalDaysLabel) as TextView?
                ?: return@run R.id.calendarTotalDaysLabel
            val calendarView = BindingViews.findChildViewById(view, R.id.calendarView) as RoundLinearLayout?
                ?: return@run R.id.calendarView
            val ideaByPropView = BindingViews.findChildViewById(view, R.id.ideaByPropView) as LinearLayout?
                ?: return@run R.id.ideaByPropView
            val ideaLinkItemCountLabel = BindingViews.findChildViewById(view, R.id.ideaLinkItemCountLabel) as TextView?
                ?: return@run R.id.ideaLinkItemCountLabel
            val ideaLinkOutfitCountLabel = BindingViews.findChildViewById(view, R.id.ideaLinkOutfitCountLabel) as TextView?
                ?: return@run R.id.ideaLinkOutfitCountLabel
            val ideaTotalCountLabel = BindingViews.findChildViewById(view, R.id.ideaTotalCountLabel) as TextView?
                ?: return@run R.id.ideaTotalCountLabel
            val ideaView = BindingViews.findChildViewById(view, R.id.ideaView) as RoundLinearLayout?
                ?: return@run R.id.ideaView
            val itemByPropView = BindingViews.findChildViewById(view, R.id.itemByPropView) as LinearLayout?
                ?: return@run R.id.itemByPropView
            val itemTotalCountLabel = BindingViews.findChildViewById(view, R.id.itemTotalCountLabel) as TextView?
                ?: return@run R.id.itemTotalCountLabel
            val itemTotalPriceLabel = BindingViews.findChildViewById(view, R.id.itemTotalPriceLabel) as TextView?
                ?: return@run R.id.itemTotalPriceLabel
            val itemView = BindingViews.findChildViewById(view, R.id.itemView) as RoundLinearLayout?
                ?: return@run R.id.itemView
            val outfitAvgCountLabel = BindingViews.findChildViewById(view, R.id.outfitAvgCountLabel) as TextView?
                ?: return@run R.id.outfitAvgCountLabel
            val outfitByPropView = BindingViews.findChildViewById(view, R.id.outfitByPropView) as LinearLayout?
                ?: return@run R.id.outfitByPropView
            val outfitTotalCountLabel = BindingViews.findChildViewById(view, R.id.outfitTotalCountLabel) as TextView?
                ?: return@run R.id.outfitTotalCountLabel
            val outfitView = BindingViews.findChildViewById(view, R.id.outfitView) as RoundLinearLayout?
                ?: return@run R.id.outfitView
            // The constructor arguments are positional, so their order must match
            // FragmentStatsBinding's parameter order.
            binding = FragmentStatsBinding(
                view as LinearLayout, calendarCurrentDaysLabel, calendarTotalDaysLabel,
                calendarView, ideaByPropView, ideaLinkItemCountLabel, ideaLinkOutfitCountLabel, ideaTotalCountLabel,
                ideaView, itemByPropView, itemTotalCountLabel, itemTotalPriceLabel, itemView,
                outfitAvgCountLabel, outfitByPropView, outfitTotalCountLabel, outfitView
            )
            return
        }
        // Turns the numeric ID into its full resource name so the exception message names the
        // layout entry that is missing.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Returns the view inflated in onCreate instead of inflating again, so the inflater and
        // container passed here are ignored.
        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // Runs on each onStart, so counts are recomputed and click actions re-attached whenever
        // the fragment becomes visible again. This picks up data changed on the screens these
        // cards open.
        runSoon {
            populateItemCounts()
            populateOutfitCounts()
            populateVisitCounts()
            populateIdeaCounts()

            binding.itemByPropView.setOnClickAction {
                StatsPropertiesActivity.start(requireActivity(), ContentType.Item, null)
            }

            binding.itemView.setOnClickAction {
                Router.showItems(requireActivity())
            }

            binding.outfitByPropView.setOnClickAction {
                StatsPropertiesActivity.start(requireActivity(), ContentType.Outfit, null)
            }

            binding.outfitView.setOnClickAction {
                Router.openOutfits(requireActivity(), null)
            }

            binding.calendarView.setOnClickAction {
                CalendarTimelineActivity.launch(requireActivity())
            }

            binding.ideaByPropView.setOnClickAction {
                StatsPropertiesActivity.start(requireActivity(), ContentType.Idea, null)
            }

            binding.ideaView.setOnClickAction {
                // The new PhotoFilter is stored in GlobalCache before the activity starts, so any
                // reader of GlobalCache.photoFilter sees this default filter rather than one left
                // from an earlier use.
                val context = requireActivity()
                val filter = PhotoFilter()
                GlobalCache.photoFilter = filter
                context.startActivity(Intent(context, IdeasActivity::class.java))
            }
        }
    }

    // endregion Lifecycle

    // region Private methods

    private fun populateItemCounts() {
        val unusedItems = DBHelper.queryActiveItemsIn()
        binding.itemTotalCountLabel.text = unusedItems.size.toString()

        // sumPrices returns null when no total is available; the label then shows the
        // currency_rate_unavailable text instead of an amount.
        val unusedTotalPrices = sumPrices(unusedItems)?.run {
            this.toFloat().formatValueWithSymbol(DBHelper.getCurrencySymbol())
        } ?: getFormattedString(R.string.currency_rate_unavailable)
        binding.itemTotalPriceLabel.text = unusedTotalPrices
    }

    private fun populateOutfitCounts() {
        val realm = DBHelper.getCurrentRealm()
        val outfits = realm.where(Outfit2::class.java).findAll()
        binding.outfitTotalCountLabel.text = outfits.size.toString()

        // Adds the active item counts of all outfits. For example, outfits holding 2, 3 and 3
        // active items give 8.
        val outfitItemCount = outfits.map { it.queryActiveItems().size }.sum()
        // Integer division truncates: 8 items over 3 outfits shows 2. The zero checks keep the
        // division from running on an empty outfit list.
        binding.outfitAvgCountLabel.text = when {
            outfitItemCount == 0 -> "0"
            outfits.isEmpty() -> "0"
            else -> (outfitItemCount / outfits.size).toString()
        }
    }

    private fun populateVisitCounts() {
        val realm = DBHelper.getCurrentRealm()
        // Sorting by date descending puts the newest dates first, which the run count below
        // depends on. distinct keeps one event per stored date value.
        val unfilteredEvents = realm.where(Event::class.java).run {
            sort("date", Sort.DESCENDING)
            distinct("date")
            findAll()
        }
        val dates = unfilteredEvents.map { it.date }
        // The total counts distinct stored date values.
        binding.calendarTotalDaysLabel.text = dates.size.toString()

        val now = DateUtils.now()
        // Keeps today and earlier days, dropping planned (future) dates before the run is counted.
        val futureDates = dates.filter { DateUtils.compare(it, now) >= 0 }
        var todayCount = 0
        // Starts at 1 because a non-today date must lie exactly futureCount days before now to
        // extend the run; each match then expects the next date one day further back.
        var futureCount = 1
        // Count the run of consecutive days back from today
        for (date in futureDates) {
            // Every date on the same day as now adds to the run without advancing the expected
            // offset.
            if (DateUtils.isSameDay(date, now)) {
                todayCount++
                continue
            }
            // With dates today, 1 day back, 2 days back and 4 days back, the run counts 3. At the
            // fourth date the expected offset is 3 but the actual one is 4, so the loop stops. If
            // nothing falls on today, a run can still begin with a date one day back.
            if (DateUtils.compare(date, now) != futureCount) {
                break
            }
            todayCount++
            futureCount++
        }
        binding.calendarCurrentDaysLabel.text = todayCount.toString()
    }

    private fun populateIdeaCounts() {
        val realm = DBHelper.getCurrentRealm()
        // Ideas are stored as Outfit records, separate from the Outfit2 records counted as outfits
        // above.
        val ideas = realm.where(Outfit::class.java).findAll()
        binding.ideaTotalCountLabel.text = ideas.size.toString()

        var itemCount = 0
        var accessoryCount = 0
        ideas.forEach { idea ->
            itemCount += idea.queryItems().size
            accessoryCount += idea.accessories.size
        }
        binding.ideaLinkItemCountLabel.text = itemCount.toString()
        // The outfit-link label shows the summed accessories of all ideas.
        binding.ideaLinkOutfitCountLabel.text = accessoryCount.toString()
    }

    // endregion Private methods
}
