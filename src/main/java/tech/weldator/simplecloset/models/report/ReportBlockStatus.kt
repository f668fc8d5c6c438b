/*
 * Four report block states: past or future, each either empty or full.
 */
package tech.weldator.simplecloset.models.report

enum class ReportBlockStatus {
    PastEmpty,
    PastFull,
    FutureEmpty,
    FutureFull
}
