/*
 * Offers the sort orders valid for a content type as a fixed, single-choice list in which each
 * entry is a SortState pairing a key with a direction. The constructor list goes to BaseOptions as
 * the initial selection, and init picks the candidate list by content type. bindRecyclerView
 * registers the row binder, stores the adapter and calls refresh. refresh turns each candidate
 * into an OrderModel that is marked selected when selectedItems contains it.
 */
package app.options

import androidx.recyclerview.widget.RecyclerView
import listadapter.ItemBinder
import listadapter.MultiTypeAdapter
import app.model.SortState
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.models.SortDir
import tech.weldator.simplecloset.models.SortKey
import tech.weldator.simplecloset.utils.getString
import viewholder.ViewBinder

class SortOrderOption(list: ArrayList<Any>, contentType: ContentType) : BaseOptions(list) {
    init {
        title = getString(R.string.home_setting_order)

        allowMultiple = false
        showPopupOnOpen = true
        clearOnCancel = false
        fixedList = true

        // Item gets 14 entries, Outfit 7 and Idea 3, while any other content type gets an empty
        // list and so shows no rows. The listed order is the display order. Keys with a direction
        // appear as Desc then Asc, except Price, which lists Asc first.
        tempItems = when (contentType) {
            ContentType.Item -> {
                // Manual, Category, Color and Name carry SortDir.None because each appears here
                // with a single order only.
                arrayListOf<Any>(SortState(SortKey.Manual, SortDir.None),
                        SortState(SortKey.CreatedAt, SortDir.Desc),
                        SortState(SortKey.CreatedAt, SortDir.Asc),
                        SortState(SortKey.Category, SortDir.None),
                        SortState(SortKey.Color, SortDir.None),
                        SortState(SortKey.Name, SortDir.None),
                        SortState(SortKey.Price, SortDir.Asc),
                        SortState(SortKey.Price, SortDir.Desc),
                        SortState(SortKey.PurchasedAt, SortDir.Desc),
                        SortState(SortKey.PurchasedAt, SortDir.Asc),
                        SortState(SortKey.WearDays, SortDir.Desc),
                        SortState(SortKey.WearDays, SortDir.Asc),
                        SortState(SortKey.LastWornAt, SortDir.Desc),
                        SortState(SortKey.LastWornAt, SortDir.Asc)
                )
            }
            ContentType.Outfit -> {
                arrayListOf<Any>(SortState(SortKey.Manual, SortDir.None),
                        SortState(SortKey.CreatedAt, SortDir.Desc),
                        SortState(SortKey.CreatedAt, SortDir.Asc),
                        SortState(SortKey.WearDays, SortDir.Desc),
                        SortState(SortKey.WearDays, SortDir.Asc),
                        SortState(SortKey.LastWornAt, SortDir.Desc),
                        SortState(SortKey.LastWornAt, SortDir.Asc)
                )
            }
            ContentType.Idea -> {
                arrayListOf<Any>(SortState(SortKey.Manual, SortDir.None),
                        SortState(SortKey.CreatedAt, SortDir.Desc),
                        SortState(SortKey.CreatedAt, SortDir.Asc)
                )
            }
            else -> arrayListOf()
        }
    }

    override fun bindRecyclerView(recyclerView: RecyclerView) {
        val adapter = MultiTypeAdapter()
        adapter.register(R.layout.option_item_view, SortBinder(IndexedItemBinder(this, 0)))
        adapter.attachTo(recyclerView)
        this.adapter = adapter

        // refresh reads this.adapter, so it must follow the assignment above.
        refresh()
    }

    override fun refresh() {
        val data = tempItems.map {
            val state = it as SortState
            // Matching goes through SortState's equals, so a stored selection shows as chosen only
            // when it compares equal to one of the instances built in init.
            OrderModel(state, selectedItems.contains(it))
        }
        adapter.setItems(data)
    }

    // Forwards binding to the wrapped binder
    class SortBinder(private val delegate: ItemBinder) : ItemBinder {
        override fun bind(data: Any?, injector: ViewBinder) {
            delegate.bind(data, injector)
        }
    }
}
