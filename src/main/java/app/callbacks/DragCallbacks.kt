package app.callbacks

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Drag-to-reorder for a list. onMove gets each step's from and to positions and redraws the list
 * itself; canDrag and canDrop limit which rows may be picked up and dropped onto. selectable is
 * set for grid layouts, where rows also move sideways. No swipes.
 */
class DragCallbacks : ItemTouchHelper.Callback() {
    var onMove: ((Int, Int) -> Unit)? = null
    var canDrag: ((Int) -> Boolean)? = null
    var canDrop: ((Int) -> Boolean)? = null
    var selectable: Boolean = false

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val position = viewHolder.adapterPosition
        if (position == RecyclerView.NO_POSITION || canDrag?.invoke(position) == false) {
            return makeMovementFlags(0, 0)
        }
        val vertical = ItemTouchHelper.UP or ItemTouchHelper.DOWN
        val dragFlags = if (selectable) vertical or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT else vertical
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val from = viewHolder.adapterPosition
        val to = target.adapterPosition
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION || from == to) return false
        if (canDrop?.invoke(to) == false) return false
        onMove?.invoke(from, to)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }
}
