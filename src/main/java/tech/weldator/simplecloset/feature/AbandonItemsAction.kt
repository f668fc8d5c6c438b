/*
 * Collects the IDs of the activity's selected items and hands them to doInBackground with the
 * abandon work step and AbandonItemsDone.
 */
package tech.weldator.simplecloset.feature

import tech.weldator.simplecloset.utils.doInBackground

class AbandonItemsAction(private val activity: ItemsActivity): () -> Unit {
    override fun invoke() {
        val selectedItems = activity.selectedItems.map { it.readId() }
        doInBackground(
            AbandonItemsBackground(selectedItems),
            AbandonItemsDone(activity))
    }
}
