/*
 * Draws a one-pixel bar in the appBg colour along the bottom edge of each attached child except
 * the last, spanning the child's left to right. It adds no item offsets, and the colour is looked
 * up again on every draw.
 */
package decoration

import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import tech.weldator.simplecloset.R

/**
 * A thin divider under every row but the last. With options.visible off it draws nothing.
 */
class ListDecoration(val options: Options) : RecyclerView.ItemDecoration() {

    class Options {
        var visible: Boolean = true
    }

    private val paint = Paint()

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (!options.visible) return
        paint.color = ContextCompat.getColor(parent.context, R.color.appBg)
        // The range is empty with zero or one child; the child left out is the last one by attach
        // index.
        for (index in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(index)
            c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), child.bottom + 1f, paint)
        }
    }
}
