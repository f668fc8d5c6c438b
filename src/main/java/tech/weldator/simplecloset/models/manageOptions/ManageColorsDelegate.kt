/*
 * Lets the user reorder color tags stored in Realm. reloadItems reads every ColorTag sorted by
 * ascending position, registers a change listener, builds one ManageOptionModel per tag with a
 * corner type, and passes the models to updateItems. When a row is dragged, onItemMoved turns the
 * two row indexes into stored positions, looks up the tag at the source position and runs
 * MoveTransaction. MoveTransaction shifts the tags its query returns by one step and gives the
 * moved tag the target position. reloadItems must have filled list before a move, because row
 * indexes are resolved through list.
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
import app.closet.manage.OptionsChangeListener
import app.model2.ColorTag
import app.model2.Positioned
import tech.weldator.simplecloset.utils.DBHelper

class ManageColorsDelegate(context: Context) : ManageOptionsDelegate(context) {
    /**
     * Shifts the items between the two positions by one and puts the moved item at its new position.
     */
    class MoveTransaction(
        val fromPos: Int,
        val toPos: Int,
        val movedItem: RealmModel
    ) : Realm.Transaction {
        /**
         * For example, a move from position 2 to position 5 takes the first branch: each tag the
         * query returns is shifted by -1 and the moved tag gets 5. A move from 5 to 2 shifts the
         * tags by +1 instead.
         */
        override fun execute(realm: Realm) {
            val items: MutableList<RealmModel>
            val moveDirection: Int

            // Equal positions never get here, because onItemMoved skips the transaction when
            // fromPos equals toPos.
            if (fromPos < toPos) {
                moveDirection = -1
                items = realm.where(ColorTag::class.java).run {
                    q(fromPos)
                    D(toPos)
                    n().toMutableList()
                }
            }
            else {
                moveDirection = 1
                items = realm.where(ColorTag::class.java).run {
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

            // The moved tag is appended so that realm.U receives it together with the shifted
            // tags.
            items.add(movedItem)

            realm.U(items)
        }
    }


    /**
     * These results are replaced on every reload. Their old listeners are removed first, so
     * repeated reloads do not stack listeners.
     */
    lateinit var items: RealmResults<ColorTag>
    lateinit var changeListener: OptionsChangeListener


    override fun onItemMoved(from: Int, to: Int) {
        // from and to are adapter row indexes into list. The casts throw if a row's target is not
        // a ColorTag.
        val fromItem = list[from].target as ColorTag
        val toItem = list[to].target as ColorTag

        // Stored positions are used instead of row indexes, because the transaction works on the
        // position field.
        val fromPos = fromItem.position
        val toPos = toItem.position

        val realm = DBHelper.getCurrentRealm()

        if (fromPos != toPos) {
            // Finds the tag whose position field equals fromPos. If the result is not Positioned,
            // for example null when no tag matches, an IllegalArgumentException is thrown.
            val movedItem = queryValue(
                fromPos,
                realm.where(ColorTag::class.java),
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
            ColorTag::class.java, "position",
            Sort.ASCENDING
        ) as RealmResults<ColorTag>
        changeListener = OptionsChangeListener(this, 0)
        items.l(changeListener)

        val viewModels = items.mapIndexed { index, colorTag ->
            val title = colorTag.displayName
            // The corner type comes from each row's index and the total count. Adding or removing
            // a tag can change the corners of the rows next to it, which is why every model is
            // rebuilt.
            val cornerType = this.getCornerType(index, this.items.size)

            ManageOptionModel(
                title,
                colorTag,
                cornerType
            )
        }

        // If there are no tags, updateItems shows an empty-view row instead.
        updateItems(viewModels)
    }
}
