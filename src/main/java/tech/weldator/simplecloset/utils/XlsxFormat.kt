/*
 * A fluent wrapper around a native cell-format handle owned by a workbook. Each setter runs its
 * native call inside workbook.withOpenWorkbook and returns this, so calls can be chained.
 * setNumberPattern rejects an empty pattern before touching the workbook and passes the native
 * status, with an action label, to checkResult. Horizontal and vertical alignment both use the
 * same native setFormatAlignment and differ only in the nativeValue of each enum.
 */
package tech.weldator.simplecloset.utils

import app.closet.support.XlsxWorkbook
import xlsxnative.checkResult
import xlsxnative.requireText

class XlsxFormat(
    @JvmField val workbook: XlsxWorkbook,
    @JvmField val handle: Long
) {
    fun setBold(): XlsxFormat {
        workbook.withOpenWorkbook {
            NativeXlsxWriter.setFormatBold(handle)
        }
        return this
    }

    fun setNumberPattern(pattern: String): XlsxFormat {
        // Because this check comes first, an empty pattern throws IllegalArgumentException before
        // withOpenWorkbook is entered.
        require(pattern.isNotEmpty()) { "Number format must not be empty" }
        workbook.withOpenWorkbook {
            checkResult(
                "set number format",
                NativeXlsxWriter.setFormatNumberPattern(
                    handle,
                    requireText(pattern, "number format")
                )
            )
        }
        return this
    }

    fun setTextWrap(): XlsxFormat {
        workbook.withOpenWorkbook {
            NativeXlsxWriter.setFormatTextWrap(handle)
        }
        return this
    }

    fun setHorizontalAlignment(alignment: XlsxHorizontalAlignment): XlsxFormat {
        workbook.withOpenWorkbook {
            NativeXlsxWriter.setFormatAlignment(handle, alignment.nativeValue)
        }
        return this
    }

    fun setVerticalAlignment(alignment: XlsxVerticalAlignment): XlsxFormat {
        workbook.withOpenWorkbook {
            NativeXlsxWriter.setFormatAlignment(handle, alignment.nativeValue)
        }
        return this
    }

    fun setForegroundColor(rgb: Int): XlsxFormat {
        workbook.withOpenWorkbook {
            NativeXlsxWriter.setFormatForegroundColor(handle, rgb)
        }
        return this
    }
}
