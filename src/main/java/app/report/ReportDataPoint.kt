package app.report

/** One point of a report line chart. */
class ReportDataPoint(@JvmField val value: Float)
