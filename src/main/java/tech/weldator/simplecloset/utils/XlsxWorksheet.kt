/*
 * Wraps a native sheet handle and writes strings, numbers and formulas into its cells. Each public
 * write checks its own arguments, then hands a native call as a lambda to writeCell. writeCell
 * checks the coordinates and checks the format against the owning workbook. It then runs the
 * lambda inside withOpenWorkbook and passes the integer result to checkResult with the operation
 * name. Every native call goes through the same sheetHandle.
 */
package tech.weldator.simplecloset.utils

import app.closet.support.XlsxWorkbook
import xlsxnative.checkResult
import xlsxnative.formatHandle
import xlsxnative.requireText

class XlsxWorksheet internal constructor(
    val cellBuilder: XlsxWorkbook,
    val sheetHandle: Long,
) {
    fun writeCell(
        row: Int,
        column: Int,
        format: XlsxFormat?,
        operation: String,
        write: () -> Int,
    ) {
        // XLSX sheets hold at most 1,048,576 rows and 16,384 columns
        require(row in 0 until 1048576) { "Row is outside the XLSX range" }
        require(column in 0 until 16384) { "Column is outside the XLSX range" }
        // The format is checked against cellBuilder before the write lambda runs.
        cellBuilder.checkFormatBelongs(format)
        // The write lambda is invoked only inside withOpenWorkbook.
        cellBuilder.withOpenWorkbook {
            checkResult(operation, write())
        }
    }

    fun writeString(
        row: Int,
        column: Int,
        value: String,
        format: XlsxFormat?,
    ) {
        // requireText and formatHandle run lazily inside writeCell's lambda, so they come after
        // the row and column checks.
        writeCell(row, column, format, "write string") {
            NativeXlsxWriter.writeString(
                sheetHandle,
                row,
                column,
                requireText(value, "cell text"),
                format.formatHandle(),
            )
        }
    }

    fun writeNumber(
        row: Int,
        column: Int,
        value: Double,
        format: XlsxFormat?,
    ) {
        // NaN and both infinities are rejected here, before writeCell checks the coordinates.
        require(value.isFinite()) { "Number must be finite" }
        writeCell(row, column, format, "write number") {
            NativeXlsxWriter.writeNumber(sheetHandle, row, column, value, format.formatHandle())
        }
    }

    fun writeFormula(
        row: Int,
        column: Int,
        formula: String,
        format: XlsxFormat?,
    ) {
        // Only emptiness is checked here; requireText checks the formula text later, inside the
        // lambda.
        require(formula.isNotEmpty()) { "Formula must not be empty" }
        writeCell(row, column, format, "write formula") {
            NativeXlsxWriter.writeFormula(
                sheetHandle,
                row,
                column,
                requireText(formula, "formula"),
                format.formatHandle(),
            )
        }
    }
}
