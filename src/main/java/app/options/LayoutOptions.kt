/*
 * Lists the Grid, Waterfall and List layouts and marks as selected the current one, taken from the
 * preference for the given content type. The init block replaces tempItems and selectedItems
 * outright. refresh then flags each row by whether selectedItems contains it.
 */
package app.options

import androidx.recyclerview.widget.RecyclerView
import listadapter.MultiTypeAdapter as BinderAdapter
import listadapter.ItemBinder
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.ContentListLayout
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.getFormattedString
import viewholder.ViewBinder

class LayoutOptions(val contentType: ContentType) : BaseOptions() {
    init {
        title = getFormattedString(R.string.layout)
        // Multiple selection is enabled even though selectedItems starts with a single layout.
        allowMultiple = true
        hasConfirmButton = true
        clearOnCancel = false
        tempItems = arrayListOf(
            ContentListLayout.Grid,
            ContentListLayout.Waterfall,
            ContentListLayout.List
        )
        // Item and Outfit each read their own preference; every other content type falls back to
        // the idea preference.
        selectedItems = arrayListOf(
            ContentListLayout.fromValue(
                when (contentType) {
                    ContentType.Item -> SharedPreferencesUtils.itemContentListLayout2
                    ContentType.Outfit -> SharedPreferencesUtils.outfitContentListLayout2
                    else -> SharedPreferencesUtils.ideaContentListLayout2
                }
            )
        )
    }

    override fun bindRecyclerView(recyclerView: RecyclerView) {
        val adapter = BinderAdapter().apply {
            val binder = IndexedItemBinder(this@LayoutOptions, 1)
            register(R.layout.option_item_view, LayoutItemBinder(binder))
            attachTo(recyclerView)
        }
        this.adapter = adapter
        this.refresh()
    }

    override fun refresh() {
        // Rows keep the fixed order set in init.
        adapter.items = tempItems.map {
            LayoutItem(it as ContentListLayout, selectedItems.contains(it))
        }
    }

    class LayoutItemBinder(val delegate: ItemBinder) : ItemBinder {
        override fun bind(data: Any?, injector: ViewBinder) {
            delegate.bind(data, injector)
        }
    }
}
