/*
 * Moves items into another closet by running ImageMigration as a transaction on that closet's
 * realm. The items are loaded by id from the current realm, the sources are optionally deleted,
 * both realms are closed and completion runs on the main thread. Must be called from a coroutine.
 */
package tech.weldator.simplecloset.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model2.Item2
import app.closet.support.ImageMigration

internal class MoveItemsToCloset(
    private val itemIds: Array<Int>,
    private val closetId: Int,
    private val shouldDelete: Boolean,
    private val completion: () -> Unit
) {
    suspend operator fun invoke() {
        val currentRealm = DBHelper.instance.getCurrentRealm()
        // Refreshing brings this thread's realm to the latest committed data before the id query
        // runs.
        currentRealm.refresh()
        val items = currentRealm
            .where(Item2::class.java)
            .`in`(Item2::id.name, itemIds)
            .findAll()

        val realm = DBHelper.instance.getRealmForCloset(closetId)
        // If the target closet's realm is null, the current realm is closed, the loading popup is
        // cleared and completion is never called.
        if (realm == null) {
            currentRealm.close()
            withContext(Dispatchers.Main) {
                ClearLoadingPopup().invoke()
            }
            return
        }

        realm.refresh()
        realm.executeTransaction(ImageMigration(
            items,
            realm,
            closetId
        ))
        // Deletion runs only after the migration transaction has finished, so the items stay
        // readable while they are migrated.
        if (shouldDelete) {
            DBHelper.instance.deleteItems(items.map { i -> i.id })
        }
        currentRealm.close()
        realm.close()
        withContext(Dispatchers.Main) {
            MoveDoneCallback(completion).invoke()
        }
    }
}
