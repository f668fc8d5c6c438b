package app.closet.support

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Where .xlsx exports are written: the "xlsx-export" folder of the cache, which the FileProvider
 * shares for opening and sending.
 */
object XlsxExportFiles {
    /** A new, empty file named after the prefix and the time, e.g. items_20240305_142501.xlsx. */
    fun createExportFile(cacheDir: File, prefix: String): File {
        val dir = File(cacheDir, "xlsx-export")
        if (!dir.isDirectory && !dir.mkdirs()) {
            throw IOException("Unable to create the export folder")
        }
        val stamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        var file = File(dir, "${prefix}_$stamp.xlsx")
        // A second export within the same second gets a numbered name.
        var n = 1
        while (!file.createNewFile()) {
            file = File(dir, "${prefix}_${stamp}_${n++}.xlsx")
        }
        return file
    }
}
