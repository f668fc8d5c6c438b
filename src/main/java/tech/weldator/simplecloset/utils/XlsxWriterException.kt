/*
 * An IOException with an optional error code: code 3 turns "x" into "x (error 3)".
 */
package tech.weldator.simplecloset.utils

import java.io.IOException

class XlsxWriterException(
    message: String,
    val errorCode: Int? = null,
) : IOException(
    if (errorCode == null) {
        message
    } else {
        "$message (error $errorCode)"
    }
)
