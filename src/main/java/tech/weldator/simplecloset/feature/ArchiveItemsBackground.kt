package tech.weldator.simplecloset.feature

import tech.weldator.simplecloset.utils.DBHelper

/**
 * Background step that passes the ids to DBHelper.markItemsCleaned.
 */
internal class ArchiveItemsBackground(private val itemIds: List<Int>): () -> Unit {
    override fun invoke() {
        DBHelper.markItemsCleaned(itemIds)
    }
}
