package report

/** Log tags and messages for requests whose failure is only reported to the log. */
object ReportCodes {
    /** A profile reload after a successful payment, so the new Pro status is stored. */
    const val PAYMENT_CODE = "Payment"
    const val PAYMENT_MESSAGE = "Reloading the profile after the payment failed"
}
