package tech.weldator.simplecloset.utils

import android.content.Context
import android.graphics.RectF
import android.view.View
import android.widget.ImageView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.enums.PopupPosition
import appstate.ActivityHolder
import helpers.dp2px
import app.closet.support.PostHighlightRunnable
import app.closet.support.StyleTitleRunnable
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.widget.ActionMenuPopup
import kotlin.math.roundToInt

/**
 * Shared builders for the bottom-list and anchored action-menu popups, all styled by the current
 * dark or light mode.
 */
object PopupMenuHelper {

    fun dispatchBottomListSelection(
        callback: (Int, String) -> Unit,
        position: Int,
        text: String
    ) {
        // The callback goes through runSoon rather than being called directly from the popup's
        // listener, so callers should not assume it has run when the listener returns.
        runSoon {
            callback(position, text)
        }
    }

    fun showBottomList(
        context: Context,
        title: String,
        items: Array<String>,
        highlightPosition: Int? = null,
        visibleLines: Int = 1,
        highlightItem: String? = null,
        callback: (Int, String) -> Unit
    ) {
        XPopup.Builder(context).apply {
            e(!isDarkMode())
            a.l = getColor(if (isDarkMode()) R.color._xpopup_dark_color else R.color._xpopup_light_color)
            d(!isDarkMode())
            a.w = isDarkMode()
            a.x = true
            a.s = false
        }.asBottomList(
            title, items
        ) { i: Int, s: String ->
            dispatchBottomListSelection(callback, i, s)
        }.apply {
            show()
            // Title styling is only posted when it has work to do. A blank highlightItem is
            // treated the same as null.
            if (visibleLines > 1 || (highlightItem != null && !highlightItem.isBlank())) {
                // These runnables are posted after show(), so they run on a later main-thread
                // pass, once the list has been shown.
                post(StyleTitleRunnable(this, highlightItem, visibleLines, title))
            }
            // This checks only for null, so position 0 is still highlighted.
            highlightPosition?.let {
                post(PostHighlightRunnable(this, highlightPosition))
            }
        }
    }

    fun getBottomInset(view: View): Int {
        val fallback = 10.dp2px()
        if (view !is ImageView) return fallback

        // With no drawable, the padding alone is subtracted from the 10dp fallback.
        val drawable = view.drawable ?: return fallback - view.paddingBottom
        val bounds = drawable.bounds
        // When the bounds are still empty, the intrinsic size is used instead. Drawables without
        // one report -1, which the positive-size check below rejects.
        val drawableWidth = if (bounds.width() > 0) bounds.width() else drawable.intrinsicWidth
        val drawableHeight = if (bounds.height() > 0) bounds.height() else drawable.intrinsicHeight

        // Calculate where the image actually ends within the view
        val measuredBottom = if (drawableWidth > 0 && drawableHeight > 0) {
            val mappedRect = RectF(0f, 0f, drawableWidth.toFloat(), drawableHeight.toFloat())
            view.imageMatrix.mapRect(mappedRect)
            val renderedBottom = view.paddingTop + mappedRect.bottom
            // Example: height 100, paddingTop 8 and a mapped bottom of 80 give a rendered bottom
            // of 88, so 12 is taken unless paddingBottom is larger. The method then returns
            // 10.dp2px() - 12.
            Math.max(view.paddingBottom, (view.height - renderedBottom).roundToInt())
        } else {
            view.paddingBottom
        }

        return fallback - measuredBottom
    }

    fun getEndInset(view: View): Int {
        if (view !is ImageView) return view.paddingEnd

        val drawable = view.drawable ?: return view.paddingEnd
        val bounds = drawable.bounds
        val drawableWidth = if (bounds.width() > 0) bounds.width() else drawable.intrinsicWidth
        val drawableHeight = if (bounds.height() > 0) bounds.height() else drawable.intrinsicHeight

        // Calculate where the image actually ends within the view
        if (drawableWidth > 0 && drawableHeight > 0) {
            val mappedRect = RectF(0f, 0f, drawableWidth.toFloat(), drawableHeight.toFloat())
            view.imageMatrix.mapRect(mappedRect)
            val renderedRight = view.paddingLeft + mappedRect.right
            // Example: width 100, paddingLeft 8 and a mapped right of 80 leave 12px to the right
            // of the image. The padding wins if it is larger.
            return Math.max(view.paddingEnd, (view.width - renderedRight).roundToInt())
        }

        return view.paddingEnd
    }

