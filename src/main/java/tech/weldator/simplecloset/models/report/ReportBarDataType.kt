/*
 * Enumerates the three bar-chart data kinds a report can group by.
 */
package tech.weldator.simplecloset.models.report

enum class ReportBarDataType {
    Season,
    Color,
    Occasion
}
