/*
 * Deletes one calendar event: a diary through DBHelper.deleteDiary, anything else in a Realm
 * transaction.
 */
package tech.weldator.simplecloset.feature

import app.callbacks.ActionDispatcher
import app.model2.Event
import tech.weldator.simplecloset.utils.DBHelper

class DeleteEventAction(private val isDiary: Boolean, private val event: Event) : () -> Unit {

    override fun invoke() {
        if (isDiary) {
            // A diary event with no linked diary is left untouched.
            event.diary?.let {
                DBHelper.deleteDiary(it)
            }
        } else {
            DBHelper.getCurrentRealm().executeTransaction(ActionDispatcher(event, 0))
        }
    }
}
