/*
 * Writes a URL, passed through requireText, into one cell with an optional format. It returns the
 * native status as an Int for writeCell to check.
 */
package tech.weldator.simplecloset.utils

import xlsxnative.formatHandle
import xlsxnative.requireText

private class XlsxWorksheetWriteUrl1(
    private val worksheet: XlsxWorksheet,
    private val row: Int,
    private val column: Int,
    private val url: String,
    private val format: XlsxFormat?,
) : () -> Int {
    override fun invoke(): Int = NativeXlsxWriter.writeUrl(
        worksheet.sheetHandle,
        row,
        column,
        requireText(url, "URL"),
        format.formatHandle(),
    )
}
