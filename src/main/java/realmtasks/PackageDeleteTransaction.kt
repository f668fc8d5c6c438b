package realmtasks

import app.model2.Closet
import io.realm.Realm

/**
 * Deletes the package pkg with its note picture records; its items and outfits stay. The picture
 * files are removed by the caller after the commit. kind is the caller's transaction number and
 * changes nothing here.
 */
class PackageDeleteTransaction(private val pkg: Closet, private val kind: Int) : Realm.Transaction {
    override fun execute(realm: Realm) {
        pkg.attachments.deleteAllFromRealm()
        pkg.deleteFromRealm()
    }
}
