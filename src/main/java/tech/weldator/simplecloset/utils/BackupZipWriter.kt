/*
 * Writes a ZIP backup of selected files, and of the direct children of selected directories, into
 * a temporary ".partial" file, then moves it to the final name. Sources are first collected into
 * size and timestamp snapshots, and their total size is checked against free space. Each file is
 * then copied with cancellation checks and progress from 0 to 99. The archive is reread to confirm
 * every entry before the rename, and 100 is reported last.
 */
package tech.weldator.simplecloset.utils

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

object BackupZipWriter {
    /**
     * Snapshot taken when collecting, so later checks can detect a file that grew, shrank or was
     * touched during the backup.
     */
    private data class Source(
        val file: File,
        val entryName: String,
        val size: Long,
        val modified: Long,
    )

    /**
     * Entry names are relative to base, so a base of /data/x and a candidate /data/x/img/a.jpg
     * give "img/a.jpg".
     */
    private fun collectSource(
        base: File,
        names: HashSet<String>,
        sources: ArrayList<Source>,
        candidate: File
    ) {
        if (!candidate.isFile || !candidate.canRead()) {
            throw IOException("Unreadable backup source")
        }
        val resolved = candidate.absoluteFile
        // Throws IllegalArgumentException when the file cannot be expressed relative to base.
        val entryName = resolved.relativeTo(base).path
        // ZIP entries always use "/" as their separator, even on Windows.
        val slashEntryName = if (File.separatorChar == '/') {
            entryName
        } else {
            entryName.replace(File.separatorChar, '/')
        }
        /**
         * Rejects files outside base and any second file that maps to the same entry name.
         */
        if (slashEntryName.startsWith("../") || !names.add(slashEntryName)) {
            throw IOException("Invalid backup entry")
        }
        sources += Source(
            candidate,
            slashEntryName,
            candidate.length(),
            candidate.lastModified(),
        )
    }

    /**
     * Free space is read from the backup's parent directory; with no parent it counts as 0, which
     * is always below the required minimum.
     */
    suspend fun writeBackup(
        selectedPaths: List<String>,
        backup: File,
        progress: suspend (Int) -> Unit,
    ) = write(selectedPaths, backup, { backup.absoluteFile.parentFile?.usableSpace ?: 0 }, progress)

    /**
     * Throws when the file's length or modification time differs from the snapshot, or when it is
     * no longer a regular file.
     */
    private fun verifyUnchanged(source: Source) {
        if (!source.file.isFile ||
            source.file.length() != source.size ||
            source.file.lastModified() != source.modified
        ) throw BackupSourceChangedException()
    }

    private suspend fun write(
        selectedPaths: List<String>,
        backup: File,
        availableBytes: () -> Long,
        progress: suspend (Int) -> Unit,
    ) {
        if (selectedPaths.isEmpty()) throw IOException("No backup sources")
        // All entry names are taken relative to the parent of the first selected path.
        val base = File(selectedPaths.first()).absoluteFile.parentFile ?: throw IOException(
            "Missing source directory"
        )
        val sources = ArrayList<Source>()
        val names = HashSet<String>()
        selectedPaths.forEach {
            coroutineContext.ensureActive()
            val source = File(it)
            if (source.isDirectory) {
                // Only one level is listed; a subdirectory fails the isFile check in collectSource
                // and aborts the backup.
                source.listFiles()?.forEach { file ->
                    coroutineContext.ensureActive()
                    collectSource(base, names, sources, file)
                }
                    ?: throw IOException("Unreadable image directory")
            } else {
                collectSource(base, names, sources, source)
            }
        }
        if (sources.isEmpty()) throw IOException("No backup files")
        // The sum is checked before each addition so that it cannot overflow a Long.
        val total = sources.fold(0L) { sum, source ->
            if (source.size < 0 || source.size > Long.MAX_VALUE - sum) {
                throw IOException("Backup is too large")
            }
            sum + source.size
        }
        val available = availableBytes()
        // Reserve extra space for ZIP entry and directory metadata.
        val requiredMargin = (sources.size.toLong() * 1024L + total / 100L)
            .coerceAtLeast(16L shl 20)
        if (total < 0 || requiredMargin > Long.MAX_VALUE - total) {
            throw IOException("Backup is too large")
        }
        // For three files totalling 524,288,000 bytes, the margin is 3,072 + 5,242,880, which is
        // raised to the 16,777,216-byte floor.
        val required = total + requiredMargin
        if (available < required) throw BackupSpaceException()
        coroutineContext.ensureActive()
        if (backup.exists()) throw IOException("Backup output already exists")
        // createNewFile fails rather than overwriting when a leftover temporary file exists.
        val temporary = File(backup.path + ".partial")
        if (!temporary.createNewFile()) throw IOException("Backup temporary file already exists")
        // Set only after the rename, so the catch block deletes the final file only once it
        // exists.
        var completed = false
        try {
            val buffer = ByteArray(65536)
            var copied = 0L
            var lastPrinted = 0
            progress(0)
            ZipOutputStream(FileOutputStream(temporary).buffered()).use { output ->
                sources.forEach { source ->
                    coroutineContext.ensureActive()
                    verifyUnchanged(source)
                    output.putNextEntry(ZipEntry(source.entryName))
                    var sourceCopied = 0L
                    source.file.inputStream().use { input ->
                        while (true) {
                            coroutineContext.ensureActive()
                            val read = input.read(buffer)
                            if (read == -1) break
                            if (read == 0) continue
                            // Stops the copy as soon as more bytes arrive than the snapshot
                            // recorded.
                            if (read.toLong() > source.size - sourceCopied)
                                throw BackupSourceChangedException()
                            output.write(buffer, 0, read)
                            sourceCopied += read.toLong()
                            copied += read.toLong()
                            // For example, 512 of 1,000 bytes gives 51; the cap at 99 keeps 100
                            // for after the rename.
                            val percent = if (total <= 0) 0
                            else ((copied.toDouble() / total.toDouble()) * 100).toInt()
                                .coerceIn(0, 99)
                            if (percent != lastPrinted) {
                                lastPrinted = percent
                                progress(percent)
                            }
                        }
                    }
                    if (sourceCopied != source.size) throw BackupSourceChangedException()
                    verifyUnchanged(source)
                    output.closeEntry()
                }
            }
            coroutineContext.ensureActive()
            if (copied != total) throw IOException("Incomplete backup")
            // Reopening the finished archive confirms both the entry count and each entry's
            // recorded size.
            ZipFile(temporary).use { archive ->
                if (archive.size() != sources.size) throw IOException("Incomplete backup entries")
                sources.forEach { source ->
                    coroutineContext.ensureActive()
                    verifyUnchanged(source)
                    if (archive.getEntry(source.entryName)?.size != source.size) {
                        throw IOException("Incomplete backup entry")
                    }
                }
            }
            coroutineContext.ensureActive()
            // renameTo returns false instead of throwing, so failure is turned into an IOException
            // here.
            if (!temporary.renameTo(backup)) throw IOException("Cannot finish backup file")
            completed = true
            progress(100)
            coroutineContext.ensureActive()
        } catch (e: Throwable) {
            // The finished backup is removed again if anything fails after it was moved into place.
            if (completed) backup.delete()
            throw e
        } finally {
            temporary.delete()
        }
    }
}