    /**
     * Shared helper to render the ActionMenu popup below [view].
     * @param items A raw list containing either Strings (for simple menus) or [PopupMenuAction]s (for complex menus)
     */
    fun showActionMenu(
        items: List<Any>,
        diverPosition: Set<Int>,
        view: View,
        visableItemCount: Int,
        maxHeight: Int,
        l: (Any) -> Unit
    ) {
        // 1. Dynamically resolve the text and icons from whatever object was passed in
        val titles = items.map { if (it is PopupMenuAction) it.actionText() else it as String }
        // A PopupMenuAction whose icon is -1 also hides the icons for every item in the menu.
        val icons = items.map { if (it is PopupMenuAction) it.actionIcon() else -1 }
            .let { iconList -> if (iconList.contains(-1)) emptyList() else iconList } // Show no icons unless every item has one

        // With no current activity, nothing is shown and the callback never fires.
        val act = ActivityHolder.activity ?: return

        // 2. Map Data to Actions and Pass onto ActionMenuPopup
        val bottomPopup = ActionMenuPopup(
            act,
            titles,
            icons,
            diverPosition
        ) { position: Int ->
            // Send the selected item back to the caller
            l(items[position])
        }

        // 3. Render
        XPopup.Builder(act).apply {
            e(!isDarkMode())
            d(!isDarkMode())
            a.w = isDarkMode()
            a.l = act.window.navigationBarColor
            a.c = false
            a.x = true
            a.s = false
            a.o = visableItemCount
            a.p = maxHeight
            a.y = 200
            a.e = PopupAnimation.ScrollAlphaFromTop
            a.d = view
            a.j = PopupPosition.Bottom
        }.asCustom(bottomPopup)
            .show()
    }

    /**
     * Displays a popup menu for [PopupMenuAction]s below [view].
     */
    fun showPopupMenu(
        actions: List<PopupMenuAction>,
        separatorAfterActions: Set<PopupMenuAction>,
        view: View,
        l: (PopupMenuAction) -> Unit
    ) {
        // Indices of the actions that are followed by a separator
        val diverIndexSet = actions.mapIndexedNotNull { index, action ->
            if (separatorAfterActions.contains(action)) index else null
        }.toSet()

        // Both insets read the anchor's laid-out size and imageMatrix, so the anchor should
        // already be measured.
        showActionMenu(actions, diverIndexSet, view, getEndInset(view), getBottomInset(view)) {
            // The cast holds because showActionMenu only passes back elements of actions.
            l(it as PopupMenuAction)
        }
    }

    /**
     * Displays a popup menu below [anchor] without separators.
     */
    fun showPopupMenuWithoutSeparators(
        actions: List<Any>,
        anchor: View,
        l: (Any) -> Unit
    ) {
        showActionMenu(actions, emptySet(), anchor, getEndInset(anchor), getBottomInset(anchor), l)
    }

    /**
     * Displays a popup menu below [anchor] without separators.
     */
    fun showSimplePopupMenu(
        actions: List<Any>,
        anchor: View,
        l: (Any) -> Unit
    ) {
        showPopupMenuWithoutSeparators(actions, anchor, l)
    }

    // The forms the item screens call: a bottom list reporting the picked position (and its
    // text), and an action menu at a view.
    fun show(context: Context, title: String?, items: Array<String>, highlightPosition: Int? = null, callback: (Int, String) -> Unit) =
        showBottomList(context, title ?: "", items, highlightPosition, callback = callback)

    fun showMenu(context: Context, title: String, items: Array<String>, highlightPosition: Int? = null, visibleLines: Int = 1, callback: (Int) -> Unit) =
        showBottomList(context, title, items, highlightPosition, visibleLines) { position, _ -> callback(position) }

    fun show(actions: List<PopupMenuAction>, view: View, l: (PopupMenuAction) -> Unit) = showPopupMenu(actions, emptySet(), view, l)
}
