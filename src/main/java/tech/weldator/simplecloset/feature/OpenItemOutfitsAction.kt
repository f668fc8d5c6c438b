/*
 * Opens ContentGridActivity in ItemsOutfits mode for the IDs of the activity's currently selected
 * items.
 */
package tech.weldator.simplecloset.feature

class OpenItemOutfitsAction(private val activity: ItemsActivity): () -> Unit {
    override fun invoke() {
        ContentGridActivity.start(
            activity,
            ContentGridType.ItemsOutfits,
            activity.selectedItems.map { it.readId() }
        )
    }
}
