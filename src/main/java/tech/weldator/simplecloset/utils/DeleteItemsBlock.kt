/*
 * Realm transaction block that deletes the given items after first deleting what depends on them.
 * For each item that means its linked collage, idea and smart outfits, its events, its photos with
 * their image files, and the image named by its barcode.
 */
package tech.weldator.simplecloset.utils

import io.realm.Realm
import io.realm.RealmResults
import app.model2.Item2

internal class DeleteItemsBlock(
    private val items: RealmResults<Item2>
): (Realm) -> Unit {
    override fun invoke(it: Realm) {
        items.forEach { item ->
            DBHelper.instance.run {
                item.queryOutfitsCollage()?.deleteAllFromRealm()
                item.queryOutfitsIdea()?.deleteAllFromRealm()
                item.queryOutfitsSmart()?.deleteAllFromRealm()
                item.queryEvents().deleteAllFromRealm()
            }
            item.photos.forEach { p ->
                ImageManager.deleteImageByName(p.imageName)
            }
            item.photos.deleteAllFromRealm()
            ImageManager.deleteImageByName(item.barcode)
        }
        // Items are deleted last, after every dependent query that reads them has run.
        items.deleteAllFromRealm()
    }
}
