/*
 * Builds the tiles and text for one report grid, choosing the computation by `type`. The
 * constructor runs loadSummary once, and refresh runs it again. Each run queries items, outfits
 * and wear events, ranks them, and turns at most five into ReportGridItem tiles. It then writes
 * the public fields that callers read afterwards. The CPW branch ranks items by price per wear,
 * while the two favorite branches count distinct event dates within a one-year span built from
 * yearOffset.
 */
package app.report

import io.realm.Sort
import kotlin.math.min
import app.model2.Event
import app.model2.Outfit2 as Outfit
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.enums.EventType
import tech.weldator.simplecloset.extensions.formatPercent
import tech.weldator.simplecloset.extensions.formatValueWithSymbol as formatPriceDisplay
import tech.weldator.simplecloset.models.report.ReportGridDataType
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.getQuantityText as localizedPlural
import tech.weldator.simplecloset.utils.getFormattedString as localizedString
import dates.DateUtils.makeDate
import helpers.plusYears

class ReportGridSummary(
    val type: ReportGridDataType,
    val contentType: ContentType
) {
    var summary: String = ""
    /**
     * Only the CPW branch assigns this, so for the other types it keeps its earlier value, which
     * is empty on a new instance.
     */
    var title: String = ""
    /**
     * Read only by the FavoriteItem and FavoriteOutfit branches. The constructor has already used
     * the initial 0, so a new value takes effect only after refresh.
     */
    var yearOffset = 0

    data class CPWItemWrapper(
        val price: Float,
        val wearCount: Int,
        val imageName: String
    )

    data class FavoriteItemWrapper(
        val count: Int,
        val imageName: String
    )

    var items = listOf<ReportGridItem>()
    /**
     * Only the favorite branches assign this, so for CPW it keeps its earlier value, which starts
     * as an empty list.
     */
    var details = listOf<String>()

    /**
     * Runs after every property initializer above it, so the values loadSummary assigns stay in
     * place; a property with an initializer declared below this block would overwrite them.
     */
    init {
        loadSummary()
    }

    /** Recomputes the summary, e.g. after yearOffset changed. */
    fun refresh() = loadSummary()

    fun loadSummary() {
        when (type) {
            ReportGridDataType.CPW -> {
                val favoriteItems = mutableListOf<ReportGridItem>()
                // Items without a price are dropped by returning null from mapNotNull, so later
                // steps only see priced items.
                val items = DBHelper.queryActiveItemsIn()
                    .mapNotNull { item ->
                        CPWItemWrapper(
                            (item.priceValue ?: return@mapNotNull null),
                            item.wearDates.size,
                            item.imageName
                        )
                    }
                // Requiring wearCount > 0 keeps the division below from dividing by zero, and
                // price > 0 leaves free items out of the ranking.
                val validItems = items.filter {
                    it.wearCount > 0 && it.price > 0
                }
                // Sorts by ascending cost per wear: an item costing 50 worn 10 times (5.0) ranks
                // ahead of one costing 20 worn twice (10.0).
                val sortedItems = validItems.sortedBy { it.price / it.wearCount }
                // Keeps at most the first five; with fewer valid items it keeps them all, and with
                // none the list is empty.
                val topItems = sortedItems.subList(
                    0,
                    min(5, sortedItems.size)
                )
                topItems.forEach {
                    favoriteItems.add(
                        ReportGridItem(
                            it.imageName,
                            (it.price / it.wearCount).formatPriceDisplay(DBHelper.currency)
                        )
                    )
                }

                this.items = favoriteItems
                this.title = R.string.report_grid_summary_favorite_items.localizedString()
                this.summary = R.string.report_cpw_items.localizedString(if (favoriteItems.isNotEmpty()) "Top ${favoriteItems.size}" else "")
            }
            ReportGridDataType.FavoriteItem -> {
                // The span starts at the date made from yearOffset, and `tomorrow` lies one year
                // after it; both are passed to the event queries on the "date" field.
                val today = makeDate(yearOffset, 0, 1, true)
                val tomorrow = today.plusYears(1)

                val items = DBHelper.queryActiveItemsIn()
                    .map { item ->
                        val eventDates = DBHelper.realm
                            .where(Event::class.java)
                            .h("type", EventType.Item.value)
                            .h("targetId", item.id)
                            .u("date", today)
                            .C("date", tomorrow)
                            .n()
                            .map { it.date }
                            .toMutableList()
                        // Days on which an outfit containing this item was worn also count
                        val outfitIds = item.outfits?.map { it.id }?.toTypedArray() ?: arrayOf()
                        val eventDates1 = DBHelper.realm
                            .where(Event::class.java)
                            .h("type", EventType.Outfit.value)
                            .u("date", today)
                            .C("date", tomorrow)
                            .`in`("targetId", outfitIds)
                            .n()
                            .map { it.date }
                        eventDates.addAll(eventDates1)
                        // toSet collapses duplicates, so a day with both an item event and an
                        // outfit event counts once: dates A, B, B, C give 3.
                        FavoriteItemWrapper (
                            eventDates.toSet().toList().count(),
                            item.imageName
                        )
                    }
                // Drops unworn items and sorts the rest by day count, highest first; the sort is
                // stable, so ties keep their query order.
                val filteredItems = items.filter { it.count > 0 }.sortedByDescending { it.count }
                // Counts every item worn on at least one day, not just the top five, for the
                // details line.
                val bigItems = filteredItems.count()
                val topItems = filteredItems.subList(
                    0,
                    min(5, filteredItems.size)
                ).map { ReportGridItem(
                    it.imageName,
                    R.plurals.days_count.localizedPlural(it.count, it.count)
                )}
                val details = mutableListOf<String>()
                if (bigItems > 0) {
                    // Example: 3 worn items with 12 returned here gives 3 * 100 / 12 = 25.0 for
                    // formatPercent.
                    val bigItemsRate = bigItems * 100.0f / DBHelper.queryActiveItemsIn().size
                    details.add(R.string.annual_items_count.localizedString(bigItems, bigItemsRate.formatPercent()))
                }

                this.details = details
                this.items = topItems
                this.summary = R.string.report_favorite_items.localizedString(if (topItems.isNotEmpty()) " Top ${topItems.size}" else "")
            }
            ReportGridDataType.FavoriteOutfit -> {
                val today = makeDate(yearOffset, 0, 1, true)
                val tomorrow = today.plusYears(1)

                // Outfits are read in descending position order; because the later sort by count
                // is stable, outfits with equal counts keep this order.
                val items = DBHelper.realm
                    .where(Outfit::class.java)
                    .sort("position", Sort.DESCENDING)
                    .n()
                    .map { outfit ->
                        val eventDates = DBHelper.realm
                            .where(Event::class.java)
                            .h("type", EventType.Outfit.value)
                            .h("targetId", outfit.id)
                            .u("date", today)
                            .C("date", tomorrow)
                            .n()
                            .map { it.date }
                            .toMutableList()
                        FavoriteItemWrapper (
                            eventDates.toSet().toList().count(),
                            outfit.imageName
                        )
                    }
                val filteredItems = items.filter { it.count > 0 }.sortedByDescending { it.count }
                val bigItems = filteredItems.count()
                val topItems = filteredItems.subList(
                    0,
                    min(5, filteredItems.size)
                ).map { ReportGridItem(
                    it.imageName,
                    R.plurals.days_count.localizedPlural(it.count, it.count)
                )}
                val details = mutableListOf<String>()
                if (bigItems > 0) {
                    // Divides by the total outfit count, so 2 worn out of 8 outfits gives 25.0.
                    val bigItemsRate = bigItems * 100.0f / DBHelper.realm.where(Outfit::class.java).count()
                    details.add(R.string.annual_outfits_count.localizedString(bigItems, bigItemsRate.formatPercent()))
                }

                this.details = details
                this.items = topItems
                this.summary = R.string.report_favorite_outfits.localizedString(if (topItems.isNotEmpty()) " Top ${topItems.size}" else "")
            }
            else -> {
            }
        }
    }
}
