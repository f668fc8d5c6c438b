package tech.weldator.simplecloset.feature

import tech.weldator.simplecloset.utils.DBHelper

/**
 * Background step that moves the items to the abandon box (DBHelper.abandonItems).
 */
internal class AbandonItemsBackground(private val itemIds: List<Int>): () -> Unit {
    override fun invoke() {
        DBHelper.abandonItems(itemIds)
    }
}
