/*
 * Singleton action that runs ResetOrderCallback as a write transaction on the current realm.
 */
package tech.weldator.simplecloset.feature

import tech.weldator.simplecloset.utils.DBHelper

object ResetOrderAction : () -> Unit {

    override fun invoke(){
        DBHelper.instance.getCurrentRealm().executeTransaction(ResetOrderCallback)
    }
}
