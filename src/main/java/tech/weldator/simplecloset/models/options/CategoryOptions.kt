/*
 * Drives a popup that lists Subcategory rows as top-level categories, each optionally expanded to
 * show its Item rows, and hands the chosen ones back through onConfirm. Selection lives in three
 * id lists filled in init from selectedItems: selectedIds decides which rows are expanded, while
 * selectedCategoryIds and selectedSubCategoryIds decide which are ticked. refresh re-queries,
 * swaps in fresh change listeners and calls renderItems, which builds the row models. done turns
 * the ticked ids back into database objects. Upgrade mode shows plain, unexpanded rows, ticked
 * from selectedItems instead of the id lists.
 */
package tech.weldator.simplecloset.models.options

import listadapter.ItemBinder
import listadapter.MultiTypeAdapter
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import sticker.drawable.DispatchingCallback
import app.model2.Item
import app.model2.Subcategory
import viewholder.ViewBinder
import io.realm.RealmResults
import io.realm.Sort
import app.closet.manage.DelegateChangeHandler
import app.closet.manage.RealmChangeHandler
import app.options.BaseOptions
import app.options.CategoryModel
import app.options.OptionItemBinder
import app.options.SubCategoryModel
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.addEmptyCell
import tech.weldator.simplecloset.utils.getFormattedString
import dates.DateUtils
import kotlin.math.max

class CategoryOptions(selectedItems: ArrayList<Any>) : BaseOptions(selectedItems) {
    /**
     * Category ids whose rows are expanded; getLayoutId also counts their Item rows.
     */
    @JvmField
    val selectedIds: ArrayList<Int> = arrayListOf()
    /**
     * Ticked category ids; done loads these Subcategory rows back.
     */
    @JvmField
    val selectedCategoryIds: ArrayList<Int> = arrayListOf()
    /**
     * Ticked Item ids, matched against idValue.
     */
    private val selectedSubCategoryIds: ArrayList<Int> = arrayListOf()

    /**
     * Switches renderItems to the upgrade layout and leaves item rows out of the height.
     */
    @JvmField
    var upgradeMode: Boolean = false
    var multiSelect: Boolean = false
    /**
     * When set in upgrade mode, renderItems adds a disabled placeholder row at the top.
     */
    @JvmField
    var upgradeCallback: (() -> Unit)? = null
    // Item counts show beside the rows in the normal mode; upgrade mode lists bare names.
    val showCount: Boolean get() = !upgradeMode

    init {
        title = getFormattedString(R.string.item_category)

        selectedItems.forEach {
            when (it) {
                is Subcategory -> {
                    selectedCategoryIds.add(it.categoryId)
                    selectedIds.add(it.categoryId)
                }
                is Item -> {
                    selectedSubCategoryIds.add(it.idValue)
                    selectedIds.add(it.category!!.categoryId)
                }
            }
        }
    }

    companion object {
        /**
         * Sets every flag from the arguments, with clearOnCancel always on, then opens the popup.
         */
        fun configure(
            options: CategoryOptions,
            context: Context,
            allowMultiple: Boolean,
            multiSelect: Boolean = false,
            showPopupOnOpen: Boolean = true,
            doneOnSelect: Boolean = false,
            singleSelect: Boolean = false,
            onConfirm: ((ArrayList<Any>) -> Unit)? = null,
            onCancelCallback: (() -> Unit)? = null,
        ) {
            options.also {
                it.multiSelect = multiSelect
                it.allowMultiple = allowMultiple
                it.clearOnCancel = true
                it.doneOnSelect = doneOnSelect
                it.singleSelect = singleSelect
                it.showPopupOnOpen = showPopupOnOpen
                it.onConfirm = onConfirm
                it.onCancelCallback = onCancelCallback
                it.showPopup(context)
            }
        }
    }

    lateinit var categories: RealmResults<Subcategory>
    private lateinit var categoriesListener: RealmChangeHandler
    private lateinit var subCategoriesListener: DelegateChangeHandler
    private lateinit var subCategories: RealmResults<Item>

    override fun getLayoutId(): Int {
        // Counts every category row, expanded or not.
        val categoryCount = DBHelper.instance.getCurrentRealm().where(Subcategory::class.java)
            .n()
            .sort("position", Sort.ASCENDING).size
        var categoryItemCount = 0

        // In normal mode each expanded category adds one row per Item it holds.
        if (!upgradeMode && selectedIds.isNotEmpty()) {
            DBHelper.instance.getCurrentRealm().where(Subcategory::class.java).apply {
                `in`("id", selectedIds.toTypedArray())
            }.n().forEach {
                categoryItemCount += it.subcategoryItems?.size ?: 0
            }
        }

        val fullCount = categoryCount + categoryItemCount

        // Height in dp, converted to pixels: 56 dp base, 44 dp per row with at least 5 rows, plus
        // 29 dp when singleSelect. Example: 3 categories, one expanded with 4 items, gives 7 rows,
        // so 56 + 308 = 364 dp; 2 rows still count as 5, giving 276 dp.
        return DateUtils.dpToPx(56 + (44 * max(fullCount, 5)) + (if (singleSelect) 29 else 0))
    }

    /**
     * Clears ticks only; selectedIds is left alone, so expanded rows stay expanded.
     */
    override fun reset() {
        selectedCategoryIds.clear()
        selectedSubCategoryIds.clear()

        super.reset()
    }

