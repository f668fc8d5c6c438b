/*
 * Runs as a Realm transaction that moves one record to position to. It queries Item2 with bounds
 * set from from and to, moves each Positioned result one place against the move, and gives the
 * record position to. It then passes the results and the record to realm.U.
 */
package tech.weldator.simplecloset.feature

import io.realm.Realm
import io.realm.RealmModel
import app.model2.ColorTag
import app.model2.Item2
import app.model2.Positioned
import app.util.ItemOrderHelper

class ReorderTransaction(
    private val from: Int,
    private val to: Int,
    private val item: RealmModel
) : Realm.Transaction {

    override fun execute(realm: Realm) {
        val itemsToUpdate: MutableList<RealmModel>
        val direction: Int

        // Items between the old and the new position shift by one place
        if (from < to) {
            // Moving toward a larger position shifts the others by -1; for example, from 2 to 5
            // gives direction -1 and bounds from 2 and 5.
            direction = -1
            itemsToUpdate = realm.where(Item2::class.java).run {
                q(from)
                D(to)
                findAll().toMutableList<RealmModel>()
            }
        } else {
            // Moving toward a smaller or equal position shifts the others by +1.
            direction = 1
            itemsToUpdate = realm.where(Item2::class.java).run {
                s(to)
                B(from)
                findAll().toMutableList<RealmModel>()
            }
        }

        val linksToUpdate = mutableListOf<RealmModel>()

        itemsToUpdate.forEach {
            // Only Positioned results are shifted; others stay in the list unchanged and still go
            // to realm.U.
            if (it is Positioned) {
                ItemOrderHelper.updatePosition(it, direction)

                if (it is ColorTag) {
                    // A null tagLinks skips only this element, not the rest of the loop.
                    val links = it.tagLinks ?: return@forEach
                    linksToUpdate.addAll(links.toList())
                }
            }
        }

        (item as Positioned).also {
            // item must be Positioned or the cast throws ClassCastException.
            it.position = to
        }

        if (item is ColorTag) {
            val links = item.tagLinks
            if (links != null) {
                linksToUpdate.addAll(links.toList())
            }
        }

        // The moved record is appended so it goes to realm.U along with the shifted ones.
        itemsToUpdate.add(item)

        realm.U(itemsToUpdate)
    }
}
