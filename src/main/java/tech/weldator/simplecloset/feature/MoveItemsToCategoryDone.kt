/*
 * Leaves select mode once items have been moved to a category.
 */
package tech.weldator.simplecloset.feature

class MoveItemsToCategoryDone(private val activity: ItemsActivity) :(() -> Unit) {
    override fun invoke() {
        activity.setSelectMode(false)
    }
}
