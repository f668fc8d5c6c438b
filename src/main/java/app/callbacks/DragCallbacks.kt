package app.callbacks

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Drag to reorder, for an ItemTouchHelper. onMove hears each step of a drag as (from, to) and
 * moves the data; canDrag decides which rows may start a drag and canDrop which rows may take
 * one (both allow every row when unset). Rows never swipe. A grid (or a list shown as a grid,
 * selectable) drags in four directions, a horizontal list sideways, any other list up and down.
 */
class DragCallbacks : ItemTouchHelper.Callback() {
    var onMove: ((Int, Int) -> Unit)? = null
    var canDrag: ((Int) -> Boolean)? = null
    var canDrop: ((Int) -> Boolean)? = null
    var selectable: Boolean = false

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        if (canDrag?.invoke(viewHolder.adapterPosition) == false) {
            return makeMovementFlags(0, 0)
        }
        val layoutManager = recyclerView.layoutManager
        val dragFlags = if (selectable || layoutManager is GridLayoutManager) {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        } else if (layoutManager is LinearLayoutManager && layoutManager.orientation == RecyclerView.HORIZONTAL) {
            ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        } else {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN
        }
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val fromPos = viewHolder.adapterPosition
        val toPos = target.adapterPosition
        if (fromPos == RecyclerView.NO_POSITION || toPos == RecyclerView.NO_POSITION) return false
        if (canDrop?.invoke(toPos) == false) return false
        onMove?.invoke(fromPos, toPos)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }
}
