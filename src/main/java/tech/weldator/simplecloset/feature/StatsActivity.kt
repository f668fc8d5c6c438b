/*
 * Builds a closet statistics screen: it inflates the stats layout, binds its required views by
 * hand, then fills the labels from database queries for items, outfits, wear dates and ideas. All
 * queries, counts and click-listener hookups happen in one block passed to runAction. The only
 * state shared between steps is the binding field, which must be assigned before that block reads
 * it.
 */
package tech.weldator.simplecloset.feature

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import tech.weldator.simplecloset.core.base.BaseActivity
import databinding.ActivityStatsBinding
import databinding.ToolbarLayoutBinding
import helpers.daysBetween
import helpers.isSameDay
import helpers.startOfDay
import io.realm.Sort
import java.util.Date
import listeners.StatsNavClickListener1
import listeners.StatsNavClickListener2
import listeners.StatsNavClickListener3
import listeners.StatsNavClickListener4
import listeners.StatsNavClickListener5
import listeners.StatsNavClickListener6
import listeners.StatsNavClickListener7
import listeners.StatsNavClickListener8
import app.model2.Outfit as Idea
import app.model2.Outfit2 as Outfit
import app.model2.WearLog as WearDate
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.extensions.PriceFormatter
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.runSoon as runAction
import www.linwg.org.lib.LCardView

/**
 * Screen that shows summary counts and totals and links each summary card or row to a detail
 * screen through numbered click listeners.
 */
class StatsActivity : BaseActivity() {
    /**
     * Assigned once in onCreate before any view is touched, and read later by the runAction block.
     */
    lateinit var binding: ActivityStatsBinding

