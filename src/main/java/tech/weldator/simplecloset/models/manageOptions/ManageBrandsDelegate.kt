/*
 * Shows brand records ordered by pinyin in an indexed layout, and falls back to an empty-state
 * cell in a plain recycler view when there are none. attachAdapterTo and attachLayout must both
 * run before reloadItems, because updateItems uses the recycler view, its adapter, the brand
 * adapter and the layout, and each of these is lateinit. reloadItems replaces the results,
 * attaches a change handler and rebuilds the rows. updateItems stores them and then shows exactly
 * one of the two views.
 */
package tech.weldator.simplecloset.models.manageOptions

import listadapter.MultiTypeAdapter as CellAdapter
import ai.onnxruntime.a_2
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import emptyview.EmptyViewConfig
import app.model2.PinyinName
import io.realm.RealmResults
import io.realm.Sort
import me.yokeyword.indexablerv.IndexableLayout
import app.closet.manage.BrandItem
import app.closet.manage.ManageOptionModel
import app.closet.manage.ResultsChangeListener
import tech.weldator.simplecloset.enums.EmptyViewType
import tech.weldator.simplecloset.extensions.hide
import tech.weldator.simplecloset.extensions.show
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.addEmptyCell

class ManageBrandsDelegate(context: Context) : ManageOptionsDelegate(context) {

  init {
    this.enabled = true
  }

  private lateinit var brands: RealmResults<PinyinName>
  private lateinit var changeListener: ResultsChangeListener

  private lateinit var brandAdapter: BrandOptionAdapter
  private lateinit var recyclerView: RecyclerView
  private lateinit var indexedLayout: IndexableLayout

  override fun attachAdapterTo(recyclerView: RecyclerView) {
    this.recyclerView = recyclerView

    // This adapter only receives the single EmptyViewConfig that updateItems passes when the list
    // is empty.
    val mvAdapter = CellAdapter()
    mvAdapter.addEmptyCell()
    mvAdapter.attachTo(recyclerView)
    this.adapter = mvAdapter
  }

  override fun attachLayout(layout: IndexableLayout) {
    this.indexedLayout = layout
    this.brandAdapter = BrandOptionAdapter(this)
    this.indexedLayout.setAdapter(this.brandAdapter)
  }

  override fun reloadItems() {
    // Listeners on the previous results are dropped before the field is replaced.
    if (this::brands.isInitialized) {
      this.brands.removeAllChangeListeners()
    }
    this.brands = a_2.e(DBHelper.instance, PinyinName::class.java, "pinyin", Sort.ASCENDING) as RealmResults<PinyinName>
    this.changeListener = ResultsChangeListener(this, 0)
    this.brands.l(this.changeListener)

    val optionList = ArrayList<ManageOptionModel>(this.brands.size)

    for ((i, item) in this.brands.withIndex()) {
      val optionName = item.nameValue
      val rowType = this.getCornerType(i, this.brands.size)
      val option = ManageOptionModel(optionName, item, cornerType = rowType)
      optionList.add(option)
    }

    this.updateItems(optionList)
  }

  override fun updateItems(itemList: List<ManageOptionModel>) {
    // toList stores a copy, so later changes to the caller's list do not reach this delegate.
    this.list = itemList.toList()

    if (this.list.isEmpty()) {
      this.recyclerView.show()
      this.adapter.updateData(listOf(EmptyViewConfig(EmptyViewType.Option)))
      this.indexedLayout.hide()
    } else {
      this.recyclerView.hide()
      val total = itemList.size
      val adapter = this.brandAdapter
      val items = ArrayList<BrandItem>().apply {
        // The cast inside relies on reloadItems, which wraps only PinyinName records.
        this@ManageBrandsDelegate.list.forEachIndexed { i, model ->
          val item = model.target as PinyinName
          // Corner types are recomputed from the same index and total as in reloadItems, so the
          // two agree.
          val cornerType = this@ManageBrandsDelegate.getCornerType(i, total)
          val brandItem = BrandItem(item, item.pinyin, cornerType)
          this.add(brandItem)
        }
      }
      adapter.c = null
      adapter.b = items
      adapter.a.a()
      this.indexedLayout.show()
    }
  }
}
