package report

/**
 * One bar row of a report list: its label, the value text beside the bar and the amount the bar's
 * length follows.
 */
data class ReportItem(
    val label: String,
    val value: String,
    val amount: Int
)
