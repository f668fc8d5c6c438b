/*
 * Stores a first and last column, a pixel width and an optional format. Invoking it applies them
 * to the worksheet's sheet handle through the native writer and hands the status to checkResult.
 */
package tech.weldator.simplecloset.utils

import xlsxnative.checkResult
import xlsxnative.formatHandle

private class XlsxWorksheetSetColumnPixels3(
    private val worksheet: XlsxWorksheet,
    private val firstColumn: Int,
    private val lastColumn: Int,
    private val pixels: Int,
    private val format: XlsxFormat?,
) : () -> Unit {
    override fun invoke() {
        checkResult(
            "set column pixels",
            NativeXlsxWriter.setColumnPixels(
                worksheet.sheetHandle,
                firstColumn,
                lastColumn,
                pixels,
                format.formatHandle(),
            )
        )
    }
}
