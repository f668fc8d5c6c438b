/*
 * Finishes a save: dismisses the loading popup, toasts success for a web import, refreshes the
 * realm, and hands the saved items to the items callback. It then fires the batch callback in
 * batch mode, closes the activity, and posts a backup alert half a second later.
 */
package tech.weldator.simplecloset.feature

import org.greenrobot.eventbus.EventBus as MessageBus
import app.model2.Item2
import app.poster.PosterRenderer
import appstate.ActivityHolder
import appstate.MessageEvent
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.MessageType
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.utils.runDelayed
import app.util.ToastUtil

fun finishCreateOrUpdate(
    fragment: ComposeItemFragment,
    isBatchMode: Boolean,
    itemIds: List<Int>,
) {
    try {
        PosterRenderer.loadingPopup?.dismiss()
        PosterRenderer.loadingPopup = null
    } catch (e: Throwable) {
        e.printStackTrace()
    }
    fragment.webImportUrl?.let {
        val message = getFormattedString(R.string.web_import_success)
        if (message.isNotEmpty()) {
            val activity = ActivityHolder.currentActivity
            if (activity != null) {
                // 17 = Gravity.CENTER
                ToastUtil.show(message, 17, 0, activity)
            }
        }
    }

    val dbHelper = DBHelper.instance
    // Without refresh, items written by another thread's transaction may not yet be visible to
    // this realm's query.
    dbHelper.getCurrentRealm().refresh()
    fragment.itemsCallback?.let { callback ->
        val query = dbHelper.getCurrentRealm().where(Item2::class.java)
        // Ids no longer found are simply missing from the list passed on.
        query.`in`("id", itemIds.toTypedArray())
        val list = query
            .findAll()
            .toList()
        callback.invoke(list)
    }
    if (isBatchMode) {
        fragment.batchCompleteCallback?.invoke()
    }
    fragment.requireActivity().finish()
    runDelayed(500) {
        MessageBus.getDefault().post(MessageEvent(MessageType.BackupAlert))
    }
}
