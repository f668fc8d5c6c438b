/*
 * Declares JNI bindings to a native spreadsheet writer loaded from the simplecloset_xlsx library.
 * Workbooks, formats and worksheets are referred to by Long handles. createWorkbook returns the
 * workbook handle, and addFormat and addWorksheet take it and return handles of their own. The
 * write and sizing calls then take worksheet and format handles. Text, paths, formulas and image
 * bytes cross as ByteArray, and most calls return an Int status from the native side.
 */
package tech.weldator.simplecloset.utils

object NativeXlsxWriter {
    init {
        // Runs when the object is first used, so a missing library fails here with
        // UnsatisfiedLinkError before any native call.
        System.loadLibrary("simplecloset_xlsx")
    }

    external fun createWorkbook(outputPath: ByteArray, tempDir: ByteArray): Long
    external fun addFormat(workbookHandle: Long): Long
    external fun setFormatBold(formatHandle: Long)
    external fun setFormatTextWrap(formatHandle: Long)
    external fun setFormatAlignment(formatHandle: Long, alignment: Int)
    external fun setFormatForegroundColor(formatHandle: Long, color: Int)
    external fun setFormatNumberPattern(formatHandle: Long, pattern: ByteArray): Int
    external fun addWorksheet(workbookHandle: Long, name: ByteArray?): Long
    external fun setColumnPixels(worksheetHandle: Long, firstColumn: Int, lastColumn: Int, pixels: Int, formatHandle: Long): Int
    external fun setRowHeight(worksheetHandle: Long, row: Int, height: Double, formatHandle: Long): Int
    external fun setRowPixels(worksheetHandle: Long, row: Int, pixels: Int, formatHandle: Long): Int
    external fun writeString(worksheetHandle: Long, row: Int, column: Int, value: ByteArray, formatHandle: Long): Int
    external fun writeNumber(worksheetHandle: Long, row: Int, column: Int, value: Double, formatHandle: Long): Int
    external fun writeBlank(worksheetHandle: Long, row: Int, column: Int, formatHandle: Long): Int
    external fun writeFormula(worksheetHandle: Long, row: Int, column: Int, formula: ByteArray, formatHandle: Long): Int
    external fun writeUrl(worksheetHandle: Long, row: Int, column: Int, url: ByteArray, formatHandle: Long): Int
    /**
     * Date and time are passed as separate integer fields, with a format handle for display.
     */
    external fun writeDateTime(
        worksheetHandle: Long,
        row: Int,
        column: Int,
        year: Int,
        month: Int,
        day: Int,
        hour: Int,
        minute: Int,
        second: Int,
        formatHandle: Long
    ): Int
    /**
     * Places an image using pixel offsets and scale factors. embedImage instead puts one into the
     * cell with a format and no offset or scale.
     */
    external fun insertImage(worksheetHandle: Long, row: Int, column: Int, imageData: ByteArray, xOffset: Int, yOffset: Int, xScale: Double, yScale: Double): Int
    external fun embedImage(worksheetHandle: Long, row: Int, column: Int, imageData: ByteArray, formatHandle: Long): Int
    /**
     * Ends the workbook begun by createWorkbook, taking its handle and returning an Int status.
     */
    external fun closeWorkbook(workbookHandle: Long): Int
}
