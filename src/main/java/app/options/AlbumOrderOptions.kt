/*
 * Drives an option list in one of two modes chosen by the constructor. Mode 0 lists every Album2
 * from the current realm, ordered by position, and marks those in selectedItems. Mode 1 lists a
 * fixed set of fourteen sort choices and marks the one equal to the chosen SortState.
 * bindRecyclerView builds the adapter for the mode and then calls refresh, which fills
 * adapter.items. The untyped fields primary and secondary change meaning with the mode, so every
 * read casts them to the type its branch expects.
 */
package app.options

import androidx.recyclerview.widget.RecyclerView
import app.closet.manage.ResultsChangeListener
import app.model.SortState
import app.model2.Album2
import listadapter.MultiTypeAdapter as BinderAdapter
import listadapter.ItemBinder
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.RealmResults
import io.realm.Sort
import sticker.drawable.DispatchingCallback
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.CustomType
import tech.weldator.simplecloset.models.SortDir
import tech.weldator.simplecloset.models.SortKey
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.addEmptyCell
import tech.weldator.simplecloset.utils.getFormattedString
import viewholder.ViewBinder

class AlbumOrderOptions : BaseOptions {
    /**
     * Set to 0 by the album-selection constructors and 1 by the SortState constructor;
     * bindRecyclerView and refresh treat any value other than 0 as mode 1.
     */
    val mode: Int
    /**
     * In mode 0 this is the live album RealmResults; in mode 1 it is the SortState passed in,
     * which refresh compares each row against.
     */
    var primary: Any? = null
    /**
     * In mode 0 this is the change listener registered on primary; in mode 1 it is the list of
     * SortState rows offered.
     */
    var secondary: Any? = null

    constructor(selected: ArrayList<Any?>) : super(selected) {
        mode = 0
        title = getFormattedString(R.string.idea_album)
        type = CustomType.Album
    }

    constructor() : this(ArrayList())

    constructor(selected: SortState) : super() {
        mode = 1
        primary = selected
        // Rows appear in this order, and the same list is copied into tempItems below.
        secondary = listOf(
            SortState(SortKey.Manual, SortDir.None),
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
            SortState(SortKey.CPW, SortDir.Desc),
            SortState(SortKey.CPW, SortDir.Asc),
        )

        title = getFormattedString(R.string.home_setting_order)
        showPopupOnOpen = true
        clearOnCancel = false
        hasConfirmButton = true

        tempItems.addAll(secondary as List<SortState>)
    }

    override fun bindRecyclerView(recyclerView: RecyclerView) {
        val adapter = BinderAdapter()
        when (mode) {
            0 -> {
                adapter.addEmptyCell()
                val binder = OptionItemBinder(this, 0)
                adapter.register(
                    R.layout.option_item_view,
                    AlbumOrderItemBinder(binder)
                )
            }
            else -> {
                adapter.register(
                    R.layout.option_item_view,
                    ItemBinderDecorator(
                        DispatchingCallback(this, 7)
                    )
                )
            }
        }
        adapter.apply {
            attachTo(recyclerView)
        }
        // Stored before refresh, because refresh and populateAlbums write to this.adapter.items.
        this.adapter = adapter
        refresh()
    }

    override fun refresh() {
        when (mode) {
            0 -> {
                (primary as? RealmResults<Album2>)?.removeChangeListener(secondary as OrderedRealmCollectionChangeListener<RealmResults<Album2>>)
                primary = DBHelper.getCurrentRealm().where(Album2::class.java).findAll().sort("position", Sort.ASCENDING)
                // A new listener replaces the old one on each refresh, so the removal above must
                // run while secondary still holds the previous listener.
                secondary = ResultsChangeListener(this, 2)
                (primary as RealmResults<Album2>).addChangeListener(secondary as OrderedRealmCollectionChangeListener<RealmResults<Album2>>)
                populateAlbums(primary as RealmResults<Album2>)
            }
            else -> {
                // Only rows equal to primary are flagged; with primary equal to
                // SortState(CreatedAt, Desc), only the second row is marked.
                adapter.items = (secondary as List<SortState>).map {
                    XlsxExportSortModel(
                        it,
                        it == (primary as SortState)
                    )
                }
            }
        }
    }

    fun populateAlbums(rs: List<Album2>) {
        val items = rs.map {
            AlbumItem(it, selectedItems.contains(it))
        }.toMutableList<Any>()
        // With no albums, the list gets the createEmptyView row instead of being left with no
        // rows.
        if (items.isEmpty()) {
            items.add(createEmptyView())
        }
        adapter.items = items
    }

    /**
     * Passes each bind straight to the wrapped binder.
     */
    class AlbumOrderItemBinder(val delegate: ItemBinder) : ItemBinder {
        override fun bind(data: Any?, injector: ViewBinder) {
            delegate.bind(data, injector)
        }
    }
}
