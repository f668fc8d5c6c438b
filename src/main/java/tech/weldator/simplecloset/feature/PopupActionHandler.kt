/*
 * Handles the chosen popup menu action for one Combination on the rules screen. Edit opens
 * AddRandomRuleActivity with the rule's id. Delete first asks for confirmation, and only on
 * confirm removes the Combination inside a transaction on its own Realm, then shows a toast on
 * whichever activity ActivityHolder reports as current. Any action other than Edit or Delete does
 * nothing.
 */
package tech.weldator.simplecloset.feature

import appstate.ActivityHolder
import app.model2.Combination
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.PopupMenuAction
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.widget.ConfirmPopup
import app.util.ToastUtil

class PopupActionHandler(private val activity: OutfitRandomRulesActivity,
                         private val data: Combination) : (Any) -> Unit {

    override fun invoke(it: Any) {
        when (it) {
            PopupMenuAction.Edit -> AddRandomRuleActivity.start(activity, data.getIdValue())
            PopupMenuAction.Delete -> {
                ConfirmPopup.show(
                    activity
                    , getFormattedString(
                        R.string.delete_confirm_content,
                        getFormattedString(R.string.content_rule)
                    )
                    , onConfirm = {
                        //delete source
                        data.realm.executeTransaction { data.deleteFromRealm() }

                        //toast
                        val message = getFormattedString(R.string.already_delete)
                        if (message.isNotEmpty()) {
                            // With no current activity recorded the toast is skipped, but the
                            // deletion has already been committed either way.
                            ActivityHolder.currentActivity?.let { current ->
                                ToastUtil.show(message, 17, 0, current)
                            }
                        }
                    }
                )
            }
        }
    }
}
