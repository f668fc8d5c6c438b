/*
 * Offers every XlsxExportImageMode as a choice, starting from the mode stored in
 * SharedPreferencesUtils. bindRecyclerView registers the row binder and calls refresh, which flags
 * the row equal to selectedMode. onAttach builds an InfoPopup that pairs the list's title with the
 * picture-mode guide text.
 */
package app.options

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import listadapter.MultiTypeAdapter as BinderAdapter
import listadapter.ItemBinder
import sticker.drawable.DispatchingCallback
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.XlsxExportImageMode
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.widget.InfoPopup
import viewholder.ViewBinder

class ImageModeOptions : BaseOptions() {
    /**
     * The enum's declaration order sets the row order, and the same list fills tempItems.
     */
    val modes = XlsxExportImageMode.values().toList()
    /**
     * Read once at construction. refresh flags rows against the current value, so a later change
     * appears only after the next refresh.
     */
    var selectedMode: XlsxExportImageMode = SharedPreferencesUtils.xlsxExportImageMode.let { preferenceValue ->
        // Falls back to Floating when the stored value matches no mode
        XlsxExportImageMode.values().firstOrNull { it.preferenceValue == preferenceValue }
            ?: XlsxExportImageMode.Floating
    }

    init {
        title = getFormattedString(R.string.xlsx_export_picture_mode_title)
        showPopupOnOpen = true
        clearOnCancel = false
        showInfo = true
        hasConfirmButton = true
        tempItems.addAll(modes)
    }

    override fun bindRecyclerView(recyclerView: RecyclerView) {
        val adapter = BinderAdapter().apply {
            val binder = DispatchingCallback(this@ImageModeOptions, 6)
            register(R.layout.option_item_view, ImageModeItemBinder(binder))
            attachTo(recyclerView)
        }
        // Assigned before refresh, which writes to this.adapter.items.
        this.adapter = adapter
        this.refresh()
    }

    override fun refresh() {
        adapter.items = modes.map {
            ImageModeItem(it, it == selectedMode)
        }
    }

    override fun onAttach(context: Context) {
        InfoPopup.create(
            context,
            title,
            getFormattedString(R.string.xlsx_export_picture_embedded_guide),
            null
        )
    }

    /**
     * Passes each bind straight to the wrapped binder.
     */
    class ImageModeItemBinder(val delegate: ItemBinder) : ItemBinder {
        override fun bind(data: Any?, injector: ViewBinder) {
            delegate.bind(data, injector)
        }
    }
}
