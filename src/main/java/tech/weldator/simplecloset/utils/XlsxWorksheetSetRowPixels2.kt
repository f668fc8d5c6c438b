/*
 * Works like the row-height setter but takes an integer pixel size. Invoking it calls the native
 * writer and checks the returned status.
 */
package tech.weldator.simplecloset.utils

import xlsxnative.checkResult
import xlsxnative.formatHandle

private class XlsxWorksheetSetRowPixels2(
    private val worksheet: XlsxWorksheet,
    private val row: Int,
    private val pixels: Int,
    private val format: XlsxFormat?,
) : () -> Unit {
    override fun invoke() {
        checkResult(
            "set row pixels",
            NativeXlsxWriter.setRowPixels(worksheet.sheetHandle, row, pixels, format.formatHandle())
        )
    }
}
