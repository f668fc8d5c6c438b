/*
 * Lets the user pick, with multiple selection, which closets (Category records) to export, listed
 * by position from the default realm. The selection is kept as a set of ids. bindRecyclerView
 * loads the closets and fills the list, and confirm turns the ids back into closet objects in
 * selectedItems. confirm reads closets, so bindRecyclerView must run first.
 */
package app.options

import android.view.Gravity
import androidx.recyclerview.widget.RecyclerView
import app.closet.manage.OptionItemBinder
import appstate.ActivityHolder
import app.model2.Category as Closet
import app.util.ToastUtil
import listadapter.MultiTypeAdapter as BinderAdapter
import listadapter.ItemBinder
import io.realm.RealmResults
import io.realm.Sort
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.getFormattedString
import viewholder.ViewBinder

class ClosetExportOptions(selectedClosetIds: Collection<Int>) : BaseOptions() {

    lateinit var closets: RealmResults<Closet>
    /**
     * A mutable copy, so changes to it don't alter the collection the caller passed.
     */
    val selectedIds = selectedClosetIds.toMutableSet()
    /**
     * Captured from the constructor argument. When none were passed, each bindRecyclerView call
     * re-adds every closet, whatever the selection is by then.
     */
    val initiallyEmpty = selectedClosetIds.isEmpty()

    init {
        title = getFormattedString(R.string.xlsx_export_closets_title)
        allowMultiple = true
        showPopupOnOpen = true
        clearOnCancel = false
        hasConfirmButton = true
    }

    override fun bindRecyclerView(recyclerView: RecyclerView) {
        val adapter = BinderAdapter().apply {
            val binder = OptionItemBinder(this@ClosetExportOptions, 4)
            register(
                R.layout.option_item_view,
                ClosetExportItemBinder(binder)
            )
            attachTo(recyclerView)
        }
        this.adapter = adapter

        closets = DBHelper.getDefaultRealm()
            .where(Closet::class.java)
            .findAll()
            .sort("position", Sort.ASCENDING)

        // With no closets given, every closet starts out selected
        if (initiallyEmpty) {
            selectedIds.addAll(closets.map { it.id })
        }
        populateClosets(closets)
    }

    override fun confirm() {
        // An empty selection shows a toast, if the message is non-empty and a current activity
        // exists, and returns without calling super.confirm.
        if (selectedIds.isEmpty()) {
            val message = getFormattedString(R.string.xlsx_export_select_closet_required)
            if (message.isNotEmpty()) {
                val activity = ActivityHolder.currentActivity
                if (activity != null) {
                    ToastUtil.show(message, Gravity.CENTER, 0, activity)
                }
            }
            return
        }

        selectedItems.clear()
        // Follows closet order rather than id order, and drops ids with no matching closet:
        // closets with ids [3, 1, 2] and selectedIds {2, 3, 9} give [closet 3, closet 2].
        selectedItems.addAll(
            closets.filter { selectedIds.contains(it.id) }
        )
        super.confirm()
    }

    fun populateClosets(cs: List<Closet>) {
        adapter.items = cs.map {
            ClosetExportItem(
                it,
                selectedIds.contains(it.id)
            )
        }
    }

    class ClosetExportItemBinder(val delegate: ItemBinder) : ItemBinder {
        override fun bind(data: Any?, injector: ViewBinder) {
            delegate.bind(data, injector)
        }
    }
}
