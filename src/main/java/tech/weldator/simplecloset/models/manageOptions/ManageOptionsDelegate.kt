/*
 * Provides the shared base for the option-management screens. Subclasses supply reloadItems and
 * onItemMoved. This class connects a multi-type adapter, with an empty cell and the option row
 * binder, to a RecyclerView and turns drag gestures into those two calls. updateItems keeps a copy
 * of the models in list, which subclasses read to resolve dragged rows, and gives the adapter an
 * empty-view config when there are no models. attachAdapterTo must run before updateItems, because
 * updateItems writes to the lateinit adapter.
 */
package tech.weldator.simplecloset.models.manageOptions

import listadapter.ItemBinder
import listadapter.MultiTypeAdapter as LayoutAdapter
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.DragCallbacks
import emptyview.EmptyViewConfig
import viewholder.ViewBinder
import io.realm.RealmObject
import app.closet.manage.ManageOptionModel
import app.closet.manage.OptionItemBinder
import me.yokeyword.indexablerv.IndexableLayout
import app.model2.Category
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.EmptyViewType
import tech.weldator.simplecloset.enums.RoundCornerType
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.utils.addEmptyCell

open class ManageOptionsDelegate(val context: Context) {
    /**
     * Passes every bind call unchanged to the wrapped binder.
     */
    class BinderWrapper(val binder: ItemBinder) : ItemBinder {
        override fun bind(data: Any?, injector: ViewBinder) {
            this.binder.bind(data, injector)
        }
    }


    lateinit var list: List<ManageOptionModel>
    lateinit var adapter: LayoutAdapter

    /**
     * bindActionButton and BrandOptionAdapter call this with the option's Realm object and the
     * tapped view. While it is null, taps do nothing.
     */
    var clickListener: ((item: RealmObject, view: View) -> Unit)? = null

    var enabled = false


    /**
     * Both hooks are empty here, so a plain ManageOptionsDelegate ignores drags and does not load
     * anything.
     */
    open fun onItemMoved(from: Int, to: Int) {}
    open fun reloadItems() {}


    open fun attachLayout(layout: IndexableLayout) {}
    /**
     * Attaches to the [RecyclerView].
     */
    open fun attachAdapterTo(view: RecyclerView) {
        val adapter = LayoutAdapter()
        adapter.addEmptyCell()

        BinderWrapper(OptionItemBinder(this, 0)).also {
            adapter.register(
                R.layout.manage_option_view,
                it
            )
        }

        adapter.attachTo(view)
        this.adapter = adapter

        //
        // Allow items to be moved around
        //
        val callback = DragCallbacks()
        val touchHelper = ItemTouchHelper(callback)
        // Each move first saves the new order through onItemMoved, then reloadItems rebuilds the
        // rows from the database, so the list shows stored positions rather than the adapter's own
        // reordering.
        callback.onMove = { from , to ->
            onItemMoved(from, to)
            reloadItems()
        }
        touchHelper.attachToRecyclerView(view)
    }

    fun getCornerType(index: Int, size: Int) = RoundCornerType.fromPosition(index, size)

    open fun createEmptyViewData(): EmptyViewConfig {
        return EmptyViewConfig(EmptyViewType.Option)
    }

    open fun updateItems(items: List<ManageOptionModel>) {
        // A copy is kept so that later changes to the caller's list cannot shift the row indexes
        // that onItemMoved relies on.
        this.list = items.toList()

        if (this.list.isNotEmpty()) {
            adapter.items = list
        }
        else {
            // With no models, the adapter shows one EmptyViewConfig row while list stays empty.
            adapter.items = listOf(createEmptyViewData())
        }
    }


    companion object {


        fun bindActionButton(
            option: ManageOptionModel,
            delegate: ManageOptionsDelegate,
            view: ImageView
        ) {
            // Primary categories get the edit icon. Every other target, including targets that are
            // not categories, gets the more icon.
            view.setImageResource(
                if ((option.target as? Category)?.isPrimary() == true) {
                    R.drawable.icon_edit
                }
                else {
                    R.drawable.icon_more
                }
            )

            // The tap reports the option's target object and the ImageView that was tapped.
            view.setOnClickAction {
                delegate.clickListener?.invoke(option.target, it)
            }
        }

    }
}
