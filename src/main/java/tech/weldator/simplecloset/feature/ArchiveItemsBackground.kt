package tech.weldator.simplecloset.feature

import tech.weldator.simplecloset.utils.DBHelper

/**
 * Background step that moves the items to the archive box (DBHelper.archiveItems).
 */
internal class ArchiveItemsBackground(private val itemIds: List<Int>): () -> Unit {
    override fun invoke() {
        DBHelper.archiveItems(itemIds)
    }
}
