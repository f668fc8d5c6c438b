/*
 * On invoke, sets one row's height, given as a Double, with an optional format. It passes the
 * native status code to checkResult.
 */
package tech.weldator.simplecloset.utils

import xlsxnative.checkResult
import xlsxnative.formatHandle

private class XlsxWorksheetSetRowHeight2(
    private val worksheet: XlsxWorksheet,
    private val row: Int,
    private val height: Double,
    private val format: XlsxFormat?,
) : () -> Unit {
    override fun invoke() {
        checkResult(
            "set row height",
            NativeXlsxWriter.setRowHeight(worksheet.sheetHandle, row, height, format.formatHandle())
        )
    }
}
