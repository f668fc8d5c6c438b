/*
 * Lets the user reorder occasions stored in Realm. reloadItems loads every Occasion sorted by
 * ascending position, attaches a ResultsChangeListener, and turns each occasion into a
 * ManageOptionModel titled with its name. After a drag, onItemMoved reads the stored positions of
 * the two rows, fetches the occasion at the source position and runs MoveTransaction in Realm.
 * That transaction moves the occasions its query returns by one step toward the gap and sets the
 * dragged occasion's position to the target. The base list field must already hold the models from
 * reloadItems, because drags are resolved through it.
 */
package tech.weldator.simplecloset.models.manageOptions

import ai.onnxruntime.a_2
import android.content.Context
import app.util.StorageHelpers.queryValue
import helpers.shiftPosition
import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmResults
import io.realm.Sort
import app.closet.manage.ManageOptionModel
import app.closet.manage.ResultsChangeListener
import app.model2.ColorTag
import app.model2.Occasion
import app.model2.Positioned
import tech.weldator.simplecloset.utils.DBHelper

class ManageOccasionsDelegate(context: Context) : ManageOptionsDelegate(context) {
    /**
     * Shifts the items between the two positions by one and puts the moved item at its new position.
     */
    class MoveTransaction(
        val fromPos: Int,
        val toPos: Int,
        val movedItem: RealmModel
    ) : Realm.Transaction {
        /**
         * For example, dragging from position 4 to position 1 takes the else branch: each occasion
         * returned is shifted by +1 and the dragged occasion gets 1. Dragging from 1 to 4 shifts
         * them by -1.
         */
        override fun execute(realm: Realm) {
            val items: MutableList<RealmModel>
            val moveDirection: Int

            if (fromPos < toPos) {
                moveDirection = -1
                items = realm.where(Occasion::class.java).run {
                    q(fromPos)
                    D(toPos)
                    n().toMutableList()
                }
            }
            else {
                moveDirection = 1
                items = realm.where(Occasion::class.java).run {
                    s(toPos)
                    B(fromPos)
                    n().toMutableList()
                }
            }

            val affectedItems = mutableListOf<Any>()
            items.forEach {
                if (it is Positioned) {
                    shiftPosition(it, moveDirection)

                    if (it is ColorTag) {
                        it.tagLinks?.run {
                            affectedItems.addAll(toList())
                        } ?: return@forEach
                    }
                }
            }

            (movedItem as Positioned).position = toPos

            if (movedItem is ColorTag) {
                movedItem.tagLinks?.toList()?.let {
                    affectedItems.addAll(it)
                }
            }

            // Adding the moved occasion lets realm.U handle it in the same call as the shifted
            // ones.
            items.add(movedItem)

            realm.U(items)
        }
    }


    /**
     * These results are reassigned on each reload, after all listeners are removed from the
     * previous results.
     */
    lateinit var items: RealmResults<Occasion>
    lateinit var changeListener: ResultsChangeListener


    override fun onItemMoved(from: Int, to: Int) {
        // Row indexes come from the drag callback. A row whose target is not an Occasion makes
        // these casts throw.
        val fromItem = list[from].target as Occasion
        val toItem = list[to].target as Occasion

        val fromPos = fromItem.position
        val toPos = toItem.position

        val realm = DBHelper.getCurrentRealm()

        // Dropping onto a row with the same stored position leaves the database unchanged.
        if (fromPos != toPos) {
            // The occasion currently at fromPos is queried again by its position field. A null or
            // non-Positioned result ends in an IllegalArgumentException.
            val movedItem = queryValue(
                fromPos,
                realm.where(Occasion::class.java),
                "position"
            ) as RealmModel?
            if (movedItem is Positioned) {
                realm.E(
                    MoveTransaction(fromPos, toPos, movedItem)
                )
            }
            else {
                throw IllegalArgumentException("The target is not movable")
            }
        }
    }

    override fun reloadItems() {
        if (this::items.isInitialized) {
            this.items.removeAllChangeListeners()
        }
        items = a_2.e(
            DBHelper,
            Occasion::class.java,
            "position",
            Sort.ASCENDING
        ) as RealmResults<Occasion>
        changeListener = ResultsChangeListener(this, 1)
        items.l(changeListener)

        val viewModels = items.mapIndexed { index, occasion ->
            val title = occasion.name
            // Each row's corners depend on its index and the total count, so all models are
            // rebuilt on every reload.
            val cornerType = this.getCornerType(index, this.items.size)

            ManageOptionModel(title, occasion, cornerType)
        }

        // An empty result makes updateItems show a single empty-view row.
        this.updateItems(viewModels)
    }
}
