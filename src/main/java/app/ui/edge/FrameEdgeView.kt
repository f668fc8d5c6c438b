/*
 * Finds or creates two strips inside a FrameLayout, a top strip and either a right or a bottom
 * strip, and sets their margins for overlap. Each strip is looked up by its tag from config, so
 * repeated calls reuse one view rather than adding another. With overlap on, a strip gets a
 * negative margin equal to its own thickness, which moves it fully past its edge; with overlap
 * off, the margin returns to 0.
 */
package app.ui.edge

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import app.dimens.Dimens

class FrameEdgeView(val container: FrameLayout, config: EdgeConfig, isRight: Boolean) : EdgeView(config, isRight) {
    override fun attachTopView(context: Context, overlap: Boolean): View {
        // When the lookup finds a view, that view keeps its existing size and placement; only the
        // margin below is updated.
        val view = container.findViewWithTag<View>(config.topTag()) ?: run {
            val newView = View(context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    Dimens.edgeSize()
                ).apply {
                    gravity = Gravity.TOP
                }
                tag = config.topTag()
            }
            container.addView(newView)
            newView
        }
        val layoutParams = view.layoutParams as FrameLayout.LayoutParams
        // If Dimens.edgeSize() is 24, overlap gives a top margin of -24, lifting the strip by its
        // whole height.
        layoutParams.topMargin = if (overlap) -Dimens.edgeSize() else 0
        // Reassigning layoutParams makes the view request a new layout, so the changed margin
        // takes effect.
        view.layoutParams = layoutParams
        return view
    }

    override fun attachBottomView(context: Context, overlap: Boolean): View {
        val view = container.findViewWithTag<View>(config.bottomTag()) ?: run {
            // isRight gives a full-height strip on the right; otherwise the strip spans the full
            // width at the bottom, sideSize thick in both cases.
            val newView = if (isRight) {
                View(context).apply {
                    layoutParams = FrameLayout.LayoutParams(
                        Dimens.sideSize(),
                        FrameLayout.LayoutParams.MATCH_PARENT
                    ).apply {
                        gravity = Gravity.RIGHT
                    }
                    tag = config.bottomTag()
                }
            } else {
                View(context).apply {
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        Dimens.sideSize()
                    ).apply {
                        gravity = Gravity.BOTTOM
                    }
                    tag = config.bottomTag()
                }
            }
            container.addView(newView)
            newView
        }
        val layoutParams = view.layoutParams as FrameLayout.LayoutParams
        // Only the margin on the strip's own side is changed.
        if (isRight) {
            layoutParams.rightMargin = if (overlap) -Dimens.sideSize() else 0
        } else {
            layoutParams.bottomMargin = if (overlap) -Dimens.sideSize() else 0
        }
        view.layoutParams = layoutParams
        return view
    }
}
