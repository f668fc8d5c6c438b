package utilities

import java.io.File
import tech.weldator.simplecloset.utils.appContext

/**
 * The folder where a backup's zip is written before upload and downloaded before restore, beside
 * the realm folder.
 */
class BackupDirectory {
    fun path(): String {
        val dir = File(appContext.filesDir, "backup")
        dir.mkdirs()
        return dir.absolutePath
    }
}
