package app.report

/**
 * One cell of a report grid: the image of an item or outfit and the text under it.
 */
data class ReportGridItem(
    val imageName: String,
    val label: String
)
