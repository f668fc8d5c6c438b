/*
 * Makes a drag that first moves past a nested RecyclerView's threshold be preceded by one
 * synthetic move placed exactly on the threshold boundary. A down event records the start point
 * and arms splitFlag. The first move beyond the threshold on either axis dispatches a clamped copy
 * and clears the flag. Every event, including that move, still goes through normal dispatch
 * afterwards.
 */
package tech.weldator.simplecloset.widget

import android.content.Context
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import java.lang.reflect.Field

class OutsideLinearLayout(context: Context) : LinearLayout(context, null, -1) {

    /**
     * This is true from a down event until the first move past the threshold, which limits each
     * gesture to one synthetic event.
     */
    var splitFlag: Boolean = false

    /**
     * Holds the down position in this layout's coordinates, and is -1 until the first down.
     */
    var mInitialTouchX = -1.0F
    var mInitialTouchY = -1.0F

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        event?.run {
            if (action == MotionEvent.ACTION_DOWN) {
                mInitialTouchX = x
                mInitialTouchY = y
                splitFlag = true
            } else if (this.action == MotionEvent.ACTION_MOVE) {
                // get rv mTouchSlop
                val recyclerView: RecyclerView = findRecyclerView(this@OutsideLinearLayout)!!
                val declaredField: Field = RecyclerView::class.java.getDeclaredField("d0")
                declaredField.isAccessible = true
                // The value is read by reflection on every move and compared with the movement on
                // both axes.
                val mScaledTouchSlop = declaredField[recyclerView] as Int
                // x, y move > mTouchSlop，re-create event，flag = false
                if (((Math.abs(x - mInitialTouchX) > mScaledTouchSlop) || (
                            Math.abs(
                                y - mInitialTouchY
                            ) > mScaledTouchSlop)) && splitFlag
                ) {
                    val resetMoveEvent = MotionEvent.obtain(this)
                    resetMoveEvent.setLocation(
                        if (Math.abs(x - mInitialTouchX) > mScaledTouchSlop) {
                            if (x - mInitialTouchX > 0) {
                                mInitialTouchX + mScaledTouchSlop
                            } else {
                                mInitialTouchX - mScaledTouchSlop
                            }
                        } else {
                            x
                        },
                        if (Math.abs(y - mInitialTouchY) > mScaledTouchSlop) {
                            if (y - mInitialTouchY > 0) {
                                mInitialTouchY + mScaledTouchSlop
                            } else {
                                mInitialTouchY - mScaledTouchSlop
                            }
                        } else {
                            y
                        }
                    )
                    super.dispatchTouchEvent(resetMoveEvent)
                    // The copy comes from MotionEvent.obtain, so it is recycled once it has been
                    // dispatched.
                    resetMoveEvent.recycle()
                    splitFlag = false
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    fun findRecyclerView(v: ViewGroup): RecyclerView? {
        // Searches depth-first in child order, checking each child and then its subtree before the
        // next sibling. The first RecyclerView met is returned, and null means there is none.
        val childCount = v.childCount
        for (i in 0 until childCount) {
            val childAt = v.getChildAt(i)
            if (childAt is RecyclerView) {
                return childAt
            }
            if (childAt is ViewGroup) {
                val recyclerView = findRecyclerView(childAt)
                if (recyclerView != null) return recyclerView
            }
        }
        return null
    }

}
