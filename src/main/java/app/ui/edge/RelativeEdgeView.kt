/*
 * Finds or creates two strips inside a RelativeLayout, a top strip and either a right or a bottom
 * strip, placing them with ALIGN_PARENT rules. Strips are looked up by tags from config, so
 * repeated calls reuse the same views instead of adding new ones. Each call sets the outer margin
 * to minus the strip's thickness when overlap is on, or to 0 when it is off.
 */
package app.ui.edge

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import app.dimens.Dimens

class RelativeEdgeView(val container: RelativeLayout, config: EdgeConfig, isRight: Boolean) : EdgeView(config, isRight) {
    override fun attachTopView(context: Context, overlap: Boolean): View {
        // When the lookup finds a view, it keeps its existing size and rules; only the margin is
        // updated.
        val view = container.findViewWithTag<View>(config.topTag()) ?: run {
            val newView = View(context).apply {
                layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    Dimens.edgeSize()
                ).apply {
                    // Pinned to the parent's top edge, so a negative top margin shifts the strip
                    // above that edge.
                    addRule(RelativeLayout.ALIGN_PARENT_TOP)
                }
                tag = config.topTag()
            }
            container.addView(newView)
            newView
        }
        val layoutParams = view.layoutParams as RelativeLayout.LayoutParams
        // If Dimens.edgeSize() is 24, overlap yields -24, the strip's full height.
        layoutParams.topMargin = if (overlap) -Dimens.edgeSize() else 0
        // Reassigning layoutParams makes the view request a new layout, so the margin applies.
        view.layoutParams = layoutParams
        return view
    }

    override fun attachBottomView(context: Context, overlap: Boolean): View {
        val view = container.findViewWithTag<View>(config.bottomTag()) ?: run {
            // isRight gives a full-height strip aligned right; otherwise a full-width strip
            // aligned to the bottom.
            val newView = if (isRight) {
                View(context).apply {
                    layoutParams = RelativeLayout.LayoutParams(
                        Dimens.sideSize(),
                        RelativeLayout.LayoutParams.MATCH_PARENT
                    ).apply {
                        addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    }
                    tag = config.bottomTag()
                }
            } else {
                View(context).apply {
                    layoutParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        Dimens.sideSize()
                    ).apply {
                        addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    }
                    tag = config.bottomTag()
                }
            }
            container.addView(newView)
            newView
        }
        val layoutParams = view.layoutParams as RelativeLayout.LayoutParams
        if (isRight) {
            // If Dimens.sideSize() is 8, overlap sets rightMargin to -8, moving the strip's whole
            // width past the right edge.
            layoutParams.rightMargin = if (overlap) -Dimens.sideSize() else 0
        } else {
            layoutParams.bottomMargin = if (overlap) -Dimens.sideSize() else 0
        }
        view.layoutParams = layoutParams
        return view
    }
}
