package app.callbacks

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref
import tech.weldator.simplecloset.feature.AddRandomRuleActivity
import tech.weldator.simplecloset.utils.vibrate

/**
 * Drag-to-reorder for the activity's selectedCategories. draggedFlag records that a move happened
 * so the view is refreshed once, on release, not on every step.
 */
class CategoryDragCallback(
    val activity: AddRandomRuleActivity,
    val draggedFlag: Ref.BooleanRef
) : ItemTouchHelper.Callback() {

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val from = viewHolder.adapterPosition
        val to = target.adapterPosition
        
        // adapterPosition is -1 while a holder is unbound or being laid out, so any
        // out-of-range position cancels the move.
        if (from < 0 || from >= activity.selectedCategories.size ||
            to < 0 || to >= activity.selectedCategories.size) return false
        
        if (from == to) return false
        
        // Move item in the list
        val item = activity.selectedCategories.removeAt(from)
        // Remove then insert matches notifyItemMoved: moving 0 to 2 in [A, B, C] gives [B, C, A].
        activity.selectedCategories.add(to, item)
        // The list and adapter must change together, or later positions point at the wrong
        // category.
        activity.categoriesAdapter.notifyItemMoved(from, to)
        
        draggedFlag.element = true
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // No swipe action needed for selected categories
    }

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // Allow drag for selected categories (position is valid)
        val position = viewHolder.adapterPosition
        val drag = if (position >= 0 && position < activity.selectedCategories.size) {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN
        } else {
            0
        }
        // Swipe flags are 0, so onSwiped is never triggered.
        return makeMovementFlags(drag, 0)
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // Vibration only marks the start of a drag, not other state changes.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            vibrate()
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        
        if (draggedFlag.element) {
            // Refresh once after a drag has reordered the categories
            draggedFlag.element = false
            
            with(activity) {
                updateCategoriesView()
            }
        }
    }
}
