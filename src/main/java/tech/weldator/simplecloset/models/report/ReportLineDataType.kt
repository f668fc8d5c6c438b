/*
 * Single-value enum naming the one line-chart data kind, Purchase.
 */
package tech.weldator.simplecloset.models.report

enum class ReportLineDataType {
    Purchase
}
