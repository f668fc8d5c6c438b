/*
 * Returns the raw native status from writing a blank, optionally formatted cell. Its () -> Int
 * shape matches writeCell's write parameter, which checks that status.
 */
package tech.weldator.simplecloset.utils

import xlsxnative.formatHandle

private class XlsxWorksheetWriteBlank1(
    private val worksheet: XlsxWorksheet,
    private val row: Int,
    private val column: Int,
    private val format: XlsxFormat?,
) : () -> Int {
    override fun invoke(): Int = NativeXlsxWriter.writeBlank(
        worksheet.sheetHandle,
        row,
        column,
        format.formatHandle(),
    )
}
