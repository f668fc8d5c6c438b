/*
 * Replaces an outfit's label slots and item list, then rewrites its note as the distinct item ids,
 * sorted and comma-separated.
 */
package tech.weldator.simplecloset.utils

import io.realm.internal.RealmObjectProxy
import app.model2.CollageSlot
import app.model2.Item2
import app.model2.Outfit2

internal class SaveLabelOutfitBlock(
    private val outfit: Outfit2,
    private val labels: List<CollageSlot>,
    private val items: ArrayList<Item2>
): () -> Unit {

    override fun invoke() {
        // The stored slots of a managed outfit are deleted from Realm before the new labels are
        // added.
        when (outfit) {
            is RealmObjectProxy -> {
                outfit.activeItems.deleteAllFromRealm()
            }
        }
        outfit.activeItems.addAll(labels)

        outfit.items.run {
            clear()
            addAll(items)
        }
        outfit.note = items.map {
            it.id
        }.distinct().sorted().joinToString(",")
    }
}
