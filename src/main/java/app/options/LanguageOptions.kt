/*
 * Shows every AppLanguage as a row and flags the one equal to selectedLanguage, which stays fixed
 * for the object's lifetime. The rows come from tempItems, filled in init, and refresh rebuilds
 * them once bindRecyclerView has stored the adapter.
 */
package app.options

import androidx.recyclerview.widget.RecyclerView
import listadapter.MultiTypeAdapter as BinderAdapter
import listadapter.ItemBinder
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.models.options.AppLanguage
import tech.weldator.simplecloset.utils.getFormattedString
import viewholder.ViewBinder

class LanguageOptions(val selectedLanguage: AppLanguage) : BaseOptions() {
    init {
        title = getFormattedString(R.string.setting_language)
        clearOnCancel = false
        hasConfirmButton = true
        showPopupOnOpen = true
        tempItems.addAll(AppLanguage.values())
    }

    override fun bindRecyclerView(recyclerView: RecyclerView) {
        val adapter = BinderAdapter().apply {
            // Fully qualified because the nested LanguageItemBinder below shares the simple name
            // and would otherwise be chosen here.
            val binder = app.options.LanguageItemBinder(this@LanguageOptions, recyclerView)
            register(R.layout.option_item_view, LanguageItemBinder(binder))
            attachTo(recyclerView)
        }
        this.adapter = adapter
        this.refresh()
    }

    override fun refresh() {
        adapter.items = tempItems.map {
            // tempItems holds only the AppLanguage values added in init; any other element would
            // fail this cast.
            LanguageModel(it as AppLanguage, it == selectedLanguage)
        }
    }

    class LanguageItemBinder(val delegate: ItemBinder) : ItemBinder {
        override fun bind(data: Any?, injector: ViewBinder) {
            delegate.bind(data, injector)
        }
    }
}
