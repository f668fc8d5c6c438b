/*
 * Lets the user choose which item properties go into an xlsx export, with one multi-select row for
 * every entry of XlsxExportSettings.exportItems. The working selection is a mutable set, seeded
 * from the caller's collection or from all properties when the caller passes null. refresh
 * rebuilds one model per property with its checked state. confirm refuses an empty set with a
 * toast; otherwise it copies the set into selectedItems in list order before the base confirm.
 */
package app.options

import android.view.Gravity
import androidx.recyclerview.widget.RecyclerView
import app.closet.manage.OptionItemBinder
import listadapter.ItemBinder
import listadapter.MultiTypeAdapter
import viewholder.ViewBinder
import tech.weldator.simplecloset.models.ItemDetailProperty
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.getFormattedString
import appstate.ActivityHolder
import app.util.ToastUtil
import app.closet.support.XlsxExportSettings

class ExportPropertyOptions(selectedProperties: Collection<ItemDetailProperty>?) : BaseOptions() {

    private val properties: ArrayList<ItemDetailProperty> = XlsxExportSettings.exportItems as ArrayList<ItemDetailProperty>
    /**
     * A null argument means every property starts checked. toMutableSet makes a new set, so edits
     * here never reach the caller's collection, and duplicates collapse.
     */
    private val selectedProperties: MutableSet<ItemDetailProperty> = (selectedProperties ?: properties).toMutableSet()
    /** The checked properties, which the rows' clicks (RowClickListener) toggle. */
    val pickedProperties: MutableSet<ItemDetailProperty> get() = selectedProperties

    init {
        this.title = getFormattedString(R.string.xlsx_export_property_title)
        this.allowMultiple = true
        this.showPopupOnOpen = true
        this.clearOnCancel = false
        this.useSettingStyle = true

        this.tempItems.addAll(properties)
    }

    override fun bindRecyclerView(recyclerView: RecyclerView) {
        val binder = MultiTypeAdapter()
        binder.register(R.layout.option_item_view,
            ExportPropertyBinder(
                OptionItemBinder(this@ExportPropertyOptions, 5)))
        binder.attachTo(recyclerView)

        adapter = binder
        refresh()
    }

    override fun refresh() {
        val models = properties.map { property ->
            XlsxExportPropertyModel(property, selectedProperties.contains(property))
        }
        adapter.updateData(models)
    }

    override fun confirm() {
        if (selectedProperties.isEmpty()) {
            val message = getFormattedString(R.string.xlsx_export_select_property_required)
            if (message.isNotEmpty()) {
                ActivityHolder.currentActivity?.let { activity ->
                    ToastUtil.show(message, Gravity.CENTER, 0, activity)
                }
            }
            // Returning here means super.confirm is not reached. With no current activity or an
            // empty message, no toast shows either.
            return
        }

        // keep the selection in the order of the property list
        selectedItems.clear()
        // Example: with properties [A, B, C] and the set holding C and A, selectedItems becomes
        // [A, C].
        selectedItems.addAll(properties.filter { it in selectedProperties })
        super.confirm()
    }

    class ExportPropertyBinder(private val delegate: ItemBinder) : ItemBinder {
        override fun bind(item: Any?, injector: ViewBinder) {
            delegate.bind(item, injector)
        }
    }
}
