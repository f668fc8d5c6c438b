/*
 * Leaves select mode after a move or copy to a closet completes.
 */
package tech.weldator.simplecloset.feature

class MoveToClosetDone(private val activity: ItemsActivity) : (() -> Unit) {
    override fun invoke() {
        activity.setSelectMode(false)
    }
}
