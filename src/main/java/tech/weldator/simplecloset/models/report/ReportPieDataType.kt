/*
 * Enumerates the six groupings a report pie chart can use.
 */
package tech.weldator.simplecloset.models.report

enum class ReportPieDataType {
    Category,
    Brand,
    Style,
    Price,
    EventType,
    Album
}
