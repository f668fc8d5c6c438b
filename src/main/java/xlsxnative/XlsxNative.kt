package xlsxnative

import tech.weldator.simplecloset.utils.XlsxFormat
import tech.weldator.simplecloset.utils.XlsxWriterException

/**
 * A native writer call returns 0 on success; any other status fails the named operation.
 */
fun checkResult(operation: String, status: Int) {
    if (status != 0) {
        throw XlsxWriterException("Unable to $operation", status)
    }
}

/**
 * Text crosses to the native writer as UTF-8 bytes; a NUL character would cut it short there.
 */
fun requireText(value: String, label: String): ByteArray {
    require(value.indexOf('\u0000') < 0) { "The $label must not contain a NUL character" }
    return value.toByteArray(Charsets.UTF_8)
}

/** No format is handle 0. */
fun XlsxFormat?.formatHandle(): Long = this?.handle ?: 0L
