/*
 * Holds a cell position, image bytes, x and y offsets and x and y scale factors. On invoke it
 * inserts the image at that cell through the native writer. Unlike the embed path, it takes no
 * cell format, and the returned status goes to checkResult.
 */
package tech.weldator.simplecloset.utils

import xlsxnative.checkResult

private class XlsxWorksheetInsertImage1(
    private val worksheet: XlsxWorksheet,
    private val row: Int,
    private val column: Int,
    private val imageBytes: ByteArray,
    private val xOffset: Int,
    private val yOffset: Int,
    private val xScale: Double,
    private val yScale: Double,
) : () -> Unit {
    override fun invoke() {
        checkResult(
            "insert image",
            NativeXlsxWriter.insertImage(
                worksheet.sheetHandle,
                row,
                column,
                imageBytes,
                xOffset,
                yOffset,
                xScale,
                yScale,
            )
        )
    }
}
