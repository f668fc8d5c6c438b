/*
 * Presents the temperature flexibility choices as a fixed option list, with one entry preselected
 * from the stored preference, and builds an explanation popup from each choice's text and
 * description. The init block fills tempItems and selectedItems. bindRecyclerView wires an adapter
 * and then calls refresh, which maps each choice to a model flagged by whether selectedItems
 * contains it.
 */
package app.options

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import sticker.drawable.DispatchingCallback
import listadapter.ItemBinder
import listadapter.MultiTypeAdapter
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.TemperatureFlexibility
import tech.weldator.simplecloset.utils.getString
import tech.weldator.simplecloset.widget.InfoPopup
import viewholder.ViewBinder

class FlexibilityOption: BaseOptions() {
    init {
        title = getString(R.string.flexibility_options_title)

        clearOnCancel = false
        fixedList = true
        showInfo = true

        tempItems = TemperatureFlexibility.values().toCollection(ArrayList<Any>())

        val flexibilityValue = SharedPreferencesUtils.flexibility
        // first throws NoSuchElementException if no enum entry's value equals the stored
        // preference, so the stored value must be one of those values.
        selectedItems = arrayListOf<Any>(TemperatureFlexibility.values().first { flex -> flex.value == flexibilityValue })
    }

    override fun bindRecyclerView(recyclerView: RecyclerView) {
        val adapter = MultiTypeAdapter()
        adapter.register(R.layout.option_item_view, FlexibilityBinder(DispatchingCallback(this, 4)))
        adapter.attachTo(recyclerView)
        this.adapter = adapter

        // refresh calls adapter.setItems, so it can only run after this.adapter is assigned above.
        refresh()
    }

    override fun refresh() {
        val data = tempItems.map {
            TemperatureFlexibilityModel(it as TemperatureFlexibility, selectedItems.contains(it))
        }
        adapter.setItems(data)
    }

    override fun onAttach(context: Context) {
        val descMap = mutableListOf<String>()
        // Each entry becomes the title plus the colon string, a newline and the description, and
        // entries are joined by a blank line, while the title-with-colon pieces go into descMap in
        // the same order. For example, two choices give "A:\nx\n\nB:\ny" and ["A:", "B:"].
        val descList = tempItems.map {
            val flexibility = it as TemperatureFlexibility
            val title = flexibility.text()
            val desc = flexibility.desc()
            "$title${getString(R.string.punctuation_colon)}".also {
                descMap.add(it)
            } + "\n$desc"
        }.joinToString("\n\n")

        InfoPopup.create(context, null, descList, descMap)
    }

    // Forwards binding to the wrapped binder
    class FlexibilityBinder(private val delegate: ItemBinder) : ItemBinder {
        override fun bind(data: Any?, injector: ViewBinder) {
            delegate.bind(data, injector)
        }
    }
}
