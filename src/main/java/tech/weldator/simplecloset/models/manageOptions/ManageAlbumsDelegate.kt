/*
 * Loads Album2 records ordered by position into option rows and applies moves by rewriting stored
 * positions. reloadItems swaps in fresh results, attaches a change handler to them and hands the
 * rebuilt rows to updateItems. onItemMoved reads the inherited list of option rows and turns the
 * two row indices into stored positions. When those differ, it hands a MoveTransaction to the
 * current realm, which shifts the albums in between and gives the moved album its new position.
 */
package tech.weldator.simplecloset.models.manageOptions

import ai.onnxruntime.a_2
import android.content.Context
import app.model2.Album2
import app.model2.ColorTag
import app.model2.Positioned
import app.util.StorageHelpers.queryValue
import helpers.shiftPosition
import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmResults
import io.realm.Sort
import app.closet.manage.ManageOptionModel
import app.closet.manage.RealmChangeHandler
import tech.weldator.simplecloset.utils.DBHelper

class ManageAlbumsDelegate(
    context: Context
) : ManageOptionsDelegate(context) {

  private lateinit var items: RealmResults<Album2>
  private lateinit var changeListener: RealmChangeHandler


  override fun onItemMoved(updateFrom: Int, updateTo: Int) {
    // Both indices address the inherited list; a target that is not an Album2 throws
    // ClassCastException.
    val fromItem = this.list[updateFrom].target as Album2
    val toItem = this.list[updateTo].target as Album2

    val from = fromItem.positionValue
    val to = toItem.positionValue
    val real = DBHelper.instance.getCurrentRealm()

    // Equal positions leave nothing to reorder, so no transaction is created.
    if (from != to) {
      // The album is fetched again by its position value; a null result fails the Positioned check
      // below and throws as well.
      val item = queryValue(from, real.where(Album2::class.java), "position") as RealmModel?
      if (item !is Positioned) {
        throw IllegalArgumentException("The target is not movable")
      }
      real.E(MoveTransaction(from, to, item))
    }
  }

  override fun reloadItems() {
    // The old results lose their listeners first, so a replaced result set stops notifying this
    // delegate.
    if (this::items.isInitialized) {
      this.items.removeAllChangeListeners()
    }
    this.items = a_2.e(DBHelper.instance, Album2::class.java, "position", Sort.ASCENDING) as RealmResults<Album2>
    this.changeListener = RealmChangeHandler(this, 0)
    this.items.l(this.changeListener)

    val optionList = ArrayList<ManageOptionModel>(this.items.size)

    for ((i, item) in this.items.withIndex()) {
      val optionName = item.nameValue
      val rowType = this.getCornerType(i, this.items.size)
      val option = ManageOptionModel(optionName, item, cornerType = rowType)
      optionList.add(option)
    }

    this.updateItems(optionList)
  }

  class MoveTransaction(
      private val from: Int,
      private val to: Int,
      private val item: RealmModel
  ) : Realm.Transaction {
    override fun execute(realm: Realm) {
      val shift: Int
      val itemsToMove: MutableList<RealmModel>
      // Items between the old and the new position move one step toward the old one
      if (from < to) {
        // Example: moving from 2 to 5 gives shift -1, so each fetched album drops one place and
        // the moved one then takes 5.
        shift = -1
        val query = realm.where(Album2::class.java)
        query.q(from)
        query.D(to)
        itemsToMove = query.n().toMutableList<RealmModel>()
      } else {
        shift = 1
        val query = realm.where(Album2::class.java)
        query.s(to)
        query.B(from)
        itemsToMove = query.n().toMutableList<RealmModel>()
      }
      val updatedSubObjects = ArrayList<RealmModel>()

      for (i in itemsToMove) {
        if (i is Positioned) {
          i.shiftPosition(shift)

          if (i is ColorTag) {
            val subItems = i.tagLinks?.toList() ?: continue
            updatedSubObjects.addAll(subItems)
          }
        }
      }

      (this.item as Positioned).position = to

      if (this.item is ColorTag) {
        this.item.tagLinks?.toList()?.let { items -> updatedSubObjects.addAll(items) }
      }

      itemsToMove.add(this.item)

      realm.U(itemsToMove)
    }
  }
}
