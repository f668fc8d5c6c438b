package picker

import android.widget.ImageView
import app.callbacks.CategoryModel
import app.callbacks.ContentModel
import app.model.ImageSource
import listadapter.ItemBinder
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.feature.ContentPickerActivity
import viewholder.ViewBinder
import vi.a_2

/**
 * Binds the content picker's chips. Kind 0: a subcategory chip (CategoryModel in
 * rounded_text_item_view), shown selected when in the filter; a tap toggles it in the filter. Kind
 * 1: a selected entry (ContentModel in compose_image_cell); its delete button takes it out of the
 * selection.
 */
class ContentPickerTagBinder(
    private val activity: ContentPickerActivity,
    private val kind: Int
) : ItemBinder {
    override fun bind(data: Any?, injector: ViewBinder) {
        val row = injector as a_2
        if (kind == 0) {
            val model = data as CategoryModel
            row.c(R.id.textLabel, model.name)
            row.b<android.view.View>(R.id.contentView).isSelected = model.selected
            row.a(R.id.root) { activity.toggleFilterSelection(model.category) }
        } else {
            val model = data as ContentModel
            ImageSource(model.imageName, null, null, null, null).loadInto(row.b<ImageView>(R.id.imageView))
            row.a(R.id.deleteButton) {
                activity.toggleSelectedItem(model.target)
                activity.loadContent()
            }
        }
    }
}
