/*
 * Enumerates the four data kinds a yearly report block can draw from.
 */
package tech.weldator.simplecloset.models.report

enum class ReportYearBlockDataType {
    Purchase,
    CalendarEvent,
    CalendarDiary,
    Date
}
