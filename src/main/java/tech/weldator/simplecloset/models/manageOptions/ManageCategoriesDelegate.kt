/*
 * Loads Subcategory records ordered by position into option rows and applies moves by rewriting
 * stored positions. reloadItems drops the listeners from the old results, attaches a
 * RealmChangeHandler to the new ones and passes the rows to updateItems. onItemMoved reads the
 * inherited list of option rows and takes the sortOrder of the rows at both indices. When the two
 * differ, it hands a MoveTransaction for them to the current realm.
 */
package tech.weldator.simplecloset.models.manageOptions

import ai.onnxruntime.a_2
import android.content.Context
import app.model2.ColorTag
import app.model2.Positioned
import app.model2.Subcategory
import app.util.StorageHelpers.queryValue
import helpers.shiftPosition
import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmResults
import io.realm.Sort
import app.closet.manage.ManageOptionModel
import app.closet.manage.RealmChangeHandler
import tech.weldator.simplecloset.utils.DBHelper

class ManageCategoriesDelegate(context: Context) : ManageOptionsDelegate(context) {

  private lateinit var items: RealmResults<Subcategory>
  private lateinit var changeListener: RealmChangeHandler


  override fun onItemMoved(updateFrom: Int, updateTo: Int) {
    // Indices refer to the displayed list, not to stored positions; a target that is not a
    // Subcategory throws ClassCastException.
    val fromItem = this.list[updateFrom].target as Subcategory
    val toItem = this.list[updateTo].target as Subcategory

    // Example: rows 0 and 3 holding sortOrder 4 and 7 give a from of 4 and a to of 7.
    val from = fromItem.sortOrder
    val to = toItem.sortOrder
    val real = DBHelper.instance.getCurrentRealm()
    if (from != to) {
      // The sortOrder value is matched against the position field; no match gives null, which
      // throws below.
      val item = queryValue(from, real.where(Subcategory::class.java), "position") as RealmModel?
      if (item !is Positioned) {
        throw IllegalArgumentException("The target is not movable")
      }
      real.E(MoveTransaction(from, to, item))
    }
  }

  override fun reloadItems() {
    if (this::items.isInitialized) {
      this.items.removeAllChangeListeners()
    }
    this.items = a_2.e(DBHelper.instance, Subcategory::class.java, "position", Sort.ASCENDING) as RealmResults<Subcategory>
    this.changeListener = RealmChangeHandler(this, 1)
    this.items.l(this.changeListener)

    val optionList = ArrayList<ManageOptionModel>(this.items.size)

    for ((i, item) in this.items.withIndex()) {
      val optionName = item.title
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
        shift = -1
        val query = realm.where(Subcategory::class.java)
        query.q(from)
        query.D(to)
        itemsToMove = query.n().toMutableList<RealmModel>()
      } else {
        // Moving upward, say from 7 to 4, gives shift 1, so each fetched record moves one place
        // later and the moved record then takes 4.
        shift = 1
        val query = realm.where(Subcategory::class.java)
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

      // The moved record is appended so the last call receives it together with the shifted
      // records.
      itemsToMove.add(this.item)

      realm.U(itemsToMove)
    }
  }
}
