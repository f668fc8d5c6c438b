/*
 * Counts labels into an insertion-ordered map while the object is built. The source is either the
 * active items from DBHelper or every Outfit2 in the current Realm. Each label's count then
 * becomes a ReportItem carrying the count and its share of the total.
 */
package app.report

import app.model2.Outfit2
import report.ReportItem
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.enums.Season
import tech.weldator.simplecloset.extensions.formatPercent
import tech.weldator.simplecloset.models.report.ReportBarDataType
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.getFormattedString

/**
 * Data of one report bar list: how many active items, or outfits, fall under each season, colour
 * or occasion, largest first. Computed once, from the constructor.
 */
class ReportBarData(
    val dataType: ReportBarDataType,
    val type: ContentType
) {
    var title: String = ""
    var items: List<ReportItem> = emptyList()

    init {
        // LinkedHashMap keeps labels in first-seen order, and sortedByDescending is stable, so
        // labels with equal counts stay in that order.
        val counts = LinkedHashMap<String, Int>()
        fun count(label: String) {
            counts[label] = (counts[label] ?: 0) + 1
        }
        // total is the number of items or outfits, not of labels. An entry listed under several
        // labels counts once for each, so shares can add up past 100%: 4 items each in two seasons
        // give 200% in all.
        var total = 0
        when (type) {
            ContentType.Item -> {
                val items = DBHelper.queryActiveItemsIn()
                total = items.size
                when (dataType) {
                    ReportBarDataType.Season -> {
                        title = getFormattedString(R.string.item_season)
                        items.forEach { item -> Season.fromCsv(item.seasons).forEach { count(it.text()) } }
                    }
                    ReportBarDataType.Color -> {
                        title = getFormattedString(R.string.item_color)
                        // An item whose sources list is null adds nothing.
                        items.forEach { item -> item.sources?.forEach { tag -> count(tag.displayName) } }
                    }
                    // This pairing leaves the title empty and counts nothing, so items stays an
                    // empty list, as the else branch does for other content types.
                    ReportBarDataType.Occasion -> {}
                }
            }
            ContentType.Outfit -> {
                val outfits = DBHelper.getCurrentRealm().where(Outfit2::class.java).findAll()
                total = outfits.size
                when (dataType) {
                    ReportBarDataType.Season -> {
                        title = getFormattedString(R.string.item_season)
                        // An outfit keeps its seasons in description (the query name seasonsString)
                        outfits.forEach { outfit -> Season.fromCsv(outfit.description).forEach { count(it.text()) } }
                    }
                    // Each occasion of an outfit adds one under its name.
                    ReportBarDataType.Occasion -> {
                        title = getFormattedString(R.string.outfit_occasion)
                        outfits.forEach { outfit -> outfit.occasions.forEach { count(it.name) } }
                    }
                    // Outfits have no colour bars here, so this case ends with an empty title and
                    // list.
                    ReportBarDataType.Color -> {}
                }
            }
            else -> {}
        }
        // The value beside each bar is the count and its share of all items or outfits, e.g.
        // "3 (25%)".
        items = counts.entries
            .sortedByDescending { it.value }
            .map { (label, amount) ->
                ReportItem(label, "$amount (${(amount * 100f / total).formatPercent()})", amount)
            }
    }
}
