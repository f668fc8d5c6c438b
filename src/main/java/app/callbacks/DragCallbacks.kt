package app.callbacks

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * ItemTouchHelper callback for lists reordered by dragging: rows move in every direction, nothing
 * swipes. canDrag decides per position which rows may move or be dropped on; onMove reports each
 * step. With selectable set, drags are started by the list itself (startDrag), not by long press.
 */
class DragCallbacks : ItemTouchHelper.Callback() {
    var onMove: ((Int, Int) -> Unit)? = null
    var canDrag: ((Int) -> Boolean)? = null
    var selectable = false

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        if (canDrag?.invoke(viewHolder.adapterPosition) == false) {
            return 0
        }
        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val from = viewHolder.adapterPosition
        val to = target.adapterPosition
        if (canDrag?.invoke(to) == false) {
            return false
        }
        onMove?.invoke(from, to)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun isLongPressDragEnabled(): Boolean = !selectable
}
