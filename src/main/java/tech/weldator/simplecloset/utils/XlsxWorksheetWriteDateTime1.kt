/*
 * Splits an XlsxDateTime into year, month, day, hour, minute and second. It writes them to one
 * cell with a required format and returns the native status unchecked, in the () -> Int shape that
 * writeCell accepts.
 */
package tech.weldator.simplecloset.utils

import app.closet.support.XlsxDateTime
import xlsxnative.formatHandle

private class XlsxWorksheetWriteDateTime1(
    private val worksheet: XlsxWorksheet,
    private val row: Int,
    private val column: Int,
    private val value: XlsxDateTime,
    private val format: XlsxFormat,
) : () -> Int {
    override fun invoke(): Int = NativeXlsxWriter.writeDateTime(
        worksheet.sheetHandle,
        row,
        column,
        value.year,
        value.month,
        value.day,
        value.hour,
        value.minute,
        value.second,
        format.formatHandle(),
    )
}