    /**
     * Does all of its work here: inflation, binding, toolbar setup, then the statistics block.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent, so the root itself becomes the content view passed to
        // setContentView.
        val view = layoutInflater.inflate(R.layout.activity_stats, null, false)

        // Reports a required child view that is absent from the inflated layout
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each child is looked up by ID, and a missing one aborts creation with its resource name.
        // The constructor arguments are positional and must stay in the order ActivityStatsBinding
        // expects.
        binding = ActivityStatsBinding(
            view as LinearLayout,
            ViewBindings.findChildViewById<TextView>(view, R.id.calendarCurrentDaysLabel)
                ?: missingView(R.id.calendarCurrentDaysLabel),
            ViewBindings.findChildViewById<TextView>(view, R.id.calendarTotalDaysLabel)
                ?: missingView(R.id.calendarTotalDaysLabel),
            ViewBindings.findChildViewById<LCardView>(view, R.id.calendarView)
                ?: missingView(R.id.calendarView),
            ViewBindings.findChildViewById<LinearLayout>(view, R.id.ideaByPropView)
                ?: missingView(R.id.ideaByPropView),
            ViewBindings.findChildViewById<TextView>(view, R.id.ideaLinkCountLabel)
                ?: missingView(R.id.ideaLinkCountLabel),
            ViewBindings.findChildViewById<TextView>(view, R.id.ideaTotalCountLabel)
                ?: missingView(R.id.ideaTotalCountLabel),
            ViewBindings.findChildViewById<LCardView>(view, R.id.ideaView)
                ?: missingView(R.id.ideaView),
            ViewBindings.findChildViewById<LinearLayout>(view, R.id.itemByCPWView)
                ?: missingView(R.id.itemByCPWView),
            ViewBindings.findChildViewById<LinearLayout>(view, R.id.itemByOutfitsView)
                ?: missingView(R.id.itemByOutfitsView),
            ViewBindings.findChildViewById<LinearLayout>(view, R.id.itemByPropView)
                ?: missingView(R.id.itemByPropView),
            ViewBindings.findChildViewById<LinearLayout>(view, R.id.itemByWearDatesView)
                ?: missingView(R.id.itemByWearDatesView),
            ViewBindings.findChildViewById<TextView>(view, R.id.itemTotalCountLabel)
                ?: missingView(R.id.itemTotalCountLabel),
            ViewBindings.findChildViewById<TextView>(view, R.id.itemTotalPriceLabel)
                ?: missingView(R.id.itemTotalPriceLabel),
            ViewBindings.findChildViewById<LCardView>(view, R.id.itemView)
                ?: missingView(R.id.itemView),
            ViewBindings.findChildViewById<TextView>(view, R.id.outfitAvgCountLabel)
                ?: missingView(R.id.outfitAvgCountLabel),
            ViewBindings.findChildViewById<LinearLayout>(view, R.id.outfitByPriceView)
                ?: missingView(R.id.outfitByPriceView),
            ViewBindings.findChildViewById<LinearLayout>(view, R.id.outfitByPropView)
                ?: missingView(R.id.outfitByPropView),
            ViewBindings.findChildViewById<LinearLayout>(view, R.id.outfitByWearDatesView)
                ?: missingView(R.id.outfitByWearDatesView),
            ViewBindings.findChildViewById<TextView>(view, R.id.outfitTotalCountLabel)
                ?: missingView(R.id.outfitTotalCountLabel),
            ViewBindings.findChildViewById<LCardView>(view, R.id.outfitView)
                ?: missingView(R.id.outfitView),
            ToolbarLayoutBinding.bind(
                ViewBindings.findChildViewById<View>(view, R.id.toolbarLayout)
                    ?: missingView(R.id.toolbarLayout)
            )
        )
        // The binding root must be the content view before the toolbar is attached and any labels
        // are written.
        setContentView(binding.root)
        applySystemBarStyle()

        // Setup toolbar
        binding.toolbarLayout.toolbar.title = getString(R.string.closet_stats)
        // The title is set before the toolbar becomes the action bar, so the action bar starts
        // with the stats title.
        setSupportActionBar(binding.toolbarLayout.toolbar)

        // Every statistic and listener below is set inside this single block, so all of it depends
        // on when runAction executes it.
        runAction {
            // Item total count
            val aliveItemResults = DBHelper.queryItems()
            // Shows how many items the query returns.
            binding.itemTotalCountLabel.text = aliveItemResults.size.toString()

            // Item total price
            val itemTotalPrice = aliveItemResults.sum("priceNumber").toInt()
            // The Realm sum of priceNumber is truncated by toInt, so a total of 149.9 is shown as
            // 149.
            binding.itemTotalPriceLabel.text = PriceFormatter.formatPrice(itemTotalPrice)

            // Outfit total count
            val outfitResults = DBHelper.realm()
                .where(Outfit::class.java)
                .findAll()
            // Counts every stored outfit, with no filter applied.
            binding.outfitTotalCountLabel.text = outfitResults.size.toString()

            // Outfit average items
            var itemLinkCount = 0
            // Each outfit contributes the size of its items list, so an item used in two outfits
            // is counted twice.
            outfitResults.forEach { itemLinkCount += it.items.size }
            // Integer division drops the remainder: 7 links over 2 outfits shows "3". The zero
            // guard avoids dividing by zero when there are no outfits.
            val outfitAvgCount = if (itemLinkCount == 0 || outfitResults.size == 0) {
                "0"
            } else {
                (itemLinkCount / outfitResults.size).toString()
            }
            binding.outfitAvgCountLabel.text = outfitAvgCount

            // Calendar visuals by current days
            val wearDateResults = DBHelper.realm()
                .where(WearDate::class.java)
                .sort("date", Sort.DESCENDING)
                .distinct("date")
                .findAll()

            // Dates come newest first and are distinct on their exact stored value. The total
            // counts those distinct values.
            val allDates = wearDateResults.map { it.date }
            binding.calendarTotalDaysLabel.text = allDates.size.toString()

            val todayDate = Date().startOfDay()
            // Keeps only dates whose day difference to the start of today is zero or more.
            // Future-dated logs are dropped, and the remaining list stays newest first.
            val pastAndTodayDates = allDates.filter { it.daysBetween(todayDate) >= 0 }
            var consecutiveDates = 0
            // The day gap that the next counted date must have from today.
            var daysLapsed = 1

            // Counts the streak by walking back one day at a time. For logs on today, 1 day ago
            // and 3 days ago: today gives 1, then 1 day ago matches daysLapsed 1 and gives 2. The
            // 3-day gap does not match daysLapsed 2, so the loop stops at 2. With no log today,
            // the streak can still start from yesterday.
            for (date in pastAndTodayDates) {
                if (date.isSameDay(todayDate)) { // Starting check for consecutiveNumOfDays with today
                    consecutiveDates++
                } else {
                    if (date.daysBetween(todayDate) == daysLapsed) {
                        consecutiveDates++
                        daysLapsed++
                    } else {
                        break // STOP if a gap is found
                    }
                }
            }
            // Shows the streak length, which is 0 when the newest past date is two or more days
            // old.
            binding.calendarCurrentDaysLabel.text = consecutiveDates.toString()

            // Idea total count, and links
            val ideaResults = DBHelper.realm()
                .where(Idea::class.java)
                .findAll()
            binding.ideaTotalCountLabel.text = ideaResults.size.toString()

            var ideaLinkCount = 0
            // Each idea adds both its linked items and its linked outfits to one combined link
            // total.
            ideaResults.forEach { ideaLinkCount += it.items.size + it.outfits.size }
            binding.ideaLinkCountLabel.text = (ideaLinkCount).toString()

            // Click listeners
            binding.itemByOutfitsView.setOnClickListener(StatsNavClickListener1(this))
            binding.itemByCPWView.setOnClickListener(StatsNavClickListener2(this))
            binding.ideaByPropView.setOnClickListener(StatsNavClickListener3(this))
            binding.ideaView.setOnClickListener(StatsNavClickListener4(this))
            binding.outfitByPropView.setOnClickListener(StatsNavClickListener5(this))
            binding.outfitByWearDatesView.setOnClickListener(StatsNavClickListener6(this))
            binding.outfitByPriceView.setOnClickListener(StatsNavClickListener7(this))
            binding.calendarView.setOnClickListener(StatsNavClickListener8(this))
        }
    }

    companion object
}
