/*
 * Offers three appearance choices, the integers 0, 1 and 2, and preselects the saved appearance.
 * bindRecyclerView builds the adapter and then calls refresh, which turns each choice into a model
 * flagged by whether selectedItems holds it.
 */
package app.options

import androidx.recyclerview.widget.RecyclerView
import listadapter.ItemBinder
import listadapter.MultiTypeAdapter
import viewholder.ViewBinder
import sticker.drawable.DispatchingCallback
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.getFormattedString
import viewutil.ViewFinder

class AppearanceOptions : BaseOptions() {

    init {
        this.title = getFormattedString(R.string.setting_appearance)
        this.clearOnCancel = false
        this.useSettingStyle = true
        this.showPopupOnOpen = true

        this.tempItems = ViewFinder.arrayListOf(0, 1, 2)
        this.selectedItems = ViewFinder.arrayListOf(
            SharedPreferencesUtils.getAppearance())
    }

    override fun bindRecyclerView(recyclerView: RecyclerView) {
        val binder = MultiTypeAdapter()
        binder.register(R.layout.option_item_view,
                 AppearanceBinder(
                     DispatchingCallback(this@AppearanceOptions, 0)
                 ))

        binder.attachTo(recyclerView)

        // The adapter must be stored before refresh runs, because refresh pushes its models
        // through adapter.updateData.
        adapter = binder
        refresh()
    }

    override fun refresh() {
        val models: MutableList<AppearanceModel> = ArrayList()
        // Each entry is cast to Int, which holds because init fills tempItems only with integers.
        // A saved value outside 0 to 2 leaves every row unchecked.
        for (r in tempItems) {
            models += AppearanceModel(r as Int, selectedItems.contains(r))
        }
        adapter.updateData(models)
    }

    class AppearanceBinder(private val delegate: ItemBinder) : ItemBinder {
        override fun bind(item: Any?, injector: ViewBinder) {
            delegate.bind(item, injector)
        }
    }
}
