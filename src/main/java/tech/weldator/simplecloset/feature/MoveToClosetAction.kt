/*
 * Runs when a closet is picked: shows the loading popup, then asks DBHelper to move or copy the
 * selected items there, with MoveToClosetToast as the callback that hides the popup and reports
 * the result.
 */
package tech.weldator.simplecloset.feature

import app.model2.Category
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import app.poster.PosterRenderer

class MoveToClosetAction(
        private val shouldDelete: Boolean,
        private val activity: ItemsActivity,
        private val title: String
) : ((ArrayList<Any>) -> Unit) {
    override fun invoke(ds: ArrayList<Any>) {
        if (ds.isNotEmpty()) {
            val category = ds.first() as Category
            // Moving into the current closet does nothing
            if (!shouldDelete || category.categoryId != SharedPreferencesUtils.instance.getCurrentClosetId2()) {
                PosterRenderer.plainInstance.showLoadingPopup(activity, null)
                DBHelper.instance.moveItemsToCloset(activity.selectedItems, category.categoryId, shouldDelete, MoveToClosetToast(title, category, activity))
            }
        }
    }
}
