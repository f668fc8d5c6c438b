/*
 * Captures a sheet, a cell position, image bytes and an optional format. When invoked, it embeds
 * the image in that cell through the native writer and passes the returned status code to
 * checkResult.
 */
package tech.weldator.simplecloset.utils

import xlsxnative.checkResult
import xlsxnative.formatHandle

private class XlsxWorksheetEmbedImage2(
    private val worksheet: XlsxWorksheet,
    private val row: Int,
    private val column: Int,
    private val imageBytes: ByteArray,
    private val cellFormat: XlsxFormat?,
) : () -> Unit {
    override fun invoke() {
        checkResult(
            "embed image",
            NativeXlsxWriter.embedImage(
                worksheet.sheetHandle,
                row,
                column,
                imageBytes,
                cellFormat.formatHandle(),
            )
        )
    }
}
