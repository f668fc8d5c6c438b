/*
 * Drives a single-pick popup listing Category rows as closets from the default realm, ticking
 * those found in selectedItems. bindRecyclerView builds the adapter and calls refresh, which
 * re-queries in position order, replaces the change listener and renders one ClosetModel per
 * closet. The listener is removed again when the popup is dismissed. setup stores the title,
 * disabled ids and confirm callback and opens the popup, and adding a new closet first passes
 * through the premium gate.
 */
package tech.weldator.simplecloset.models.options

import listadapter.ItemBinder
import listadapter.MultiTypeAdapter
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import sticker.drawable.DispatchingCallback
import app.model2.Category
import viewholder.ViewBinder
import io.realm.RealmResults
import io.realm.Sort
import app.closet.manage.RealmChangeHandler
import app.options.BaseOptions
import app.options.ClosetModel
import app.closet.support.PremiumGate
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.CustomType
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.addEmptyCell
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.widget.ProPopupType

class ClosetOptions(selectedItems: ArrayList<Any>) : BaseOptions(selectedItems) {
    @JvmField
    internal var disabledIds: List<Int> = emptyList()

    init {
        title = getFormattedString(R.string.closet)
        type = CustomType.Closet
        doneOnSelect = true
        // The listener is dropped with the popup.
        onDismissCallback = { if (::closets.isInitialized) closets.removeChangeListener(closetsListener) }
    }

    private lateinit var closets: RealmResults<Category>
    private lateinit var closetsListener: RealmChangeHandler

    override fun bindRecyclerView(recyclerView: RecyclerView) {
        adapter = MultiTypeAdapter().apply {
            addEmptyCell()
            register(
                R.layout.option_item_view, ClosetItemBinder(
                    DispatchingCallback(
                        this@ClosetOptions,
                        2
                    )
                )
            )
            attachTo(recyclerView)
        }
        refresh()
    }

    override fun refresh() {
        // The old listener is detached first, so repeated refreshes never stack listeners.
        if (::closets.isInitialized) closets.removeChangeListener(closetsListener)
        // Reads the default realm, whereas CategoryOptions reads the current one.
        closets = DBHelper.instance.getDefaultRealm().where(Category::class.java)
            .n().sort("position", Sort.ASCENDING)
        closetsListener = RealmChangeHandler(this, 4)
        closets.l(closetsListener)

        renderItems(closets)
    }

    override fun gotoAddSettingActivity(context: Context) {
        val type = ProPopupType.Closet
        val onConfirm: () -> Unit = {
            dismissPopup()
        }

        // When gateFeature returns true, the base flow to add a closet is skipped.
        if (PremiumGate.INSTANCE.gateFeature(context, type)) return
        super.gotoAddSettingActivity(context)
    }

    fun setup(
        context: Context,
        title: String?,
        disabledIds: List<Int>,
        onConfirm: ((ArrayList<Any>) -> Unit)?
    ) {
        // A null or blank title keeps the closet title set in init.
        if (!title.isNullOrBlank()) {
            this.title = title
        }

        this.disabledIds = disabledIds
        // onDismissCallback is not touched here, so the listener cleanup from init stays in place.
        this.onConfirm = onConfirm

        showPopup(context)
    }

    fun renderItems(closets: List<Category>) {
        val items: ArrayList<Any> = arrayListOf()

        closets.forEach { closet ->
            val isSelected = selectedItems.contains(closet)
            items.add(ClosetModel(closet, isSelected))
        }

        // With no closets, a single empty-view row is shown.
        if (items.isEmpty()) {
            items.add(createEmptyView())
        }

        adapter.updateData(items)
    }

    private class ClosetItemBinder(
        private val binder: ItemBinder
    ) : ItemBinder {
        /**
         * Forwards each row to the wrapped callback unchanged.
         */
        override fun bind(data: Any?, injector: ViewBinder) {
            binder.bind(data, injector)
        }
    }
}
