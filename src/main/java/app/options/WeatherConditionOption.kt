/*
 * Shows a fixed list of seven weather condition names as selectable rows and marks each as chosen
 * by looking it up in selectedItems. init fills the names, bindRecyclerView wires the adapter and
 * calls refresh, and refresh builds one WeatherConditionModel per name.
 */
package app.options

import androidx.recyclerview.widget.RecyclerView
import sticker.drawable.DispatchingCallback
import listadapter.ItemBinder
import listadapter.MultiTypeAdapter
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.getString
import viewholder.ViewBinder

class WeatherConditionOption : BaseOptions() {
    init {
        title = getString(R.string.weather_condition)

        clearOnCancel = false
        fixedList = true

        // The strings serve both as row values and as selection values, so they must equal what
        // selectedItems holds for a row to show as chosen.
        tempItems = ArrayList<Any>(listOf("Clear", "Cloudy", "PartlyCloudy", "Rain", "Snow", "Windy", "Foggy"))
    }

    override fun bindRecyclerView(recyclerView: RecyclerView) {
        val adapter = MultiTypeAdapter()
        adapter.register(R.layout.option_item_view, WeatherBinder(DispatchingCallback(this, 5)))
        adapter.attachTo(recyclerView)
        this.adapter = adapter

        refresh()
    }

    override fun refresh() {
        val data = tempItems.map {
            // "PartlyCloudy" also counts as selected when "MostlyCloudy" is
            val isIncluded = if (it == "PartlyCloudy") {
                // For example, selectedItems ["MostlyCloudy"] marks the PartlyCloudy row as
                // chosen, since "MostlyCloudy" has no row of its own.
                selectedItems.contains("PartlyCloudy") || selectedItems.contains("MostlyCloudy")
            } else {
                selectedItems.contains(it)
            }
            WeatherConditionModel(it as String, isIncluded)
        }
        adapter.setItems(data)
    }

    // Forwards binding to the wrapped binder
    class WeatherBinder(private val delegate: ItemBinder) : ItemBinder {
        override fun bind(data: Any?, injector: ViewBinder) {
            delegate.bind(data, injector)
        }
    }
}
