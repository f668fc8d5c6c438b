package picker

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.callbacks.ColorModel
import app.callbacks.ContentModel
import app.callbacks.ContentPickerLongClickListener
import app.model.ImageSource
import app.model2.ColorTag
import app.model2.Item2
import helpers.visibleIf
import listadapter.ItemBinder
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.extensions.setHexBackground
import tech.weldator.simplecloset.feature.ContentPickerActivity
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import viewholder.ViewBinder
import vi.a_2

/**
 * Binds the content picker's grid and colour rows. Kind 0: an entry of the grid (ContentModel in
 * content_list_grid_item_view): its image, its name while names are shown (items only) and its
 * check mark; a tap picks it (pick-only) or toggles its selection, a long press opens the preview.
 * Kind 1: a colour chip (ColorModel in picker_color_view), bordered when in the filter; a tap
 * toggles it in the filter.
 */
class ContentPickerCellBinder(
    private val activity: ContentPickerActivity,
    private val kind: Int
) : ItemBinder {
    override fun bind(data: Any?, injector: ViewBinder) {
        val row = injector as a_2
        when (kind) {
            0 -> {
                val model = data as ContentModel
                ImageSource(model.imageName, null, null, null, null).loadInto(row.b<ImageView>(R.id.imageView))
                // The picture fills its container, made square once the cell has its column width
                val container = row.b<View>(R.id.imageContainer)
                container.post { container.layoutParams.height = container.width; container.requestLayout() }
                val title = row.b<TextView>(R.id.titleLabel)
                // Only items show a title: the item's name (Item2's getName2 is its image name)
                title.text = (model.target as? Item2)?.name ?: ""
                title.visibility = visibleIf(activity.contentType == ContentType.Item && SharedPreferencesUtils.isShowText, true)
                row.b<ImageView>(R.id.checkIcon).setImageResource(
                    if (model.selected) R.drawable.icon_check_active else R.drawable.icon_check_inactive
                )
                row.a(R.id.root) {
                    if (activity.isPickOnly) {
                        // A pick hands over this entry alone and closes the picker.
                        activity.onPickCallback?.invoke(arrayListOf(model.target))
                        activity.finish()
                    } else {
                        activity.toggleSelectedItem(model.target)
                        activity.loadContent()
                    }
                }
                row.b<View>(R.id.root).setOnLongClickListener(ContentPickerLongClickListener(activity, model))
            }
            else -> {
                val model = data as ColorModel
                row.b<View>(R.id.colorView).setHexBackground(15f, model.color.hex)
                row.b<View>(R.id.borderView).visibility = visibleIf(model.selected, false)
                row.a(R.id.root) {
                    val colors = activity.itemFilter.colors ?: ArrayList<ColorTag>()
                    val index = colors.indexOfFirst { it.hex == model.color.hex }
                    if (index >= 0) colors.removeAt(index) else colors.add(model.color)
                    activity.itemFilter.colors = colors
                    activity.setupColorFilters()
                    activity.updateFilterIcon()
                }
            }
        }
    }
}
