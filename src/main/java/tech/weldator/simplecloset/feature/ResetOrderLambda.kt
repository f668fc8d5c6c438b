/*
 * Runs ResetPositionTransaction as a write transaction on the current Realm.
 */
package tech.weldator.simplecloset.feature

import tech.weldator.simplecloset.utils.DBHelper

object ResetOrderLambda : () -> Unit {
    override fun invoke() {
        DBHelper.getCurrentRealm().executeTransaction(ResetPositionTransaction)
    }
}
