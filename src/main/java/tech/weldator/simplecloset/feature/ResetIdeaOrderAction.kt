/*
 * Hands a fresh ResetOrderTransaction to the current realm's E on each call.
 */
package tech.weldator.simplecloset.feature

import tech.weldator.simplecloset.utils.DBHelper

internal class ResetIdeaOrderAction : (() -> Unit) {
    override fun invoke() {
        DBHelper.getCurrentRealm().E(ResetOrderTransaction())
    }
}
