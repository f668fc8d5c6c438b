/*
 * Wraps one DBHelper.deleteOutfits call on the stored id list as a task.
 */
package tech.weldator.simplecloset.feature

import tech.weldator.simplecloset.utils.DBHelper

class DeleteOutfitsAction(private val outfitIds: List<Int>) : () -> Unit {
    override fun invoke() {
        DBHelper.deleteOutfits(outfitIds)
    }
}
