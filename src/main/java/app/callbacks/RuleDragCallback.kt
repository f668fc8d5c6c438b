/*
 * Lets the user drag rows of AddRandomRuleActivity's selectedItems sideways to reorder them. Each
 * onMove step moves the list entry, notifies the adapter and sets the shared movedFlag. When the
 * drag ends, clearView resets the flag and calls updateItemsView, so the view is rebuilt once per
 * finished drag rather than on every step. Swiping is switched off.
 */
package app.callbacks

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref
import tech.weldator.simplecloset.feature.AddRandomRuleActivity
import tech.weldator.simplecloset.utils.vibrate

class RuleDragCallback(
    val activity: AddRandomRuleActivity,
    val movedFlag: Ref.BooleanRef
) : ItemTouchHelper.Callback() {
  override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
    super.clearView(recyclerView, viewHolder)
    // Only a drag that really moved something triggers the refresh; plain touches leave the flag
    // false.
    if (movedFlag.element) {
      movedFlag.element = false
      activity.updateItemsView()
    }
  }

  override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
    // An unbound holder reports -1, which falls outside selectedItems.indices and so cannot be
    // dragged.
    val pos = viewHolder.adapterPosition
    // the first row stays pinned while an item is set
    val movable = pos in activity.selectedItems.indices && !(activity.item != null && pos <= 0)
    // The first argument is the drag directions and the second is the swipe directions, which are
    // 0. ACTION_STATE_IDLE is 0 as well, so a pinned row gets no direction.
    return makeMovementFlags(
        if (movable) {
          ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        } else {
          ItemTouchHelper.ACTION_STATE_IDLE
        }, 0)
  }

  override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
    val fromPos = viewHolder.adapterPosition
    val toPos = target.adapterPosition
    // The move is accepted only if both rows lie inside selectedItems, nothing is dropped onto the
    // pinned row 0 while item is set, and the positions differ.
    if ((fromPos in activity.selectedItems.indices) && (toPos in activity.selectedItems.indices) && !(activity.item != null && toPos == 0) && (fromPos != toPos)) {
      // The entry is removed, then inserted at the target position. For example, [A,B,C] moved
      // from 0 to 2 becomes [B,C] and then [B,C,A].
      activity.selectedItems.add(toPos, activity.selectedItems.removeAt(fromPos))
      activity.itemsAdapter.notifyItemMoved(fromPos, toPos)
      movedFlag.element = true
      return true
    }
    return false
  }

  override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
    // Vibrates once, when a drag starts.
    if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
      vibrate()
    }
    super.onSelectedChanged(viewHolder, actionState)
  }

  /**
   * No swipe directions are enabled, so there is nothing to handle here.
   */
  override fun onSwiped(
      viewHolder: RecyclerView.ViewHolder,
      direction: Int
  ) {
  }
}
