/*
 * Lists Category records sorted by position as option rows, marks the current closet, and applies
 * moves by rewriting stored positions. Both reading and moving use the default realm. reloadItems
 * detaches the listeners from the previous results, queries and sorts anew, attaches a
 * DelegateChangeHandler and hands the rows to updateItems. onItemMoved maps indices in the
 * inherited list to stored positions before passing a MoveTransaction to the realm.
 */
package tech.weldator.simplecloset.models.manageOptions

import android.content.Context
import app.model2.Category
import app.model2.ColorTag
import app.model2.Positioned
import app.util.StorageHelpers.queryValue
import helpers.shiftPosition
import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmResults
import io.realm.Sort
import app.closet.manage.DelegateChangeHandler
import app.closet.manage.ManageOptionModel
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.getFormattedString

class ManageClosetsDelegate(context: Context) : ManageOptionsDelegate(context) {

  private lateinit var items: RealmResults<Category>
  private lateinit var changeListener: DelegateChangeHandler


  override fun onItemMoved(updateFrom: Int, updateTo: Int) {
    val fromItem = this.list[updateFrom].target as Category
    val toItem = this.list[updateTo].target as Category

    val from = fromItem.sortOrder
    val to = toItem.sortOrder
    // This is the same default realm that reloadItems reads from, so the moved record and the
    // listed ones come from one realm.
    val real = DBHelper.instance.getDefaultRealm()
    // Dropping a row onto one with the same position writes nothing.
    if (from != to) {
      val item = queryValue(from, real.where(Category::class.java), "position") as RealmModel?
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
    // Sorting by position ascending keeps a row's index and its category's position in the same
    // order.
    this.items = DBHelper.instance.getDefaultRealm().where(Category::class.java)
        .n().sort("position", Sort.ASCENDING)
    this.changeListener = DelegateChangeHandler(this, 1)
    this.items.l(this.changeListener)

    val optionList = ArrayList<ManageOptionModel>(this.items.size)

    for ((i, item) in this.items.withIndex()) {
      // Only the category whose id equals the current closet id gets the formatted current label;
      // all others get no description.
      val optionDescription = if (item.categoryId == DBHelper.instance.getCurrentClosetId()) {
        getFormattedString(R.string.current)
      } else {
        null
      }
      val optionName = item.title
      val rowType = this.getCornerType(i, this.items.size)
      val option = ManageOptionModel(
        optionName, item, optionDescription, rowType
      )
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
        // Example: moving from 1 to 4 gives shift -1, so each fetched category loses one place and
        // the moved one ends at 4.
        shift = -1
        val query = realm.where(Category::class.java)
        query.q(from)
        query.D(to)
        itemsToMove = query.n().toMutableList<RealmModel>()
      } else {
        shift = 1
        val query = realm.where(Category::class.java)
        query.s(to)
        query.B(from)
        itemsToMove = query.n().toMutableList<RealmModel>()
      }
      val updatedSubObjects = ArrayList<RealmModel>()

      // Records that are not Positioned are left unchanged but still remain in the list.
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
