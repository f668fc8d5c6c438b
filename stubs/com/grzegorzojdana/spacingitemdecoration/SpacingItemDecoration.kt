package com.grzegorzojdana.spacingitemdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Stand-in for SpacingItemDecoration (not served): offsets each item so that grid and linear lists
 * get [Spacing.horizontal] and [Spacing.vertical] between items, [Spacing.edges] at the list's
 * edges and [Spacing.item] around every item. Cells of a grid keep equal widths. Other layout
 * managers get half the gap on each side of every item.
 */
class SpacingItemDecoration(var spacing: Spacing) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0)
            return
        }
        val count = state.itemCount
        val manager = parent.layoutManager
        when (manager) {
            is GridLayoutManager -> {
                val spans = manager.spanCount
                val lookup = manager.spanSizeLookup
                val spanIndex = lookup.getSpanIndex(position, spans)
                val spanSize = lookup.getSpanSize(position)
                val row = lookup.getSpanGroupIndex(position, spans)
                val lastRow = lookup.getSpanGroupIndex(count - 1, spans)
                setOffsets(outRect, manager.orientation, spans, spanIndex, spanSize, row, lastRow)
            }
            is LinearLayoutManager -> setOffsets(outRect, manager.orientation, 1, 0, 1, position, count - 1)
            else -> outRect.set(
                spacing.horizontal / 2, spacing.vertical / 2,
                spacing.horizontal - spacing.horizontal / 2, spacing.vertical - spacing.vertical / 2
            )
        }
        outRect.left += spacing.item.left
        outRect.top += spacing.item.top
        outRect.right += spacing.item.right
        outRect.bottom += spacing.item.bottom
    }

    // Across the rows each of the n cells gets the same total offset t; cell c starts at
    // edgeStart + c * (gap - t). Along the list the first and last rows get the edges.
    private fun setOffsets(out: Rect, orientation: Int, spans: Int, spanIndex: Int, spanSize: Int, row: Int, lastRow: Int) {
        val vertical = orientation == RecyclerView.VERTICAL
        val crossGap = if (vertical) spacing.horizontal else spacing.vertical
        val mainGap = if (vertical) spacing.vertical else spacing.horizontal
        val crossStart = if (vertical) spacing.edges.left else spacing.edges.top
        val crossEnd = if (vertical) spacing.edges.right else spacing.edges.bottom
        val mainStart = if (vertical) spacing.edges.top else spacing.edges.left
        val mainEnd = if (vertical) spacing.edges.bottom else spacing.edges.right

        val total = (crossStart + crossEnd + crossGap * (spans - 1)).toFloat() / spans
        val before = crossStart + spanIndex * (crossGap - total)
        val after = total - (crossStart + (spanIndex + spanSize - 1) * (crossGap - total))
        val first = if (row == 0) mainStart else 0
        val last = if (row == lastRow) mainEnd else mainGap
        if (vertical) {
            out.set(Math.round(before), first, Math.round(after), last)
        } else {
            out.set(first, Math.round(before), last, Math.round(after))
        }
    }
}
