/*
 * Realm transaction that moves one positioned entry from position from to position to. Each
 * fetched entry that implements Positioned is shifted by one step, the moved entry gets position
 * to, and the moved entry plus the fetched entries go to the realm in a single final call.
 */
package tech.weldator.simplecloset.feature

import io.realm.Realm
import io.realm.RealmModel
import app.model2.Outfit
import app.model2.Positioned
import app.model2.ColorTag as StorageHolder
import app.util.ItemOrderHelper

/**
 * item must implement Positioned, or the cast in execute throws ClassCastException.
 */
internal class MoveItemTransaction(private val from: Int,
                                   private val to: Int,
                                   private val item : RealmModel):
    Realm.Transaction {

    override fun execute(realm: Realm) {
        // Shift the entries between both positions by one step, then put the moved entry at its target
        val step: Int
        val items: MutableList<RealmModel>
        // The move's direction sets the step: moving forward, for example from 2 to 5, gives step
        // -1, and moving backward gives step +1.
        if (from < to) {
            step = -1
            items =
                realm.where(Outfit::class.java)
                    .q(from)
                    .D(to)
                    .n()
                    .toMutableList()
        } else {
            step = 1
            items =
                realm.where(Outfit::class.java)
                    .s(to)
                    .B(from)
                    .n()
                    .toMutableList()
        }

        val itemsToPair = ArrayList<Any>()
        items.forEach {
            // Only entries that implement Positioned are shifted; any others stay in the list
            // unchanged and are still passed to the final call.
            if (it is Positioned) {
                ItemOrderHelper.shiftPosition(it, step)

                if (it is StorageHolder) {
                    it.tagLinks?.toList()?.let { storageLinks ->
                        itemsToPair.addAll(storageLinks)
                    }
                }
            }
        }
        (item as Positioned).position = to
        if (item is StorageHolder) {
            item.tagLinks?.toList()?.let { links ->
                itemsToPair.addAll(links)
            }
        }
        // The moved entry joins the shifted ones, so the final realm call receives every changed
        // entry together.
        items.add(item)

        realm.U(items)
    }
}
