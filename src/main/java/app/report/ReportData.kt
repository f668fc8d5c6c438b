package app.report

import app.model2.Item2
import dates.DateUtils
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.enums.ItemStatus
import tech.weldator.simplecloset.models.report.ReportLineDataType
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.getFormattedString

/**
 * Data of one report line chart for `year`: one point a month, the count of items bought in tab
 * 0 and the money spent on them in tab 1. A year of 0 gives no points.
 */
class ReportData(
    val type: ReportLineDataType,
    val contentType: ContentType
) {
    var year = 0

    @JvmField
    val typeLabel: ContentType = contentType

    @JvmField
    var title: String = ""

    /** The count/price toggle is shown. */
    @JvmField
    val toggleLabels: Boolean = true

    @JvmField
    var itemsTab0: List<ReportDataPoint> = emptyList()

    @JvmField
    var itemsTab1: List<ReportDataPoint> = emptyList()

    @JvmField
    var summaryItems: List<String> = emptyList()

    init {
        refresh()
    }

    fun refresh() {
        when (type) {
            ReportLineDataType.Purchase -> {
                title = getFormattedString(R.string.report_purchase_item)
                if (year == 0) {
                    itemsTab0 = emptyList()
                    itemsTab1 = emptyList()
                    return
                }
                val counts = mutableListOf<ReportDataPoint>()
                val prices = mutableListOf<ReportDataPoint>()
                var start = DateUtils.createDate(year, 0, 1, true)
                for (month in 0 until 12) {
                    val end = DateUtils.addMonths(start, 1)
                    // Only Normal-status items bought within the month count.
                    val items = DBHelper.getCurrentRealm().where(Item2::class.java)
                        .equalTo("status", ItemStatus.Normal.value)
                        .greaterThanOrEqualTo("purchaseDate", start)
                        .lessThan("purchaseDate", end)
                        .findAll()
                    counts.add(ReportDataPoint(items.size.toFloat()))
                    prices.add(ReportDataPoint(items.sumOf { it.price.toDouble() }.toFloat()))
                    start = end
                }
                itemsTab0 = counts
                itemsTab1 = prices
            }
        }
    }
}
