/*
 * Deletes all the given item IDs with a single DBHelper.deleteItems call.
 */
package tech.weldator.simplecloset.feature

import tech.weldator.simplecloset.utils.DBHelper

internal class DeleteItemsBackground(private val itemIds: List<Int>): () -> Unit {
    override fun invoke() {
        DBHelper.deleteItems(itemIds)
    }
}
