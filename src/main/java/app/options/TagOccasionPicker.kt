/*
 * Drives a picker over database records in one of two modes: location tags from the location group
 * in mode 0, or occasions in mode 1, which the no-argument constructor uses. refresh fetches the
 * records, passes a fresh ResultsChangeListener to the results, and hands them to showItems.
 * showItems wraps each record with its checked state and falls back to a single empty-view entry.
 * The results and listener are kept in fields so the next refresh can remove the old listeners
 * first. An occasion confirm hands the caller a sorted copy of the selection; a location confirm
 * goes to the base class.
 */
package app.options

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.closet.manage.OptionItemBinder
import app.closet.manage.ResultsChangeListener
import app.model2.Occasion
import app.model2.Tag
import io.realm.RealmResults
import io.realm.Sort
import listadapter.ItemBinder
import listadapter.MultiTypeAdapter
import viewholder.ViewBinder
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.CustomType
import tech.weldator.simplecloset.enums.TagGroupType
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.Router
import tech.weldator.simplecloset.utils.addEmptyCell
import tech.weldator.simplecloset.utils.getFormattedString

// Mode 1 picks occasions; mode 0 picks location tags.
class TagOccasionPicker(selectedItems: ArrayList<Any>,
                        private val mode: Int) : BaseOptions(selectedItems) {
    /**
     * The no-argument form starts with an empty selection in mode 1, the occasion picker.
     */
    constructor() : this(arrayListOf(), 1) {}

    /**
     * Kept between refreshes, so the previous results object is still reachable when its listeners
     * must be removed.
     */
    private var results: RealmResults<*>? = null
    private var changeListener: ResultsChangeListener? = null

    init {
        if (mode == 1) {
            this.title = getFormattedString(R.string.outfit_occasion)
            this.setType(CustomType.Occasion)
            this.allowMultiple = true
            this.showPopupOnOpen = false
        } else {
            this.title = getFormattedString(R.string.item_location)
            this.setType(CustomType.Tag)
            // The location group is stored in realm so openRouter can pass it to
            // Router.showEditOption.
            this.realm = DBHelper.getOrCreateLocationGroup()
        }
    }

    override fun bindRecyclerView(recyclerView: RecyclerView) {
        when(mode) {
            0 -> {
                val binder = MultiTypeAdapter()
                // Both modes add the empty cell before registering the option row binder.
                binder.addEmptyCell()
                binder.register(R.layout.option_item_view, TagOccasionBinder(
                    OptionItemBinder(this@TagOccasionPicker, 2)))

                binder.attachTo(recyclerView)

                adapter = binder
                refresh()
            }
            else -> {
                val binder = MultiTypeAdapter()
                binder.addEmptyCell()
                // This branch names app.options.OptionItemBinder in full, while the location
                // branch uses the imported app.closet.manage one.
                binder.register(R.layout.option_item_view, ItemBinderDelegate(app.options.OptionItemBinder(
                    this@TagOccasionPicker, 4)))
                binder.attachTo(recyclerView)

                adapter = binder
                refresh()
            }
        }
    }

    override fun openRouter(context: Context) {
        when(mode) {
            0 -> {
                // Only location mode replaces the base routing. It passes the group that init
                // stored in realm, with the Location tag group type.
                Router.showEditOption(context, customType,
                    realm,
                    TagGroupType.Location)
            }
            else -> super.openRouter(context)
        }
    }

    override fun refresh() {
        // The old listener is detached first, so repeated refreshes never stack listeners.
        results?.removeAllChangeListeners()
        when(mode) {
            0 -> {
                results = DBHelper.getOrCreateLocationGroup().queryItems()
                changeListener = ResultsChangeListener(this@TagOccasionPicker, 4)
                (results as RealmResults<*>).l(changeListener)

                // The first render happens here, straight from the fresh query results.
                showItems(results as RealmResults<*>)
            }
            else -> {
                results = ai.onnxruntime.a_2.e(DBHelper, Occasion::class.java,
                    "position", Sort.ASCENDING)
                changeListener = ResultsChangeListener(this@TagOccasionPicker, 5)
                (results as RealmResults<*>).l(changeListener)

                showItems(results as RealmResults<*>)
            }
        }

    }

    override fun show(context: Context, singleSelect: Boolean,
             onConfirm: ((ArrayList<Any>) -> Unit)?, onCancel: (() -> Unit)?) {
        // Both modes store the flag and callbacks here and open the popup directly, so super.show
        // is never called.
        this.singleSelect = singleSelect
        this.onConfirm = onConfirm
        this.onCancelCallback = onCancel

        showPopup(context)
    }

    override fun confirm() {
        when {
            mode != 1 -> {
                super.confirm()
            }
            else -> {
                // The popup is dismissed before the callback runs. sortedWith returns a new list,
                // so selectedItems keeps its own order and the caller gets a separate ArrayList. A
                // null onConfirm leaves only the dismissal, and super.confirm is not reached in
                // this mode.
                dismissPopup()

                val sortedValues: List<Any> =
                    selectedItems.sortedWith(OccasionComparator())
                onConfirm?.invoke(
                    ArrayList<Any>(sortedValues)
                )
            }
        }
    }

    fun showItems(items: List<*>) {
        when(mode) {
            0 -> {
                val locations = ArrayList<Any>()
                // items must be RealmResults holding Tag records, or the casts throw
                // ClassCastException.
                for (loc:Tag in items as RealmResults<Tag>) {
                    locations.add(
                        LocationItem(loc, selectedItems.contains(loc))
                    )
                }
                // An empty query still yields one entry, whatever createEmptyView returns, so
                // updateData never receives an empty list.
                if (locations.isEmpty()) locations.add(createEmptyView())

                adapter.updateData(locations)
            }
            else -> {
                val occasions = ArrayList<Any>()
                // Occasion mode needs RealmResults of Occasion in the same way, and falls back to
                // an empty-view entry just like the location branch.
                for (occasion: Occasion in items as RealmResults<Occasion>) {
                    occasions.add(
                        OccasionModel(occasion, selectedItems.contains(occasion))
                    )
                }
                if (occasions.isEmpty()) occasions.add(createEmptyView())

                adapter.updateData(occasions)
            }
        }
    }

    /**
     * Forwards each bind unchanged to the wrapped binder.
     */
    class TagOccasionBinder(private val delegate: ItemBinder) : ItemBinder {
        override fun bind(item: Any?, injector: ViewBinder) {
            delegate.bind(item, injector)
        }
    }
}
