/*
 * The background step of the delete flow passes the given idea ids to DBHelper.deleteIdeas.
 */
package tech.weldator.simplecloset.feature

import tech.weldator.simplecloset.utils.DBHelper

internal class DeleteItemsWork(private val itemIds: List<Int>) : () -> Unit {
    override fun invoke() {
        DBHelper.deleteIdeas(itemIds)
    }
}
