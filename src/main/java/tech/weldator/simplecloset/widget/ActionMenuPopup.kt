/*
 * Builds a popup menu attached to a view from parallel lists of titles and icon resources. Each
 * title becomes an inflated row whose click passes its index to onItemClick and then dismisses the
 * popup. Separators are inflated after the chosen indices, and the titles are then measured to set
 * the container width.
 */
package tech.weldator.simplecloset.widget

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.core.AttachPopupView
import android.content.Context
import tech.weldator.simplecloset.R
import helpers.dp2px

class ActionMenuPopup(
    context: Context,
    val menuTitles: List<String>,
    val icons: List<Int>,
    val separatorAfterPositions: Set<Int>,
    val onItemClick:(Int)->Unit
) : AttachPopupView(context) {

    companion object {
        const val INITIAL_INDEX = 0
    }

    override fun getImplLayoutId(): Int = R.layout.popup_action_menu

    override fun s() {
        val layout = findViewById<LinearLayout>(R.id.actionMenuContainer)
        // Icons show only when the list is nonempty and exactly as long as menuTitles. With 3
        // titles and 2 icons, every icon is hidden, so icons[index] is never read out of range.
        val iconsMatchTitles = icons.isNotEmpty() && (icons.size == menuTitles.size)
        menuTitles.forEachIndexed { index, title ->
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_action_menu, layout, false)
            itemView.findViewById<ImageView>(R.id.actionIcon).apply {
                visibility = if (iconsMatchTitles) View.VISIBLE else View.GONE
                if (iconsMatchTitles) {
                    setImageResource(icons[index])
                }
            }
            itemView.findViewById<TextView>(R.id.actionTitle).text = title
            itemView.setOnClickListener {
                onItemClick(index)
                dismiss()
            }
            layout.addView(itemView)
            // Separator positions are menuTitles indices, not child indices in the container, so
            // an index at or beyond the title count never matches.
            if(separatorAfterPositions.contains(index)) {
                LayoutInflater.from(context).inflate(R.layout.item_action_menu_separator, layout, true)
            }
        }
        // This walks every child, separators included; mapNotNull drops any child that has no
        // actionTitle view.
        val titleViews = (INITIAL_INDEX until layout.childCount).mapNotNull {
            layout.getChildAt(it).findViewById<TextView>(R.id.actionTitle)
        }
        titleViews.forEach {
            // UNSPECIFIED specs let each title report its natural width, unconstrained by the
            // container.
            it.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
        }
        // Size the menu to the widest title plus room for the icon and padding
        val maxWidth = titleViews.maxOfOrNull { it.measuredWidth } ?: INITIAL_INDEX
        val gapForIcons =
            if(iconsMatchTitles) 68.dp2px() else 50.dp2px()
        // For example, a widest title of 200px with icons shown gives 200 plus 68dp converted to
        // pixels.
        layout.layoutParams.width = maxWidth + gapForIcons
    }
}
