package tech.weldator.simplecloset.utils

import app.model2.Combination
import app.model2.Item2
import app.model2.Outfit
import app.model2.Outfit2
import io.realm.RealmResults
import java.io.File

// The records that hold an item (DeleteItemsBlock deletes them with it) and the closet folder
// helpers DeleteClosetFiles calls, under the names they use.

/** The collage outfits that hold the item. */
fun Item2.queryOutfitsCollage(): RealmResults<Outfit2>? = getLinkedOutfits()

/** The ideas that hold the item. */
fun Item2.queryOutfitsIdea(): RealmResults<Outfit> =
    DBHelper.getCurrentRealm().where(Outfit::class.java).equalTo("items.id", readId()).findAll()

/** The random rules that hold the item. */
fun Item2.queryOutfitsSmart(): RealmResults<Combination> =
    DBHelper.getCurrentRealm().where(Combination::class.java).equalTo("items.id", readId()).findAll()

/** The folder of the closets' Realm files. */
val DBHelper.realmDirectoryPath: String get() = getRealmDirectoryPath()

/** Deletes what the folder at [path] holds, and the folder too when [deleteSelf] is set. */
fun DBHelper.deleteDirectory(path: String, deleteSelf: Boolean) {
    val dir = File(path)
    if (deleteSelf) {
        dir.deleteRecursively()
    } else {
        dir.listFiles()?.forEach { it.deleteRecursively() }
    }
}
