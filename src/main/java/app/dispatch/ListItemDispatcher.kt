package app.dispatch

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.callbacks.ContentItemModel
import app.callbacks.ContentListItemModel
import app.callbacks.ContentListClickListener
import app.model.ImageSource
import listadapter.ItemBinder
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.feature.ContentListFragment
import viewholder.ViewBinder

/**
 * Binds one row of a content list shown as a list (content_list_item_view): the picture, up to
 * three title lines and the selection mark; a tap goes to ContentListClickListener, as on a grid
 * cell. target is the ContentListFragment; kind 5 is this row.
 */
class ListItemDispatcher(val target: Any, val kind: Int) : ItemBinder {
    override fun bind(data: Any?, injector: ViewBinder) {
        val fragment = target as ContentListFragment
        // A list row's model; the tap handler takes it as the card model of the same row
        val row = data as ContentListItemModel
        val model = ContentItemModel(row.titles, row.imageName, row.selected, row.index, row.item as io.realm.a0_2)
        val views = injector as vi.a_2
        ImageSource(model.imageName).loadInto(views.b<ImageView>(R.id.imageView))
        listOf(R.id.titleLabel, R.id.subtitleLabel, R.id.thirdTitleLabel).forEachIndexed { index, id ->
            val label = views.b<TextView>(id)
            val title = model.titles.getOrNull(index)
            label.text = title
            label.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        views.b<View>(R.id.checkIcon).visibility = if (model.selected) View.VISIBLE else View.GONE
        views.b<View>(R.id.root).setOnClickListener(ContentListClickListener(fragment, model, injector))
    }
}
