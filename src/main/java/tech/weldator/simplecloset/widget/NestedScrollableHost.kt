/*
 * Wraps a single scrollable child inside a ViewPager2 and decides for each gesture whether
 * ancestors may take the touch stream. On touch down it blocks interception by ancestors. Once a
 * move passes the touch slop, it decides by direction: it releases the touch for cross-axis
 * gestures, and for gestures along the pager's axis it keeps the touch only while the child can
 * still scroll that way. It returns the FrameLayout default from onInterceptTouchEvent and acts
 * only through requestDisallowInterceptTouchEvent.
 */
package tech.weldator.simplecloset.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.absoluteValue
import kotlin.math.sign

class NestedScrollableHost @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var touchDownX = 0f
    private var touchDownY = 0f
    private var touchSlop: Int = 0

    init {
        // The slop is the minimum travel before a move counts as a scroll; smaller moves leave the
        // touch-down state unchanged.
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    /**
     * Walks up the ancestor chain to the nearest ViewPager2 and returns null if there is none.
     */
    private fun getParentViewPager(): ViewPager2? {
        var v: View? = parent as? View

        while (v != null && v !is ViewPager2) {
            v = v.parent as? View
        }

        return v as ViewPager2?
    }

    /**
     * Only the first child is checked for scrollability.
     */
    private fun getChild(): View? {
        return if (childCount > 0) getChildAt(0) else null
    }

    fun canScroll(
            @ViewPager2.Orientation orientation: Int,
            delta: Float
    ): Boolean {
        // The direction is the opposite of the finger movement. For example, dx = +30 gives
        // direction -1, which checks whether the content can scroll back toward its start.
        val direction = -delta.sign.toInt()

        return when (orientation) {
            0 -> getChild()?.canScrollHorizontally(direction) ?: false
            1 -> getChild()?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        // Without a ViewPager2 ancestor there is nothing to arbitrate.
        val orientation = getParentViewPager()?.orientation ?: return super.onInterceptTouchEvent(e)

        // If the child cannot scroll either way along the pager's axis, the pager is left to
        // handle the gesture normally.
        if (!canScroll(orientation, -1f) && !canScroll(orientation, 1f)) return super.onInterceptTouchEvent(e)

        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = e.x
                touchDownY = e.y
                // This keeps the start of every gesture with the child until the direction is
                // known.
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = e.x - touchDownX
                val dy = e.y - touchDownY
                val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL

                // Movement along the pager's axis is halved, so cross-axis motion wins close
                // calls. Example: in a horizontal pager, dx = 40 and dy = 25 give 20 and 25, so
                // the gesture counts as vertical.
                val scaledDx = dx.absoluteValue * if (isVpHorizontal) .5f else 1f
                val scaledDy = dy.absoluteValue * if (isVpHorizontal) 1f else .5f

                if (scaledDx > touchSlop || scaledDy > touchSlop) {
                    // For a cross-axis gesture, ancestors may intercept again.
                    if (isVpHorizontal == (scaledDy > scaledDx)) {
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        // For a gesture along the pager's axis, the child keeps it while it can
                        // still scroll that way; otherwise the pager can turn the page.
                        if (canScroll(orientation, if (isVpHorizontal) dx else dy)) {
                            parent.requestDisallowInterceptTouchEvent(true)
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
            }
        }

        return super.onInterceptTouchEvent(e)
    }

}
