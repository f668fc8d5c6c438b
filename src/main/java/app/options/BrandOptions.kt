/*
 * Rows come from one Realm query made on the first refresh, sorted ascending by pinyin, and a
 * change listener on those results rebuilds the rows through showBrands. Each brand becomes a
 * BrandRow that records whether selectedItems holds it, and BrandRowBinder sends a tap on the row
 * back to select. bindRecyclerView must run before any refresh, since showBrands writes into the
 * adapter it creates.
 */
package app.options

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.model2.Brand
import io.realm.RealmChangeListener
import io.realm.RealmResults
import io.realm.Sort
import listadapter.ItemBinder
import listadapter.MultiTypeAdapter
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.CustomType
import tech.weldator.simplecloset.extensions.hide
import tech.weldator.simplecloset.extensions.show
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.addEmptyCell
import tech.weldator.simplecloset.utils.getFormattedString
import viewholder.ViewBinder
import viewholder.ViewHolderBinder

/**
 * Brand picker: the current closet's brands by pinyin, one of which may be picked. Tapping a row
 * picks it (or unpicks the picked one) and confirms at once.
 */
class BrandOptions(selectedItems: ArrayList<Any>) : BaseOptions(selectedItems) {
    /**
     * Stays null until refresh first runs; after that the same live results are reused.
     */
    private var brands: RealmResults<Brand>? = null
    private val brandsListener = RealmChangeListener<RealmResults<Brand>> { showBrands() }

    init {
        title = getFormattedString(R.string.item_brand)
        setType(CustomType.Brand)
        // The listener is dropped with the popup.
        onDismissCallback = { brands?.removeChangeListener(brandsListener) }
    }

    override fun bindRecyclerView(recyclerView: RecyclerView) {
        adapter = MultiTypeAdapter().apply {
            addEmptyCell()
            register(R.layout.option_item_view, BrandRowBinder(this@BrandOptions))
            attachTo(recyclerView)
        }
        refresh()
    }

    override fun refresh() {
        // The null check keeps one query and one listener however often refresh is called.
        if (brands == null) {
            brands = DBHelper.getCurrentRealm().where(Brand::class.java)
                .sort("pinyin", Sort.ASCENDING).findAll()
            brands?.addChangeListener(brandsListener)
        }
        showBrands()
    }

    private fun showBrands() {
        val rows = ArrayList<Any>()
        // A brand counts as picked when selectedItems contains an equal object.
        brands?.forEach { rows.add(BrandRow(it, selectedItems.contains(it))) }
        // With no brands the list shows a single empty-view row instead.
        if (rows.isEmpty()) rows.add(createEmptyView())
        adapter.updateData(rows)
    }

    fun select(brand: Brand) {
        // Example: with A picked, tapping A empties the list and confirms with nothing picked;
        // tapping B replaces A with B.
        val picked = selectedItems.contains(brand)
        selectedItems.clear()
        if (!picked) selectedItems.add(brand)
        confirm()
    }

    class BrandRow(val brand: Brand, val selected: Boolean)

    class BrandRowBinder(private val options: BrandOptions) : ItemBinder {
        override fun bind(data: Any?, injector: ViewBinder) {
            val row = data as BrandRow
            val binder = injector as ViewHolderBinder
            binder.setText(R.id.titleLabel, row.brand.name)
            binder.findView<View>(R.id.mainIcon).hide()
            binder.findView<View>(R.id.colorView).hide()
            binder.findView<ImageView>(R.id.checkbox).let { if (row.selected) it.show() else it.hide() }
            binder.setOnClickListener(R.id.root) { options.select(row.brand) }
        }
    }
}
