/*
 * Fills one row of the content list settings from a ContentItem: the title from the property's
 * text, the check icon from selected, and the corners from cornerType when the root is a
 * RoundLinearLayout. The click hands back the holder's position, not the item, so the caller looks
 * the row up in its own list.
 */
package common

import android.widget.ImageView
import android.widget.TextView
import com.flyco.roundview.RoundLinearLayout
import listadapter.ItemBinder
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.extensions.setCheckedIcon
import tech.weldator.simplecloset.extensions.setUncheckedIcon
import viewholder.ViewBinder
import viewholder.ViewHolderBinder

// Binds a ContentItem row: its property's name, the check mark and corners; a tap hands the row's
// position to onClick.
class ContentItemBinder(private val onClick: (Int) -> Unit) : ItemBinder {
    override fun bind(data: Any?, injector: ViewBinder) {
        val item = data as ContentItem
        val binder = injector as ViewHolderBinder
        binder.findView<TextView>(R.id.titleLabel).text = item.property.text()
        val checkbox = binder.findView<ImageView>(R.id.checkbox)
        if (item.selected) checkbox.setCheckedIcon() else checkbox.setUncheckedIcon()
        (binder.findView<android.view.View>(R.id.root) as? RoundLinearLayout)?.let { item.cornerType.configRoundLinearLayout(it) }
        // The position is read when the tap happens, not when the row is bound.
        binder.setOnClickListener(R.id.root) { onClick(binder.holder.adapterPosition) }
    }
}
