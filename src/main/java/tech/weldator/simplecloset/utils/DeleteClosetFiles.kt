/*
 * Removes a closet's storage on disk: its Realm database, the images directory beside it and any
 * leftover lock file. All three are located through DBHelper by closet id.
 */
package tech.weldator.simplecloset.utils

import io.realm.Realm
import java.io.File

internal class DeleteClosetFiles(
    private val closetId: Int
) {
    operator fun invoke() {
        val config = DBHelper.instance.buildRealmConfiguration(closetId)
        // Realm.deleteRealm throws if any instance of this configuration is still open.
        Realm.deleteRealm(config)

        DBHelper.instance.run {
            deleteDirectory(
                realmDirectoryPath +
                    "/" +
                    getRealmFileName(closetId) +
                    "-images",
                true
            )
        }

        File(DBHelper.instance.run {
            realmDirectoryPath +
                File.separator +
                getRealmFileName(closetId) +
                ".lock"
        }).apply {
            if (exists()) {
                delete()
            }
        }
    }
}
