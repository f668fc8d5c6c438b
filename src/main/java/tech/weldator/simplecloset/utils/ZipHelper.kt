/*
 * Extracts a zip archive on the IO dispatcher and reports start, percentage progress, completion
 * or failure to a ProgressCallback on the main dispatcher. A first pass sums the uncompressed
 * sizes of all entries. A second pass writes each entry under the destination directory and
 * reports the running share of that sum. The callbacks arrive in order: onUnzipStart, then one
 * onProgress per entry inside the destination, then onFinished or onUnzipFailed.
 */
package tech.weldator.simplecloset.utils

import ando.file.core.a_2
import app.closet.support.ProgressCallback
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ZipHelper {

    /**
     * Each call creates a new parentless scope, and the returned Job is the only handle for
     * cancelling or awaiting the extraction.
     */
    fun unzip(zipPath: String, destDir: String, listener: ProgressCallback): Job =
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main) {
                listener.onUnzipStart()
            }
            // A failed read or write ends the unzip with onUnzipFailed instead of onFinished.
            try {

            // Total uncompressed size used for progress; 0 if the archive can't be read
            val zipSize = try {
                var size = 0L
                ZipFile(zipPath).use { countFile ->
                    val entries = countFile.entries()
                    while (entries.hasMoreElements()) {
                        val entry = entries.nextElement() ?: continue
                        size += entry.size
                    }
                }
                size
            } catch (e: IOException) {
                0L
            }

            val zipFile = ZipFile(zipPath)
            var bytesExtractedTotal = 0L
            // The canonical form resolves ".." segments and symlinks, so the prefix check below
            // compares real paths.
            val destDirPath = File(destDir).canonicalPath

            zipFile.use { zipFile.entries().asSequence().forEach { entry ->
                val zipEntry = File(destDir, entry.name)
                // Skip entries that would resolve outside the destination directory
                if (!zipEntry.canonicalPath.startsWith(destDirPath + File.separator)) return@forEach
                if (entry.isDirectory) zipEntry.mkdirs() else zipEntry.parentFile?.mkdirs()

                // The size is added before the write and also for directories, so progress moves
                // per entry by its declared size. For example, entries of 100 and 300 bytes in a
                // 400-byte total report 25, then 100. Skipped entries are never counted.
                bytesExtractedTotal += entry.size

                if (!entry.isDirectory) {
                    BufferedInputStream(zipFile.getInputStream(entry)).use { inputStream ->
                        BufferedOutputStream(FileOutputStream(zipEntry)).use { outputStream ->
                            inputStream.copyTo(outputStream)
                        }
                    }
                }

                withContext(Dispatchers.Main) {
                    listener.onProgress(bytesExtractedTotal.toFloat().div(zipSize).times(100).toInt())
                }
            } }

            withContext(Dispatchers.Main) {
                listener.onFinished()
            }

            // This runs only after onFinished has been dispatched and only if no IOException was
            // thrown during extraction.
            a_2.a_5.c(File(zipPath))
            } catch (e: IOException) {
                withContext(Dispatchers.Main) {
                    listener.onUnzipFailed(e.localizedMessage ?: "")
                }
            }
        }
}
