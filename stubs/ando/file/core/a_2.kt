package ando.file.core

import java.io.File

/**
 * Stand-in for FileOperator's FileUtils object (ando.file.core, not served), under its R8 name:
 * a = copy a file into a folder under a new name, c = delete a file or folder. a_5 is the
 * instance the Java callers use.
 */
object a_2 {
    @JvmField
    val a_5: a_2 = this

    /** Copies [file] to [destDir]/[name], making the folder; null when the source is missing or the copy fails. */
    @JvmStatic
    fun a(file: File?, destDir: String?, name: String?): File? {
        if (file == null || !file.isFile || destDir.isNullOrBlank() || name.isNullOrBlank()) {
            return null
        }
        val dir = File(destDir)
        if (!dir.isDirectory) {
            dir.mkdirs()
        }
        return try {
            file.copyTo(File(dir, name), true)
        } catch (e: Exception) {
            null
        }
    }

    /** Deletes [file] (a folder with everything in it); true when nothing is left. */
    @JvmStatic
    fun c(file: File?): Boolean {
        if (file == null || !file.exists()) {
            return false
        }
        return file.deleteRecursively()
    }
}
