/*
 * Runs as a delete action for ContentPickerActivity. It closes the preview and builds a plural
 * warning when some selected entries are missing from toDeleteItems. It then deletes the listed
 * photos and their images in one Realm transaction, drops the now invalid selections, and reloads
 * the resources and the selection list. The warning is shown as a toast only if an activity is
 * current.
 */
package tech.weldator.simplecloset.feature

import io.realm.RealmObject
import appstate.ActivityHolder
import models.Photo2
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.getQuantityText
import app.util.ToastUtil

internal class DeleteResourcesCallback(
    private val activity: ContentPickerActivity,
    private val toDeleteItems: List<Photo2>,
) : () -> Unit {
    override fun invoke() {
        activity.closePreview()
        val message =
            if (toDeleteItems.size < activity.selectedItems.size) {
                val resid = R.plurals.some_resources_can_not_be_deleted
                val count = activity.selectedItems.size - toDeleteItems.size
                getQuantityText(resid, count, count)
            } else {
                null
            }
        DBHelper.instance.defaultRealm.executeTransaction {
            for (item in toDeleteItems) {
                // Fields are cleared before deleteFromRealm because a deleted Realm object can no
                // longer be written.
                item.lastPhoto = false
                item.idea = null
                item.details = null
                item.images?.deleteAllFromRealm()
                item.deleteFromRealm()
            }
        }
        // Drop the selections whose objects were deleted by the transaction
        activity.selectedItems =
            activity.selectedItems.filter { RealmObject.isValid(it) }.toMutableList()
        activity.loadImageResources()
        activity.updateSelectedList()

        if (!message.isNullOrEmpty()) {
            val currentActivity = ActivityHolder.currentActivity
            if (currentActivity != null) {
                ToastUtil.showToast(message, 17, 0, currentActivity)
            }
        }
    }
}
