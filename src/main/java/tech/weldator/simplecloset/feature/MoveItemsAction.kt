/*
 * Handles a pick from the move menu: position 0 opens a category picker whose choice moves the
 * selected items, position 1 moves them to a closet, and other positions do nothing.
 */
package tech.weldator.simplecloset.feature

import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.models.options.CategoryOptions
import tech.weldator.simplecloset.utils.getFormattedString

class MoveItemsAction(private val activity: ItemsActivity) : (Int, String) -> Unit {
    override fun invoke(position: Int, label: String) {
        if (position == 0) {
            CategoryOptions(ArrayList<Any>()).setup(activity, getFormattedString(R.string.option_move_to), false, MoveItemsToCategoryAction(activity), null, null)
        } else if (position == 1) {
            val title = getFormattedString(R.string.move_to)
            activity.moveItemsToCloset(title, true)
        }
    }
}