    /**
     * As in reset, expansion state in selectedIds survives the cancel.
     */
    override fun cancel() {
        selectedCategoryIds.clear()
        selectedSubCategoryIds.clear()

        super.cancel()
    }

    override fun done() {
        // The popup closes before the results are built and reported.
        dismissPopup()

        val models: ArrayList<Any> = arrayListOf()

        // Categories are added before items, so callers get categories ahead of items in one list.
        if (selectedCategoryIds.isNotEmpty()) {
            val items = DBHelper.instance.getCurrentRealm().where(Subcategory::class.java)
                .`in`("id", selectedCategoryIds.toTypedArray())
                .n().j()
            models.addAll(items)
        }

        if (selectedSubCategoryIds.isNotEmpty()) {
            val subCategories = DBHelper.instance.getCurrentRealm().where(Item::class.java)
                .`in`("id", selectedSubCategoryIds.toTypedArray())
                .n().sortedWith(compareBy({ it.category?.sortOrder }, { it.position }))
            models.addAll(subCategories)
        }

        // With nothing ticked the callback still runs, receiving an empty list.
        onConfirm?.invoke(models)
    }

    override fun refresh() {
        // The old listeners are detached first, so repeated refreshes never stack them.
        if (::categories.isInitialized) categories.removeChangeListener(categoriesListener)
        if (::subCategories.isInitialized) subCategories.removeChangeListener(subCategoriesListener)
        // Categories are read from the current realm in position order.
        categories = DBHelper.instance.getCurrentRealm().where(Subcategory::class.java)
            .n()
            .sort("position", Sort.ASCENDING)
        categoriesListener = RealmChangeHandler(this, 3)
        categories.l(categoriesListener)

        subCategoriesListener = DelegateChangeHandler(this, 4)
        // A listener is also attached to the full Item query, yet renderItems still receives only
        // the categories and reads each one's items through subcategoryItems.
        subCategories = DBHelper.instance.getCurrentRealm().where(Item::class.java).n()
        subCategories.l(subCategoriesListener)

        this.renderItems(categories)
    }

    override fun bindRecyclerView(recyclerView: RecyclerView) {
        adapter = MultiTypeAdapter().apply {
            addEmptyCell()
            // Both row kinds share one layout file.
            register(R.layout.option_category_view, CategoryPrimaryBinder(
                OptionItemBinder(
                    this@CategoryOptions,
                    2
                )
            ))
            register(R.layout.option_category_view, CategorySecondaryBinder(
                DispatchingCallback(
                    this@CategoryOptions,
                    1
                )
            ))
            attachTo(recyclerView)
        }
        // refresh runs after the adapter is assigned, since renderItems writes into it.
        this.refresh()
    }

    fun setup(
        context: Context,
        title: String?,
        upgradeMode: Boolean,
        onConfirm: ((ArrayList<Any>) -> Unit)?,
        upgradeCallback: (() -> Unit)?,
        onDismissCallback: (() -> Unit)?
    ) {
        // A null title keeps the one set in init.
        title?.let {
            this.title = it
        }

        clearOnCancel = true
        // doneOnSelect is forced on here, whereas configure defaults it off.
        doneOnSelect = true
        this.upgradeMode = upgradeMode
        this.onConfirm = onConfirm
        this.upgradeCallback = upgradeCallback
        // Replaces any existing onDismissCallback, even with null.
        this.onDismissCallback = onDismissCallback

        showPopup(context)
    }

    fun renderItems(categories: List<Subcategory>) {
        val items: ArrayList<Any> = arrayListOf()

        if (upgradeMode) {
            // The placeholder is a new Subcategory built here, named with the upgrade text and
            // shown disabled.
            if (upgradeCallback != null) {
                Subcategory().also { category ->
                    category.name = getFormattedString(R.string.upgrade_sub_category)
                    items.add(
                        CategoryModel(
                            category,
                            isExpanded = false,
                            enabled = false
                        )
                    )
                }
            }

            categories.forEach { category ->
                val enabled = selectedItems.contains(category)
                items.add(CategoryModel(category, isExpanded = false, enabled = enabled))
            }
        } else {
            categories.forEach { category ->
                val isExpanded = selectedIds.contains(category.categoryId)
                val enabled = selectedCategoryIds.contains(category.categoryId)
                items.add(
                    CategoryModel(
                        category,
                        isExpanded = isExpanded,
                        enabled = enabled
                    )
                )

                if (isExpanded && category.subcategoryItems != null) {
                    category.subcategoryItems!!.forEach { itemData ->
                        val b = selectedSubCategoryIds.contains(itemData.idValue)
                        items.add(SubCategoryModel(itemData, b))
                    }
                }
            }
        }

        // With no categories and no placeholder, a single empty-view row is shown instead.
        if (items.isEmpty()) {
            items.add(createEmptyView())
        }

        adapter.updateData(items)
    }

    // Typed by row model, so the adapter hands category rows and subcategory rows each to its own binder.
    private class CategoryPrimaryBinder(
        private val binder: ItemBinder
    ) : ti.c_2<CategoryModel> {
        override fun g(data: CategoryModel, injector: vi.b_2) {
            binder.g(data, injector)
        }
    }

    private class CategorySecondaryBinder(
        private val binder: ItemBinder
    ) : ti.c_2<SubCategoryModel> {
        override fun g(data: SubCategoryModel, injector: vi.b_2) {
            binder.g(data, injector)
        }
    }
}
