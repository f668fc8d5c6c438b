/*
 * Runs when a category is picked: the selected items go to the first picked object in one Realm
 * transaction, then leaving select mode is queued through runSoon; an empty pick changes nothing.
 */
package tech.weldator.simplecloset.feature

import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.runSoon
import transactions.ItemsTransaction

class MoveItemsToCategoryAction(private val activity: ItemsActivity) : (ArrayList<Any>) -> Unit {
    override fun invoke(objects: ArrayList<Any>) {
        if (objects.isNotEmpty()) {
            val items = activity.selectedItems
            val target = objects.first()
            DBHelper.instance.getCurrentRealm().executeTransaction(ItemsTransaction(items, target, 0))
            runSoon(MoveItemsToCategoryDone(activity))
        }
    }
}
