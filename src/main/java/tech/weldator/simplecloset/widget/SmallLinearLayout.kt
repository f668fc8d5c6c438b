/*
 * Provides a LinearLayout that, on each touch down, finds the first RecyclerView nested inside it
 * and overwrites one of that RecyclerView's private fields by reflection before the event is
 * dispatched normally.
 */
package tech.weldator.simplecloset.widget

import android.content.Context
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

class SmallLinearLayout: LinearLayout {
    constructor(context: Context) : super(context) {
        throw NullPointerException()
    }

    /**
     * Searches depth-first in child order and returns the first RecyclerView found, so a nested
     * one inside an earlier child wins over a later direct child.
     */
    fun findRecyclerView(viewGroup: ViewGroup): RecyclerView? {
        for (index in 0 until viewGroup.childCount) {
            val childView = viewGroup.getChildAt(index)
            if (childView is RecyclerView) {
                return childView
            } else if (childView is ViewGroup) {
                findRecyclerView(childView)?.also {
                    return it
                } ?: continue
            }
        }

        return null
    }

    /**
     * -1 means the field has not been read yet; after the first read this holds the value the
     * RecyclerView started with.
     */
    var recyclerViewSlop = -1

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // Sets the nested RecyclerView's slop field one below its original value
            findRecyclerView(this)?.let {
                // The field is read only once, so repeated touches write the same value instead of
                // decreasing it further. For example, if it starts at 8, every ACTION_DOWN writes
                // 7.
                if (recyclerViewSlop == -1) {
                    val field = RecyclerView::class.java.getDeclaredField("d0")
                    field.isAccessible = true
                    recyclerViewSlop = field.get(it) as Int
                }

                val field = RecyclerView::class.java.getDeclaredField("d0")
                field.isAccessible = true
                field.set(it, recyclerViewSlop - 1)
            }
        }

        // The event is always passed on, whether or not a RecyclerView was found.
        return super.dispatchTouchEvent(ev)
    }
}
