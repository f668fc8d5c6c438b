/*
 * Shows a grid of closet content of one kind (items, outfits, ideas or image resources), lets the
 * user filter, sort and select entries, and hands the selection to a callback. onCreate reads its
 * parameters from PendingParams.contentPickerIntentExtra, wires the adapters and buttons, restores
 * the stored sort state and schedules the first load. Most changes to the sort key, direction,
 * filter or selection end in loadContent. loadContent queries Realm through the filter objects,
 * orders the results in Realm or in memory, and passes the list to submitContentList.
 * submitContentList also keeps an open preview pager on the same target. selectedItems is shared
 * by the grid cells, the preview pager and the strip of selected thumbnails.
 */
package tech.weldator.simplecloset.feature

import accessors.ModelAccessors
import adapters.ItemBinderAdapter
import ai.onnxruntime.a_2
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import app.callbacks.ContentPickerRefresher
import com.flyco.roundview.RoundTextView
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.grzegorzojdana.spacingitemdecoration.Spacing
import com.grzegorzojdana.spacingitemdecoration.SpacingItemDecoration
import app.databinding.*
import emptyview.EmptyViewConfig
import app.model2.Album2 as Album
import app.model2.CollageElement as CanvasElement
import app.model2.Subcategory as Category
import app.model2.ColorTag
import app.model2.Outfit as Idea
import entities.ImageOwner
import app.model2.Item2 as Item
import app.model2.Item2
import app.model2.Occasion
import app.model2.Outfit2 as Outfit
import app.model2.Outfit2
import app.model2.Photo
import app.model2.Item as Subcategory
import app.model.ItemFilter
import app.model.OutfitFilter
import app.model.PhotoFilter
import app.model.SortState
import io.realm.RealmResults
import io.realm.Sort
import io.realm.RealmObject
import io.realm.y_2
import app.closet.support.GlobalCache as PendingParams
import picker.CategoryInjector
import app.callbacks.CategoryModel
import picker.ColorInjector
import app.callbacks.ColorModel
import picker.ContentInjector
import app.callbacks.ContentModel
import app.callbacks.ContentOrderPopupCallback
import app.callbacks.ContentPickerPageListener
import picker.ContentPickerCellBinder
import picker.ContentPickerTagBinder
import app.callbacks.PhotoPagerAdapter
import picker.SelectedInjector
import picker.SubCategoryInjector
import picker.TitleInjector
import app.callbacks.ViewRefreshRunnable
import app.ui.SortOptionItem
import app.ui.SortableItemSource
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.enums.ContentOrder
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.enums.EmptyViewType
import tech.weldator.simplecloset.enums.PictureRequestCode
import tech.weldator.simplecloset.extensions.hide
import tech.weldator.simplecloset.extensions.isVisible as isShowing
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.extensions.show
import tech.weldator.simplecloset.models.SortDir
import tech.weldator.simplecloset.models.SortKey
import tech.weldator.simplecloset.utils.AddContentHelper
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.ImageManager
import tech.weldator.simplecloset.utils.deleteImageResources
import tech.weldator.simplecloset.utils.saveImage
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.utils.getQuantityText
import tech.weldator.simplecloset.utils.addEmptyCell as registerEmptyView
import tech.weldator.simplecloset.utils.runDelayed
import tech.weldator.simplecloset.utils.runSoon
import tech.weldator.simplecloset.widget.ConfirmPopup
import tech.weldator.simplecloset.widget.ContentFilterPopup
import tech.weldator.simplecloset.widget.ContentOrderPopup
import app.util.ToastUtil as ToastHelper
import appstate.ActivityHolder as ActivityTracker
import helpers.dp2px
import helpers.hiddenIf
import helpers.visibleIf

/**
 * getOrderItems and sortBy implement SortableItemSource, and the activity also passes itself to
 * ContentOrderPopup as its second argument.
 */
class ContentPickerActivity : BaseActivity(), SortableItemSource {
    /**
     * Built by hand in onCreate from looked-up views, so any method that touches binding before
     * onCreate throws.
     */
    lateinit var binding: MainPageBinding

    var isEditMode = false
    /**
     * Created on the first tap of orderView when more than one sort key exists, then reused.
     * sortBy dismisses it after a choice.
     */
    var orderPopup: ContentOrderPopup? = null
    lateinit var categoryAdapter: ItemBinderAdapter
    lateinit var subCategoryAdapter: ItemBinderAdapter
    lateinit var colorAdapter: ItemBinderAdapter
    /**
     * Holds a mixed list: String category headers, ContentModel cells, or a single EmptyViewConfig
     * placeholder when there is nothing to show.
     */
    lateinit var contentAdapter: ItemBinderAdapter
    /**
     * Filled by showPreview with the full item list and emptied by closePreview.
     */
    lateinit var contentPreviewAdapter: PhotoPagerAdapter
    /**
     * Registered on the preview pager in onCreate and unregistered in onDestroy, so the listener
     * holds the activity only while it lives.
     */
    var pageChangeCallback: ContentPickerPageListener? = null

    /**
     * Read as "preview open" by getCurrentItem, submitContentList, onBackPressed and closePreview.
     * closePreview is the only place in this class that resets it.
     */
    var isChecked = false
    /**
     * Taken from singleSelection. When true, the selected strip, done, delete and preview buttons
     * are hidden, and ToggleSelectionClick returns the tapped entry and finishes at once.
     */
    var isPickOnly = false
    /**
     * For items a Category or Subcategory, for outfits an Occasion, for ideas an Album. onCreate
     * seeds the matching filter with it, and it also drops the Category sort key and sets
     * ignoreMainProperty on the filter popup.
     */
    var initialContent: Any? = null
    var onPickCallback: ((ArrayList<Any>) -> Unit)? = null
    var onSelectCallback: ((ArrayList<Any>) -> Unit)? = null
    /**
     * When non-null, the grid shows exactly these items minus excludedIds, without any query or
     * sort. The settings bar is hidden and the stored sort state is not restored.
     */
    var presetItems: ArrayList<Any>? = null
    /**
     * Chooses the filter, query, sort key list, empty view type and which buttons show.
     */
    @JvmField var contentType = ContentType.Item
    /**
     * Removed after sorting for items and outfits only. Ideas and image resources are not filtered
     * by it.
     */
    var excludedIds: List<Int> = emptyList()
    /**
     * Stays Manual with no direction until onCreate restores the stored value, and stays that way
     * for preset items.
     */
    var sortOption: SortState = SortState(
        SortKey.Manual,
        SortDir.None
    )
    /**
     * Filled once in onCreate according to contentType and initialContent. It stays empty when
     * presetItems is given, but the settings bar holding orderView is hidden then.
     */
    var sortKeys = ArrayList<SortKey>()
    /**
     * Used only for the single empty-view cell so the placeholder spans the full width.
     */
    var linearLayoutManager = LinearLayoutManager(this)
    /**
     * Four columns. Span lookups rely on this count when a header spans a full row.
     */
    var gridLayoutManager = GridLayoutManager(this, 4)
    /**
     * Only the ContentModel entries of the last submitted list, with headers and the empty cell
     * stripped. Its indexes therefore match preview pager pages, not grid positions.
     */
    var items: List<ContentModel> = emptyList()
    /**
     * Initialised in onCreate only when the selected strip is visible, that is not in pick-only
     * mode. updateSelectedList checks isInitialized before using it.
     */
    lateinit var selectedAdapter: ItemBinderAdapter
    /**
     * Kept in tap order. Membership is tested with contains, so the Realm objects' equals decides
     * whether a reloaded object counts as the same selection.
     */
    var selectedItems = ArrayList<RealmObject>()

    /**
     * Besides the popup settings, it also holds the category and colour choices made through the
     * chip rows.
     */
    var itemFilter = ItemFilter()
    var outfitFilter = OutfitFilter()
    var ideaFilter = PhotoFilter()
    /**
     * Built on the first filter tap with the filter object of the current type, then reused. Its
     * change callback reloads through updateFilterIcon.
     */
    var filterPopup: ContentFilterPopup? = null

    /**
     * Yields one entry per sortKeys element in the same order, flagging the one equal to the
     * current key. For example, keys [Manual, CreatedAt, Name] with current key CreatedAt give
     * flags false, true, false.
     */
    override fun getOrderItems(): List<SortOptionItem> {
        val result = ArrayList<SortOptionItem>()
        for (catListItem in sortKeys) {
            val isSelected = catListItem == sortOption.key
            result.add(SortOptionItem(catListItem, isSelected))
        }

        return result
    }

    /**
     * Chooses a default direction for the picked key, using the same table as the single-key
     * branch of the orderView click. Price and CPW start ascending, date and count keys
     * descending, and Manual, Name, Category, Color and Album have no direction.
     */
    override fun sortBy(key: SortKey) {
        val sortDir = when (key) {
            SortKey.Price,
            SortKey.CPW -> SortDir.Asc

            SortKey.CreatedAt,
            SortKey.PurchasedAt,
            SortKey.LastWornAt,
            SortKey.WearDays,
            SortKey.WearRatio,
            SortKey.OutfitCount -> SortDir.Desc

            else -> SortDir.None
        }

        setSortOrder(SortState(key, sortDir))
        orderPopup?.dismiss()

        // setSortOrder does not reload content itself. The reload comes from updateFilterIcon,
        // which ends in loadContent, here deferred by runDelayed with 300.
        runDelayed(300) {
            updateFilterIcon()
        }
    }

    /**
     * Also serves as the main reload entry: it sets the filter icon to active or inactive for the
     * current type, then calls loadContent. For image resources the icon is always the inactive
     * one.
     */
    fun updateFilterIcon() {
        val isEffective = when (contentType) {
            ContentType.Item -> itemFilter.hasFilters(false)
            ContentType.Outfit -> outfitFilter.isEffective(false)
            ContentType.Idea -> ideaFilter.isEffective(false)
            else -> false
        }
        binding.filterButton.setImageResource(when {
            isEffective -> R.drawable.icon_sort_filter_more_active
            else -> R.drawable.icon_sort_filter_more
        })

        loadContent()
    }

    /**
     * Returns null while the preview is closed, and also when the pager page lies outside items.
     */
    fun getCurrentItem(): ContentModel? {
        return when (!isChecked) {
            true -> null
            else -> items.getOrNull(binding.contentPreviewPager.currentItem)
        }
    }

    /**
     * A Category toggles its key in categorySubCategories, being added with an empty subcategory
     * list. A Subcategory toggles inside its category's list, creating the entry when absent. A
     * subcategory without a category is ignored. For example, with {} tapping subcategory S of C
     * gives {C: [S]}, and tapping S again gives {C: []}, so the key C remains.
     */
    fun toggleFilterSelection(any: Any) {
        val itemsMap = itemFilter.categorySubCategories

        if (any is Category) {
            when {
                itemsMap.containsKey(any) -> itemsMap.remove(any)
                else -> itemsMap[any] = arrayListOf()
            }
        } else if (any is Subcategory) {
            any.category?.let {
                val items = itemsMap[it] ?: arrayListOf()
                when {
                    items.contains(any) -> items.remove(any)
                    else -> items.add(any)
                }
                itemsMap[it] = items
            }
        }

        itemFilter.categorySubCategories = itemsMap
        // Rebuilds both chip rows so their selected flags match the map, then reloads the grid.
        setupCategoryFilters()
        updateFilterIcon()
    }

    /**
     * Only updates the thumbnail strip and the count label. Callers that need the grid cells'
     * check marks updated must reload or notify the adapter themselves.
     */
    fun toggleSelectedItem(item: RealmObject) {
        when {
            selectedItems.contains(item) -> selectedItems.remove(item)
            else -> selectedItems.add(item)
        }

        updateSelectedList()
    }

    /**
     * Does nothing unless the preview is open. It restores the filter bar (kept hidden for image
     * resources) and empties the pager adapter.
     */
    fun closePreview() {
        if (!isChecked) {
            return
        }
        isChecked = false

        binding.contentPreviewContainer.hide()
        binding.filterView.visibility = hiddenIf(contentType == ContentType.ImageResource, true)

        contentPreviewAdapter.items = emptyList()
        contentPreviewAdapter.style = DBHelper.getCurrentClosetId()
        contentPreviewAdapter.notifyDataSetChanged()
    }

    /**
     * Hands the pager the whole item list and jumps to position. Image resources use style 1, and
     * everything else uses the current closet id. isChecked is not set here.
     */
    fun showPreview(position: Int) {
        val style = when (contentType) {
            ContentType.ImageResource -> 1
            else -> DBHelper.getCurrentClosetId()
        }

        contentPreviewAdapter.items = items
        contentPreviewAdapter.style = style
        contentPreviewAdapter.notifyDataSetChanged()

        // The false argument jumps without a smooth scroll animation.
        binding.contentPreviewPager.setCurrentItem(position, false)
        updatePreviewCount(position)
    }

    /**
     * Stores the state and persists it for items, outfits and ideas only, so the image-resource
     * order is never saved. It then refreshes the order label through a posted runnable, the
     * direction icon and both chip rows. Callers follow it with updateFilterIcon to reload.
     */
    private fun setSortOrder(sortOrder: SortState) {
        sortOption = sortOrder

        // Produces a string such as "Price,Asc". onCreate splits it on the comma and accepts it
        // only when there are exactly two parts.
        val value = listOf(sortOrder.key.name, sortOrder.dir.name).joinToString(",")
        when (contentType) {
            ContentType.Item -> SharedPreferencesUtils.itemSortOption = value
            ContentType.Outfit -> SharedPreferencesUtils.outfitSortOption = value
            ContentType.Idea -> SharedPreferencesUtils.ideaSortOption = value
            else -> Unit
        }

        refreshSelectedView()
        updateSortDirection()
        setupCategoryFilters()
        setupColorFilters()
    }

    /**
     * Chips are shown only while sorting by Category. Categories come sorted by position
     * ascending, and each chip is marked when its category is a key of the item filter.
     */
    fun setupCategoryFilters() {
        if (sortOption.key != SortKey.Category) {
            binding.categoryRecyclerView.hide()
            binding.subCategoryRecyclerView.hide()
            return
        }

        val filterItems = ArrayList<Any>()
        val categoryList = ArrayList(a_2.e(DBHelper, Category::class.java, "position", Sort.ASCENDING) as List<Category>)
        val selectedCategories = itemFilter.categorySubCategories.keys

        for (category in categoryList) {
            val isSelected = selectedCategories.contains(category)
            filterItems.add(CategoryModel(category.title, category, isSelected))
        }

        categoryAdapter.setItems(filterItems)
        binding.categoryRecyclerView.visibility = visibleIf(filterItems.isNotEmpty(), true)

        val list = ArrayList<Subcategory>()
        // Subcategory chips come from the selected categories in position order, or from every
        // category when none is selected. For example, with A at position 1 and B at position 0
        // both selected, B's subcategories come first, then A's.
        if (selectedCategories.isNotEmpty()) {
            selectedCategories.sortedWith(compareBy { it.position })
                .forEach {
                    // A category whose subcategoryItems is null is skipped instead of adding
                    // nothing.
                    list.addAll(it.subcategoryItems ?: return@forEach)
                }
        } else {
            categoryList.forEach {
                list.addAll(it.subcategoryItems ?: return@forEach)
            }
        }

        val itemFilterItems = ArrayList<Any>()
        list.forEach {
            // Each listed subcategory must have its category set, otherwise the !! throws here.
            val category = it.category!!
            val isSelected = itemFilter.subCategoriesOf(category).contains(it)
            itemFilterItems.add(CategoryModel(it.title, it, isSelected))
        }

        subCategoryAdapter.setItems(itemFilterItems)
        binding.subCategoryRecyclerView.visibility = visibleIf(itemFilterItems.isNotEmpty(), true)
    }

    /**
     * Chips are shown only while sorting by Color. A null colour list in the filter counts as
     * nothing selected.
     */
    fun setupColorFilters() {
        if (sortOption.key != SortKey.Color) {
            binding.colorRecyclerView.hide()
            return
        }

        val items = ArrayList<Any>()
        val colors = a_2.e(DBHelper, ColorTag::class.java, "position", Sort.ASCENDING) as List<ColorTag>
        val selectedColors = itemFilter.colors ?: ArrayList()

        colors.forEach { color ->
            val isSelected = selectedColors.contains(color)
            items.add(ColorModel(color, isSelected))
        }

        colorAdapter.setItems(items)
        binding.colorRecyclerView.visibility = visibleIf(items.isNotEmpty(), true)
    }

    /**
     * Items go through loadItems with presetItems, so preset items bypass the query there. Outfits
     * and ideas are built inline with the same sort table. Image resources ignore filters and sort
     * state.
     */
    fun loadContent() {
        when (contentType) {
            @Suppress("UNCHECKED_CAST")
            ContentType.Item -> loadItems(presetItems as ArrayList<Item>?)
            ContentType.Outfit -> {
                val list = ArrayList<Any>()
                // The base query is ordered by position descending. The Manual order is therefore
                // newest position first, and the stable in-memory sorts below keep that order
                // among equal keys.
                val results = outfitFilter.buildQuery(null).sort("position", Sort.DESCENDING)
                val isAsc = sortOption.dir == SortDir.Asc
                val sorted = when (sortOption.key) {
                    SortKey.Manual -> results.toList()
                    SortKey.CreatedAt -> results.sort(
                        "createTime",
                        if (isAsc) Sort.ASCENDING else Sort.DESCENDING
                    ).toList()
                    // Names that are null or empty sort after the others because false ranks
                    // before true, then the names are ordered. For example, "", "b", "a" become
                    // "a", "b", "".
                    SortKey.Name -> results.sortedWith(compareBy<Outfit> { it.name.isNullOrEmpty() }.thenBy { it.name })
                    SortKey.Category -> results.sortedWith(compareBy<Outfit> { it.categoryPosition }.thenBy { it.subCategoryPosition })
                    SortKey.Color -> results.sortedWith(
                        compareBy<Outfit>({ it.colorGroup }, { it.colorHue }, { it.colorSaturation }, { it.colorBrightness })
                    )
                    // Both directions take their key from DBHelper.getOutfitPriceSortKey, which is
                    // given the matching Sort direction.
                    SortKey.Price -> if (isAsc) results.sortedBy { DBHelper.getOutfitPriceSortKey(it, Sort.ASCENDING) } else results.sortedByDescending { DBHelper.getOutfitPriceSortKey(it, Sort.DESCENDING) }
                    SortKey.PurchasedAt -> if (isAsc) {
                        // Ascending order puts dated entries first, in date order, and appends
                        // undated ones in base order. Descending order is left entirely to Realm.
                        results.sort("purchaseDate", Sort.ASCENDING).toList()
                        // Entries with a purchase date come first in ascending order, the undated ones after them
                        val dated = results.where().not().isNull("purchaseDate").sort("purchaseDate", Sort.ASCENDING).findAll()
                        val undated = results.where().isNull("purchaseDate").findAll()
                        val combined = ArrayList<Outfit>()
                        combined.addAll(dated)
                        combined.addAll(undated)
                        combined.toList()
                    } else {
                        results.sort("purchaseDate", Sort.DESCENDING).toList()
                    }
                    SortKey.WearDays -> if (isAsc) results.sortedBy { it.wearDays } else results.sortedByDescending { it.wearDays }
                    SortKey.LastWornAt -> if (isAsc) results.sortedBy { it.lastWornDate } else results.sortedByDescending { it.lastWornDate }
                    SortKey.OutfitCount -> if (isAsc) results.sortedBy { it.outfitCount } else results.sortedByDescending { it.outfitCount }
                    SortKey.CPW -> if (isAsc) results.sortedBy { it.cpw } else results.sortedByDescending { it.cpw }
                    SortKey.WearRatio -> if (isAsc) results.sortedBy { it.wearRatio } else results.sortedByDescending { it.wearRatio }
                    // Always by album position ascending, whatever the direction.
                    SortKey.Album -> results.sort("album.position", Sort.ASCENDING).toList()
                    else -> results.toList()
                }
                // Exclusion happens after sorting, so excluded ids do not disturb the relative
                // order of the rest.
                val items = sorted.filter { !excludedIds.contains(it.id) }

                items.forEach {
                    // The selected flag is copied from selectedItems at load time, so cells show
                    // the selection only after the next reload or adapter notify.
                    list.add(ContentModel(it.imageName, it, selectedItems.contains(it)))
                }

                // An empty result swaps in the linear layout and a single outfit empty-view cell
                // in place of the grid.
                if (list.isEmpty()) {
                    binding.contentRecyclerView.layoutManager = linearLayoutManager
                    val emptyViewConfig = EmptyViewConfig(EmptyViewType.Outfit)
                    list.add(emptyViewConfig)
                } else {
                    binding.contentRecyclerView.layoutManager = gridLayoutManager
                }

                submitContentList(list)
            }
            ContentType.Idea -> {
                val list = ArrayList<Any>()
                // The idea query takes no argument, and no excludedIds filter is applied to ideas.
                val results = ideaFilter.buildQuery().sort("position", Sort.DESCENDING)
                val isAsc = sortOption.dir == SortDir.Asc
                val items = when (sortOption.key) {
                    SortKey.Manual -> results.toList()
                    SortKey.CreatedAt -> results.sort(
                        "createTime",
                        if (isAsc) Sort.ASCENDING else Sort.DESCENDING
                    ).toList()
                    SortKey.Name -> results.sortedWith(compareBy<Idea> { it.name.isNullOrEmpty() }.thenBy { it.name })
                    SortKey.Category -> results.sortedWith(compareBy<Idea> { it.categoryPosition }.thenBy { it.subCategoryPosition })
                    SortKey.Color -> results.sortedWith(
                        compareBy<Idea>({ it.colorGroup }, { it.colorHue }, { it.colorSaturation }, { it.colorBrightness })
                    )
                    // Ideas sort by their own price field, not through DBHelper as outfits do.
                    SortKey.Price -> if (isAsc) results.sortedBy { it.price } else results.sortedByDescending { it.price }
                    SortKey.PurchasedAt -> if (isAsc) {
                        results.sort("purchaseDate", Sort.ASCENDING).toList()
                        // Entries with a purchase date come first in ascending order, the undated ones after them
                        val dated = results.where().not().isNull("purchaseDate").sort("purchaseDate", Sort.ASCENDING).findAll()
                        val undated = results.where().isNull("purchaseDate").findAll()
                        val combined = ArrayList<Idea>()
                        combined.addAll(dated)
                        combined.addAll(undated)
                        combined.toList()
                    } else {
                        results.sort("purchaseDate", Sort.DESCENDING).toList()
                    }
                    SortKey.WearDays -> if (isAsc) results.sortedBy { it.wearDays } else results.sortedByDescending { it.wearDays }
                    SortKey.LastWornAt -> if (isAsc) results.sortedBy { it.lastWornDate } else results.sortedByDescending { it.lastWornDate }
                    SortKey.OutfitCount -> if (isAsc) results.sortedBy { it.outfitCount } else results.sortedByDescending { it.outfitCount }
                    SortKey.CPW -> if (isAsc) results.sortedBy { it.cpw } else results.sortedByDescending { it.cpw }
                    SortKey.WearRatio -> if (isAsc) results.sortedBy { it.wearRatio } else results.sortedByDescending { it.wearRatio }
                    // Album order is ascending by album position regardless of direction.
                    SortKey.Album -> results.sort("album.position", Sort.ASCENDING).toList()
                    else -> results.toList()
                }

                items.forEach {
                    list.add(ContentModel(it.imageName, it, selectedItems.contains(it)))
                }

                // Same empty handling as outfits, but with the idea empty-view type.
                if (list.isEmpty()) {
                    binding.contentRecyclerView.layoutManager = linearLayoutManager
                    val emptyViewConfig = EmptyViewConfig(EmptyViewType.Idea)
                    list.add(emptyViewConfig)
                } else {
                    binding.contentRecyclerView.layoutManager = gridLayoutManager
                }

                submitContentList(list)
            }
            ContentType.ImageResource -> loadImageResources()
            else -> Unit
        }
    }

    /**
     * A non-null items argument replaces the query and the whole sort table; only the excludedIds
     * filter still applies. Headers are added when sorting by Category.
     */
    private fun loadItems(items: ArrayList<Item>? = null) {
        @Suppress("UNCHECKED_CAST")
        val query = itemFilter.buildQuery() as RealmResults<Item>

        val list = ArrayList<Any>()
        val categoryList = ArrayList<String>()
        val dbList = (items ?: run {
            val results = query.sort("position", Sort.DESCENDING)
            val isAsc = sortOption.dir == SortDir.Asc
            when (sortOption.key) {
                SortKey.Manual -> results.toList()
                SortKey.CreatedAt -> results.sort(
                    "createTime",
                    if (isAsc) Sort.ASCENDING else Sort.DESCENDING
                ).toList()
                SortKey.Name -> results.sortedWith(compareBy<Item> { it.name.isNullOrEmpty() }.thenBy { it.name })
                SortKey.Category -> results.sortedWith(compareBy<Item> { it.categoryPosition }.thenBy { it.subCategoryPosition })
                SortKey.Color -> results.sortedWith(
                    compareBy<Item>({ it.colorGroup }, { it.colorHue }, { it.colorSaturation }, { it.colorBrightness })
                )
                SortKey.Price -> if (isAsc) results.sortedBy { it.price } else results.sortedByDescending { it.price }
                SortKey.PurchasedAt -> if (isAsc) {
                    results.sort("purchaseDate", Sort.ASCENDING).toList()
                    // Entries with a purchase date come first in ascending order, the undated ones after them
                    val dated = results.where().not().isNull("purchaseDate").sort("purchaseDate", Sort.ASCENDING).findAll()
                    val undated = results.where().isNull("purchaseDate").findAll()
                    val combined = ArrayList<Item>()
                    combined.addAll(dated)
                    combined.addAll(undated)
                    combined.toList()
                } else {
                    results.sort("purchaseDate", Sort.DESCENDING).toList()
                }
                SortKey.WearDays -> if (isAsc) results.sortedBy { it.wearDays } else results.sortedByDescending { it.wearDays }
                SortKey.LastWornAt -> if (isAsc) results.sortedBy { it.lastWornDate } else results.sortedByDescending { it.lastWornDate }
                SortKey.OutfitCount -> if (isAsc) results.sortedBy { it.outfitCount } else results.sortedByDescending { it.outfitCount }
                // Cost per wear and wear ratio come from DBHelper, which is given the matching
                // Sort direction instead of the object's own fields.
                SortKey.CPW -> if (isAsc) results.sortedBy { DBHelper.costPerWear(it, Sort.ASCENDING) } else results.sortedByDescending { DBHelper.costPerWear(it, Sort.DESCENDING) }
                SortKey.WearRatio -> if (isAsc) results.sortedBy { DBHelper.wearRatio(it, Sort.ASCENDING) } else results.sortedByDescending { DBHelper.wearRatio(it, Sort.DESCENDING) }
                SortKey.Album -> results.sort("album.position", Sort.ASCENDING).toList()
                else -> results.toList()
            }
        }).filter { !excludedIds.contains(it.id) }

        dbList.forEach {
            // Headers appear only for items sorted by Category. After the
            // category-then-subcategory sort, each header lands before its group. The contentType
            // check matters because onCreate also calls this for preset items of any type.
            if (contentType == ContentType.Item && sortOption.key == SortKey.Category) {
                var prefix = ""
                // Items with a null brand get the no-category title. Otherwise the label is the
                // subcategory title (or the no-subcategory title), prefixed with the brand title
                // and a dash unless exactly one category is filtered. For example, brand "Tops"
                // with subcategory "Shirts" gives "Tops-Shirts" when zero or two categories are
                // filtered, and "Shirts" with exactly one.
                val category = if (it.brand == null) {
                    prefix + getFormattedString(R.string.no_category_title)
                } else {
                    // The category name is only shown when more or less than one category is filtered
                    if (itemFilter.categorySubCategories.size != 1) {
                        prefix = prefix + it.brand!!.title + "-"
                    }
                    if (it.subCategory == null) {
                        prefix + getFormattedString(R.string.no_subcategory_title)
                    } else {
                        prefix + it.subCategory!!.title
                    }
                }

                when {
                    // Headers are keyed by their label text. Each label appears once, before the
                    // first item carrying it, even if equal labels occur in separate groups.
                    categoryList.contains(category) -> Unit
                    else -> {
                        list.add(category)
                        categoryList.add(category)
                    }
                }
            }

            list.add(ContentModel(it.imageName, it, selectedItems.contains(it)))
        }

        // Emptiness is judged on the items, not on list, which may already hold headers.
        if (dbList.isEmpty()) {
            binding.contentRecyclerView.layoutManager = linearLayoutManager
            val emptyViewConfig = EmptyViewConfig(EmptyViewType.Item)
            list.add(emptyViewConfig)
        } else {
            binding.contentRecyclerView.layoutManager = gridLayoutManager
            // Category headers span the whole row
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int = if (list[position] is String) 4 else 1
            }
        }

        submitContentList(list)
    }

    /**
     * Lists every Photo in the current realm, newest takenDate first. Filters, sort state and
     * excludedIds do not apply.
     */
    fun loadImageResources() {
        val list = ArrayList<Any>()
        val items = DBHelper.getCurrentRealm()
            .where(Photo::class.java)
            .sort("takenDate", Sort.DESCENDING)
            .findAll()

        items.forEach {
            list.add(ContentModel(it.imageName, it, selectedItems.contains(it)))
        }

        if (list.isEmpty()) {
            binding.contentRecyclerView.layoutManager = linearLayoutManager
            // descFlag is passed to the image-resource empty view as true.
            val emptyViewConfig = EmptyViewConfig(EmptyViewType.ImageResource, descFlag = true)
            list.add(emptyViewConfig)
        } else {
            binding.contentRecyclerView.layoutManager = gridLayoutManager
        }

        submitContentList(list)
    }

    /**
     * Shows a 1-based position, for example position 0 of 12 entries reads "1/12". The check icon
     * follows whether the page's target is selected, and an out-of-range position leaves both
     * untouched.
     */
    fun updatePreviewCount(position: Int) {
        val currentItem = items.getOrNull(position) ?: return
        binding.contentPreviewCountLabel.text = "${position + 1}/${items.size}"
        binding.contentPreviewSelectButton.setImageResource(
            when {
                selectedItems.contains(currentItem.target) -> R.drawable.icon_check_active
                else -> R.drawable.icon_check_inactive
            }
        )
    }

    /**
     * The direction row is hidden for SortDir.None. Asc shows the ascending icon, and any other
     * direction shows the descending one.
     */
    private fun updateSortDirection() {
        when (sortOption.dir) {
            SortDir.None -> binding.dirView.hide()
            else -> {
                binding.dirView.show()
                binding.dirButton.setImageResource(
                    when (sortOption.dir) {
                        SortDir.Asc -> R.drawable.icon_sort_list_asc
                        else -> R.drawable.icon_sort_list_desc
                    }
                )
            }
        }
    }

    /**
     * Only the image-resource picker result is handled, and cancelled or failed results are
     * ignored. On success, data is assumed non-null because of the !!.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != RESULT_OK) {
            return
        }

        when (requestCode) {
            PictureRequestCode.ImageResource.value -> {
                val items = ArrayList<Photo>()
                // Each returned Uri becomes a new Photo whose image ImageManager.saveImage writes
                // before the object enters Realm.
                val result = data!!.getParcelableArrayListExtra<Uri>("extra_result_selection") as ArrayList<Uri>

                for (uri in result) {
                    val item = Photo()
                    ImageManager.saveImage(item, uri)
                    items.add(item)
                }

                // All new photos are written in one Realm transaction, which executeTransaction
                // cancels as a whole if a copy throws.
                DBHelper.getCurrentRealm().executeTransaction { realm ->
                    items.forEach { realm.copyToRealm(it) }
                }

                // Reloads only the image-resource grid, which this request code belongs to.
                loadImageResources()
            }
        }
    }

    /**
     * Back first closes an open preview and leaves the picker only when no preview is shown.
     */
    override fun onBackPressed() {
        when (isChecked) {
            true -> closePreview()
            else -> super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each required child view is looked up, and a missing one throws NullPointerException
        // naming the resource. This matches generated view-binding behaviour.
        val view = layoutInflater.inflate(R.layout.activity_content_picker, null, false)
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val addButton = ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.addButton)
            ?: missingView(R.id.addButton)
        val bottomView = ViewBindings.findChildViewById<LinearLayout>(view, R.id.bottomView)
            ?: missingView(R.id.bottomView)
        val cancelButton = ViewBindings.findChildViewById<RoundTextView>(view, R.id.cancelButton)
            ?: missingView(R.id.cancelButton)
        val categoryButton = ViewBindings.findChildViewById<TextView>(view, R.id.categoryButton)
            ?: missingView(R.id.categoryButton)
        val categoryRecyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.categoryRecyclerView)
            ?: missingView(R.id.categoryRecyclerView)
        val colorButton = ViewBindings.findChildViewById<TextView>(view, R.id.colorButton)
            ?: missingView(R.id.colorButton)
        val colorRecyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.colorRecyclerView)
            ?: missingView(R.id.colorRecyclerView)
        // contentContainer is only checked for presence and is not passed to the binding.
        ViewBindings.findChildViewById<RelativeLayout>(view, R.id.contentContainer)
            ?: missingView(R.id.contentContainer)
        val contentPreviewCloseButton = ViewBindings.findChildViewById<ImageView>(view, R.id.contentPreviewCloseButton)
            ?: missingView(R.id.contentPreviewCloseButton)
        val contentPreviewContainer = ViewBindings.findChildViewById<LinearLayout>(view, R.id.contentPreviewContainer)
            ?: missingView(R.id.contentPreviewContainer)
        val contentPreviewCountLabel = ViewBindings.findChildViewById<TextView>(view, R.id.contentPreviewCountLabel)
            ?: missingView(R.id.contentPreviewCountLabel)
        val contentPreviewPager = ViewBindings.findChildViewById<ViewPager2>(view, R.id.contentPreviewPager)
            ?: missingView(R.id.contentPreviewPager)
        val contentPreviewSelectButton = ViewBindings.findChildViewById<ImageView>(view, R.id.contentPreviewSelectButton)
            ?: missingView(R.id.contentPreviewSelectButton)
        val contentRecyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.contentRecyclerView)
            ?: missingView(R.id.contentRecyclerView)
        val countLabel = ViewBindings.findChildViewById<TextView>(view, R.id.countLabel)
            ?: missingView(R.id.countLabel)
        val createOutfitButton = ViewBindings.findChildViewById<RoundTextView>(view, R.id.createOutfitButton)
            ?: missingView(R.id.createOutfitButton)
        val deleteButton = ViewBindings.findChildViewById<RoundTextView>(view, R.id.deleteButton)
            ?: missingView(R.id.deleteButton)
        val dirButton = ViewBindings.findChildViewById<ImageView>(view, R.id.dirButton)
            ?: missingView(R.id.dirButton)
        val dirView = ViewBindings.findChildViewById<LinearLayout>(view, R.id.dirView)
            ?: missingView(R.id.dirView)
        val doneButton = ViewBindings.findChildViewById<RoundTextView>(view, R.id.doneButton)
            ?: missingView(R.id.doneButton)
        val filterButton = ViewBindings.findChildViewById<ImageView>(view, R.id.filterButton)
            ?: missingView(R.id.filterButton)
        val filterView = ViewBindings.findChildViewById<LinearLayout>(view, R.id.filterView)
            ?: missingView(R.id.filterView)
        val itemFilterView = ViewBindings.findChildViewById<LinearLayout>(view, R.id.itemFilterView)
            ?: missingView(R.id.itemFilterView)
        val orderIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.orderIcon)
            ?: missingView(R.id.orderIcon)
        val orderLabel = ViewBindings.findChildViewById<TextView>(view, R.id.orderLabel)
            ?: missingView(R.id.orderLabel)
        val orderView = ViewBindings.findChildViewById<LinearLayout>(view, R.id.orderView)
            ?: missingView(R.id.orderView)
        val previewView = ViewBindings.findChildViewById<LinearLayout>(view, R.id.previewView)
            ?: missingView(R.id.previewView)
        val selectedRecyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.selectedRecyclerView)
            ?: missingView(R.id.selectedRecyclerView)
        val settingBar = ViewBindings.findChildViewById<LinearLayout>(view, R.id.settingBar)
            ?: missingView(R.id.settingBar)
        val showTextView = ViewBindings.findChildViewById<LinearLayout>(view, R.id.showTextView)
            ?: missingView(R.id.showTextView)
        val subCategoryRecyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.subCategoryRecyclerView)
            ?: missingView(R.id.subCategoryRecyclerView)
        val textButton = ViewBindings.findChildViewById<ImageView>(view, R.id.textButton)
            ?: missingView(R.id.textButton)

        // Arguments are positional, so their order must match MainPageBinding's constructor. Two
        // adjacent views of the same type in the wrong order would compile but be swapped.
        binding = MainPageBinding(
            view as LinearLayout, addButton, bottomView, cancelButton, categoryButton, categoryRecyclerView,
            colorButton, colorRecyclerView, contentPreviewCloseButton, contentPreviewContainer,
            contentPreviewCountLabel, contentPreviewPager, contentPreviewSelectButton, contentRecyclerView,
            countLabel, createOutfitButton, deleteButton, dirButton, dirView, doneButton, filterButton,
            filterView, itemFilterView, orderIcon, orderLabel, orderView, previewView, selectedRecyclerView,
            settingBar, showTextView, subCategoryRecyclerView, textButton
        )
        setContentView(binding.root)
        applySystemBarStyle()

        // The three chip rows use a wrapping Flexbox layout, configured with the same three values
        // each.
        binding.categoryRecyclerView.apply {
            layoutManager = FlexboxLayoutManager(this@ContentPickerActivity).apply {
                setJustifyContent(0)
                setAlignItems(2)
                setFlexDirection(2)
            }
            categoryAdapter = ItemBinderAdapter().apply {
                bind(R.layout.rounded_text_item_view, CategoryInjector(ContentPickerTagBinder(this@ContentPickerActivity, 0)))
                attach(binding.categoryRecyclerView)
            }
        }

        binding.subCategoryRecyclerView.apply {
            layoutManager = FlexboxLayoutManager(this@ContentPickerActivity).apply {
                setJustifyContent(0)
                setAlignItems(2)
                setFlexDirection(2)
            }
            subCategoryAdapter = ItemBinderAdapter().apply {
                bind(R.layout.rounded_text_item_view, SubCategoryInjector(ContentPickerTagBinder(this@ContentPickerActivity, 0)))
                attach(binding.subCategoryRecyclerView)
            }
        }

        binding.colorRecyclerView.apply {
            layoutManager = FlexboxLayoutManager(this@ContentPickerActivity).apply {
                setJustifyContent(0)
                setAlignItems(2)
                setFlexDirection(2)
            }
            colorAdapter = ItemBinderAdapter().apply {
                bind(R.layout.picker_color_view, ColorInjector(ContentPickerCellBinder(this@ContentPickerActivity, 1)))
                attach(binding.colorRecyclerView)
            }
        }

        // The content adapter registers the empty cell, the String header type and the grid cell
        // type. loadItems' mixed lists depend on all three being bound.
        binding.contentRecyclerView.apply {
            contentAdapter = ItemBinderAdapter().apply {
                registerEmptyView()
                bind(R.layout.content_list_title_view, TitleInjector())
                bind(R.layout.content_list_grid_item_view, ContentInjector(ContentPickerCellBinder(this@ContentPickerActivity, 0)))
                attach(binding.contentRecyclerView)
            }

            // Eight dp of spacing between cells and around the edges of the grid.
            val spacing = dp2px(8)
            addItemDecoration(SpacingItemDecoration(
                Spacing(spacing, spacing, Rect(spacing, spacing, spacing, spacing))
            ))
        }

        contentPreviewAdapter = PhotoPagerAdapter()
        binding.contentPreviewPager.adapter = contentPreviewAdapter
        pageChangeCallback = ContentPickerPageListener(this)
        // The listener is kept in a field so onDestroy can unregister the same instance.
        binding.contentPreviewPager.registerOnPageChangeCallback(pageChangeCallback!!)

        binding.contentPreviewCloseButton.setOnClickAction {
            closePreview()
        }
        // After toggling, the full reload passes through submitContentList, which re-shows the
        // preview at the same target and refreshes its count and check icon.
        binding.contentPreviewSelectButton.setOnClickAction {
            val currentItem = getCurrentItem() ?: return@setOnClickAction
            toggleSelectedItem(currentItem.target)
            loadContent()
        }

        // Without pending parameters, the defaults stay: items, multiple selection and no
        // callbacks. This must run before the visibility and filter setup below, which read these
        // fields.
        PendingParams.contentPickerIntentExtra?.let {
            contentType = it.type
            isPickOnly = it.singleSelection
            initialContent = it.targetObject
            presetItems = it.targetItems
            excludedIds = it.excludedIds
            onPickCallback = it.callback
            onSelectCallback = it.createOutfitCallback
        }

        // In pick-only mode the strip is hidden and selectedAdapter is never created.
        binding.selectedRecyclerView.visibility = hiddenIf(isPickOnly, true)
        if (binding.selectedRecyclerView.isShowing()) {
            binding.selectedRecyclerView.apply {
                layoutManager = FlexboxLayoutManager(this@ContentPickerActivity).apply {
                    setJustifyContent(0)
                    setAlignItems(2)
                    setFlexDirection(2)
                }
                selectedAdapter = ItemBinderAdapter().apply {
                    bind(R.layout.compose_image_cell, SelectedInjector(ContentPickerTagBinder(this@ContentPickerActivity, 1)))
                    attach(binding.selectedRecyclerView)
                }
            }
        }

        // Stored default seasons seed the item and outfit filters. The idea filter gets none.
        val defaultValues = SharedPreferencesUtils.defaultFilterValues
        if (defaultValues.isNotEmpty()) {
            itemFilter.seasons = ArrayList(defaultValues)
            outfitFilter.seasons = ArrayList(defaultValues)
        }

        // Seeds the filter of the current type and sets matchAll. Outfits expect an Occasion and
        // ideas an Album, so another type throws ClassCastException at the cast. For items,
        // anything other than a Category or Subcategory leaves the categories unchanged.
        initialContent?.let {
            when (contentType) {
                ContentType.Item -> {
                    when (it) {
                        is Category -> itemFilter.categorySubCategories[it] = arrayListOf()
                        is Subcategory -> itemFilter.categorySubCategories[it.category!!] = arrayListOf(it)
                    }
                    itemFilter.matchAll = true
                }

                ContentType.Outfit -> {
                    outfitFilter.occasions = arrayListOf(it as Occasion)
                    outfitFilter.matchAll = true
                }

                ContentType.Idea -> {
                    ideaFilter.albums = arrayListOf(it as Album)
                    ideaFilter.matchAll = true
                }

                else -> Unit
            }
        }

        with(binding) {
            // In image-resource mode the filter bar is hidden, and the add and delete buttons are
            // shown.
            filterView.visibility = hiddenIf(contentType == ContentType.ImageResource, true)
            addButton.visibility = visibleIf(contentType == ContentType.ImageResource, true)
            addButton.setOnClickAction {
                AddContentHelper.showImagePicker(this@ContentPickerActivity, 16, PictureRequestCode.ImageResource)
            }
            // With more than one sort key this opens the popup. With exactly one, that key is
            // applied at once with its default direction from the same table as sortBy.
            orderView.setOnClickAction {
                when {
                    sortKeys.size > 1 -> {
                        if (orderPopup == null) {
                            val builder = ContentOrderPopup.createBuilder(this@ContentPickerActivity, binding.settingBar)
                            builder.setPopupCallback(ContentOrderPopupCallback(this@ContentPickerActivity))
                            val popup = ContentOrderPopup(this@ContentPickerActivity, this@ContentPickerActivity)
                            builder.asCustom(popup)
                            orderPopup = popup
                        }

                        orderPopup?.show()
                    }

                    else -> {
                        val sortKey = sortKeys.first()
                        val sortDir = when (sortKey) {
                            SortKey.Price,
                            SortKey.CPW -> SortDir.Asc

                            SortKey.CreatedAt,
                            SortKey.PurchasedAt,
                            SortKey.LastWornAt,
                            SortKey.WearDays,
                            SortKey.WearRatio,
                            SortKey.OutfitCount -> SortDir.Desc

                            else -> SortDir.None
                        }

                        setSortOrder(SortState(sortKey, sortDir))
                        updateFilterIcon()
                    }
                }
            }

            itemFilterView.visibility = visibleIf(contentType == ContentType.Item, true)
            // The settings bar and the chip rows appear only for queried content, and the chip
            // rows only for items.
            settingBar.visibility = visibleIf(presetItems == null, true)
            categoryRecyclerView.visibility = visibleIf(contentType == ContentType.Item && presetItems == null, true)
            subCategoryRecyclerView.visibility = visibleIf(contentType == ContentType.Item && presetItems == null, true)
            colorRecyclerView.visibility = visibleIf(contentType == ContentType.Item && presetItems == null, true)

            // Both buttons start hidden. Their handlers switch to Category or Color sorting with
            // no direction, rebuild the chips and reload.
            categoryButton.hide()
            categoryButton.setOnClickAction {
                setSortOrder(SortState(SortKey.Category, SortDir.None))
                setupCategoryFilters()
                updateFilterIcon()
            }
            colorButton.hide()
            colorButton.setOnClickAction {
                setSortOrder(SortState(SortKey.Color, SortDir.None))
                setupColorFilters()
                updateFilterIcon()
            }
            // Image resources have no filter, so the popup is never built for them and the tap
            // does nothing. ignoreMainProperty is set when the picker was opened with
            // initialContent.
            filterButton.setOnClickAction {
                if (filterPopup == null) {
                    val filter: Any? = when (contentType) {
                        ContentType.Item -> itemFilter
                        ContentType.Outfit -> outfitFilter
                        ContentType.Idea -> ideaFilter
                        else -> null
                    }

                    if (filter != null) {
                        filterPopup = ContentFilterPopup.createInstance(
                            this@ContentPickerActivity,
                            contentType,
                            filter,
                            ignoreMainProperty = initialContent != null
                        ).apply {
                            filterChangedCallback = { updateFilterIcon() }
                        }
                    }
                }

                filterPopup?.show()
            }
            cancelButton.setOnClickAction {
                finish()
            }
            // Hands over the selectedItems list itself, cast and not copied, then closes the
            // picker.
            doneButton.setOnClickAction {
                @Suppress("UNCHECKED_CAST")
                onPickCallback?.invoke(selectedItems as ArrayList<Any>)
                finish()
            }
            // Shown only for item pickers with multiple selection and an outfit-creation callback.
            createOutfitButton.visibility = visibleIf(
                contentType == ContentType.Item && !isPickOnly && onSelectCallback != null,
                true
            )
            createOutfitButton.setOnClickAction {
                @Suppress("UNCHECKED_CAST")
                onSelectCallback?.invoke(selectedItems as ArrayList<Any>)
                finish()
            }
            deleteButton.visibility = visibleIf(contentType == ContentType.ImageResource, true)
            // A photo is deletable when no CanvasElement in any closet uses its imageName as
            // imageResourceName and no Outfit uses it as canvasBgImageName. The outfit count runs
            // only when no element matched, since either match alone blocks deletion. A blank
            // imageName skips the check and counts as deletable.
            deleteButton.setOnClickAction {
                // Only resources that no outfit in any closet still uses can be deleted
                val deletableResources = ArrayList<Photo>()
                for (selected in selectedItems) {
                    val photo = selected as Photo
                    if (!photo.imageName.isBlank()) {
                        var isDeletable = true
                        for (closet in DBHelper.getAllClosets()) {
                            // Closets whose realm cannot be obtained are skipped and do not block
                            // deletion.
                            val realm = DBHelper.getRealmForCloset(closet.id) ?: continue
                            var usageCount = realm.where(CanvasElement::class.java)
                                .equalTo("imageResourceName", photo.imageName)
                                .count()
                            if (usageCount == 0L) {
                                usageCount += realm.where(Outfit::class.java)
                                    .equalTo("canvasBgImageName", photo.imageName)
                                    .count()
                            }
                            if (usageCount > 0L) {
                                isDeletable = false
                                break
                            }
                        }
                        if (!isDeletable) {
                            continue
                        }
                    }
                    deletableResources.add(photo)
                }

                // When nothing is deletable, a centred toast goes to the activity ActivityTracker
                // reports, and only if the message is non-empty. Otherwise a confirmation shows
                // the count in plural form.
                if (deletableResources.isEmpty()) {
                    val message = getFormattedString(R.string.resource_can_not_be_deleted)
                    if (message.isNotEmpty()) {
                        ActivityTracker.currentActivity?.let {
                            ToastHelper.show(message, Gravity.CENTER, 0, it)
                        }
                    }
                } else {
                    ConfirmPopup.show(
                        this@ContentPickerActivity,
                        getQuantityText(
                            R.plurals.delete_resource_confirm_content,
                            deletableResources.size,
                            deletableResources.size
                        ),
                        confirmCallback = {
                            DBHelper.deleteImageResources(deletableResources)
                            selectedItems.removeAll(deletableResources.toSet())
                            updateSelectedList()
                            loadImageResources()
                        }
                    )
                }
            }
            // Pick-only mode also hides done, delete and preview, so a pick happens only through a
            // single tap.
            if (isPickOnly) {
                doneButton.hide()
                deleteButton.hide()
                previewView.hide()
            }

            // Flips the global show-text preference and reloads so that cells are rebound, then
            // updates the toggle icon.
            textButton.setOnClickAction {
                SharedPreferencesUtils.isShowText = !SharedPreferencesUtils.isShowText

                loadContent()
                updateDisplayTextToggle()
            }

            dirButton.setOnClickAction {
                // The direction is toggled on the existing sortOption object, then persisted
                // through setSortOrder.
                sortOption.toggleDirection()
                setSortOrder(sortOption)
                updateFilterIcon()
                updateSortDirection()
            }
        }

        updateDisplayTextToggle()

        binding.countLabel.text = getFormattedString(R.string.picker_content_select_count, 0)
        // The refresher is posted to the bottom view's queue, so it runs after onCreate returns.
        binding.bottomView.post(ContentPickerRefresher(this))

        // A local copy allows a smart cast on the field.
        val presetItems = presetItems
        if (presetItems == null) {
            // Restores the stored "KEY,DIR" value. For example, "Price,Asc" gives Price ascending.
            // valueOf throws on an unknown name. Image resources use "", which splits into one
            // part and falls through to the legacy branch.
            var savedSortOption = SortState.factory.defaultState()
            val savedValue = when (contentType) {
                ContentType.Item -> SharedPreferencesUtils.itemSortOption
                ContentType.Outfit -> SharedPreferencesUtils.outfitSortOption
                ContentType.Idea -> SharedPreferencesUtils.ideaSortOption
                else -> ""
            }
            val parts = savedValue.split(",")
            if (parts.size == 2) {
                savedSortOption = SortState(SortKey.valueOf(parts.first()), SortDir.valueOf(parts.last()))
            } else {
                // Fall back to the older content order setting and clear it once it is taken over
                val order = when (contentType) {
                    ContentType.Item -> ContentOrder.valueOf(SharedPreferencesUtils.itemContentOrder)
                    ContentType.Outfit -> ContentOrder.valueOf(SharedPreferencesUtils.outfitContentOrder)
                    ContentType.Idea -> ContentOrder.valueOf(SharedPreferencesUtils.ideaContentOrder)
                    else -> ContentOrder.Undefined
                }
                if (order != ContentOrder.Undefined) {
                    savedSortOption = SortState.factory.fromContentOrder(order)
                    when (contentType) {
                        ContentType.Item -> SharedPreferencesUtils.itemContentOrder = ContentOrder.Undefined.name
                        ContentType.Outfit -> SharedPreferencesUtils.outfitContentOrder = ContentOrder.Undefined.name
                        ContentType.Idea -> SharedPreferencesUtils.ideaContentOrder = ContentOrder.Undefined.name
                        else -> Unit
                    }
                }
            }

            // Persists the restored state in the new format and refreshes the chips and direction
            // icon before the first load.
            setSortOrder(savedSortOption)

            // Item pickers opened with initialContent omit Category. Outfits offer Manual,
            // CreatedAt, WearDays, LastWornAt and Price, and ideas offer Manual, CreatedAt and
            // Album.
            when (contentType) {
                ContentType.Item -> {
                    if (initialContent != null) {
                        sortKeys.addAll(
                            listOf(
                                SortKey.Manual,
                                SortKey.CreatedAt,
                                SortKey.Color,
                                SortKey.Name,
                                SortKey.Price,
                                SortKey.PurchasedAt,
                                SortKey.WearDays,
                                SortKey.LastWornAt,
                                SortKey.OutfitCount,
                                SortKey.CPW,
                                SortKey.WearRatio
                            )
                        )
                    } else {
                        sortKeys.addAll(
                            listOf(
                                SortKey.Manual,
                                SortKey.CreatedAt,
                                SortKey.Category,
                                SortKey.Color,
                                SortKey.Name,
                                SortKey.Price,
                                SortKey.PurchasedAt,
                                SortKey.WearDays,
                                SortKey.LastWornAt,
                                SortKey.OutfitCount,
                                SortKey.CPW,
                                SortKey.WearRatio
                            )
                        )
                    }
                }
                ContentType.Outfit -> {
                    sortKeys.addAll(
                        listOf(
                            SortKey.Manual,
                            SortKey.CreatedAt,
                            SortKey.WearDays,
                            SortKey.LastWornAt,
                            SortKey.Price
                        )
                    )
                }
                ContentType.Idea -> {
                    sortKeys.addAll(
                        listOf(
                            SortKey.Manual,
                            SortKey.CreatedAt,
                            SortKey.Album
                        )
                    )
                }
                else -> Unit
            }

            // The refresh runnable is posted, so it runs after sortKeys has been filled.
            refreshSelectedView()
            // The first load is deferred through runSoon and not run inline.
            runSoon { updateFilterIcon() }

            // A picker limited to a category or subcategory cannot sort by Category. A stored
            // Category key is replaced with the CreatedAt default.
            if (contentType == ContentType.Item && initialContent != null) {
                binding.categoryButton.hide()
                if (sortOption.key == SortKey.Category) {
                    setSortOrder(SortState.factory.defaultFor(SortKey.CreatedAt))
                }
            }
        } else {
            // Preset items load at once with the default Manual state. No stored sort is read and
            // no sort keys are offered.
            @Suppress("UNCHECKED_CAST")
            loadItems(presetItems as ArrayList<Item>)
        }
    }

    /**
     * Unregisters before super.onDestroy while binding is still set.
     */
    override fun onDestroy() {
        pageChangeCallback?.let {
            binding.contentPreviewPager.unregisterOnPageChangeCallback(it)
        }

        super.onDestroy()
    }

    /**
     * Rebuilds the thumbnail strip from selectedItems. Objects that are not ImageOwner get an
     * empty image name, and every entry is unflagged. The count label and the posted refresher
     * follow the new size.
     */
    fun updateSelectedList() {
        val items = ArrayList<ContentModel>()
        selectedItems.forEach {
            val name = when (it) {
                is ImageOwner -> it.thumbnailName
                else -> ""
            }
            items.add(ContentModel(name, it, false))
        }

        // Skipped in pick-only mode, where the strip adapter was never created.
        if (this::selectedAdapter.isInitialized) selectedAdapter.setItems(items)
        binding.countLabel.text = getFormattedString(R.string.picker_content_select_count, items.size)
        binding.bottomView.post(ContentPickerRefresher(this))
    }

    fun refreshSelectedView() {
        // Posted so that the refresh runs after pending layout work on orderView. The 1 is passed
        // through as is.
        binding.orderView.post(ViewRefreshRunnable(this, 1))
    }

    /**
     * The show-text toggle exists only for items, and its icon mirrors the stored preference.
     */
    private fun updateDisplayTextToggle() {
        when (contentType) {
            ContentType.Item -> {
                binding.showTextView.show()

                val isShowText = SharedPreferencesUtils.isShowText
                binding.textButton.setImageResource(
                    if (isShowText) R.drawable.icon_display_text_active
                    else R.drawable.icon_display_text
                )
            }
            else -> binding.showTextView.hide()
        }
    }

    private fun submitContentList(contentList: List<Any>) {
        // The preview's target must be captured before items is replaced, because getCurrentItem
        // reads items.
        val currentItem = getCurrentItem()
        val target = currentItem?.target

        items = contentList.filterIsInstance<ContentModel>()

        contentAdapter.setItems(contentList)

        if (!isChecked) {
            return
        }

        // Keeps the preview on the same object across reloads. For example, a target at index 5
        // whose two earlier entries were filtered out reopens at index 3, and a target filtered
        // out entirely closes the preview.
        val index = items.indexOfFirst {
            it.target == target
        }
        if (index < 0) {
            closePreview()
        } else {
            showPreview(index)
        }
    }

    // Orders items and outfits by their ascending sort key; anything else sorts as 0.
    class SortComparator<T>(): Comparator<y_2> {
        /**
         * Each side is mapped by the same rule, so an Item2 key from getWearRatioSortKey can be
         * compared with an Outfit2 key from getOutfitPriceSortKey.
         */
        override fun compare(o1: y_2, o2: y_2): Int {
            val keyA = when {
                o1 is Item2 -> DBHelper.getWearRatioSortKey(o1, Sort.ASCENDING)
                o1 is Outfit2 -> DBHelper.getOutfitPriceSortKey(o1, Sort.ASCENDING)
                else -> 0
            }
            val keyB = when {
                o2 is Item2 -> DBHelper.getWearRatioSortKey(o2, Sort.ASCENDING)
                o2 is Outfit2 -> DBHelper.getOutfitPriceSortKey(o2, Sort.ASCENDING)
                else -> 0
            }
            return compareValues(keyA, keyB);
        }
    }

    /**
     * Does the same as the inline lookup in loadItems. 4 is the grid's span count, so a String
     * header fills a whole row.
     */
    class HeaderSpanSizeLookup(
            private val list: ArrayList<Any>
    ) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return when (list[position]) {
                is String -> 4
                else -> 1
            }
        }
    }

    /**
     * Click handler that closes the preview.
     */
    class ClosePreviewClick(
            private val activity: ContentPickerActivity
    ) : (View) -> Unit {
        override fun invoke(it: View) {
            activity.closePreview()
        }
    }

    /**
     * In pick-only mode it hands back only the current preview target and finishes. Otherwise it
     * toggles the selection, syncs the cell's selected flag, redraws the grid and refreshes the
     * preview's check icon, all without a reload.
     */
    class ToggleSelectionClick(
            private val activity: ContentPickerActivity
    ) : (View) -> Unit {
        override fun invoke(it: View) {
            val item = activity.getCurrentItem() ?: return
            if (activity.isPickOnly) {
                activity.onPickCallback?.let { it(arrayListOf<Any>(item.target)) }
                activity.finish()
            } else {
                activity.toggleSelectedItem(item.target)
                item.selected = activity.selectedItems.contains(item.target)
                activity.contentAdapter.notifyDataSetChanged()
                activity.updatePreviewCount(activity.binding.contentPreviewPager.currentItem)
            }
        }
    }

    /**
     * Toggles the selection and then reloads the whole list, so every cell's selected flag is
     * rebuilt from selectedItems.
     */
    class ItemSelectClick(
            private val activity: ContentPickerActivity,
            private val contentItem: ContentModel
    ) : (View) -> Unit {
        override fun invoke(it: View) {
            activity.toggleSelectedItem(contentItem.target)
            activity.loadContent()
        }
    }

    /**
     * Expects an Item2 whose sources is non-null. The key is the sortOrder of the ColorTag that
     * ModelAccessors.elementAt returns for index 0, or Int.MAX_VALUE when sources is empty, so
     * entries without sources sort last in ascending order.
     */
    object IdeasSortKey5 : (y_2) -> Comparable<*> {
        override fun invoke(item: y_2): Comparable<*> {
            val content = item as Item2

            if (content.sources!!.isNotEmpty()) {
                return (ModelAccessors.elementAt(content, 0) as ColorTag).sortOrder
            }

            return Int.MAX_VALUE
        }
    }

    /**
     * Uses index 1 when sources holds more than one entry, otherwise -1, so entries without that
     * position sort first in ascending order.
     */
    object IdeasSortKey6 : (y_2) -> Comparable<*> {
        override fun invoke(item: y_2): Comparable<*> {
            val content = item as Item2

            if (content.sources!!.size > 1) {
                return (ModelAccessors.elementAt(content, 1) as ColorTag).sortOrder
            }

            return -1
        }
    }

    /**
     * Same as IdeasSortKey6, but for index 2, requiring more than two entries.
     */
    object IdeasSortKey7 : (y_2) -> Comparable<*> {
        override fun invoke(item: y_2): Comparable<*> {
            val content = item as Item2

            if (content.sources!!.size > 2) {
                return (ModelAccessors.elementAt(content, 2) as ColorTag).sortOrder
            }

            return -1
        }
    }

    /**
     * Same as IdeasSortKey6, but for index 3, requiring more than three entries.
     */
    object IdeasSortKey8 : (y_2) -> Comparable<*> {
        override fun invoke(item: y_2): Comparable<*> {
            val content = item as Item2

            if (content.sources!!.size > 3) {
                return (ModelAccessors.elementAt(content, 3) as ColorTag).sortOrder
            }

            return -1
        }
    }

    /**
     * Same rule as IdeasSortKey5: index 0, or Int.MAX_VALUE for empty sources.
     */
    object ItemsSortKey5 : (y_2) -> Comparable<*> {
        override fun invoke(item: y_2): Comparable<*> {
            val content = item as Item2

            if (content.sources!!.isNotEmpty()) {
                return (ModelAccessors.elementAt(content, 0) as ColorTag).sortOrder
            }

            return Int.MAX_VALUE
        }
    }

    /**
     * Same rule as IdeasSortKey6: index 1, or -1 when absent.
     */
    object ItemsSortKey6 : (y_2) -> Comparable<*> {
        override fun invoke(item: y_2): Comparable<*> {
            val content = item as Item2

            if (content.sources!!.size > 1) {
                return (ModelAccessors.elementAt(content, 1) as ColorTag).sortOrder
            }

            return -1
        }
    }

    /**
     * Same rule as IdeasSortKey7: index 2, or -1 when absent.
     */
    object ItemsSortKey7 : (y_2) -> Comparable<*> {
        override fun invoke(item: y_2): Comparable<*> {
            val content = item as Item2

            if (content.sources!!.size > 2) {
                return (ModelAccessors.elementAt(content, 2) as ColorTag).sortOrder
            }

            return -1
        }
    }

    /**
     * Same rule as IdeasSortKey8: index 3, or -1 when absent.
     */
    object ItemsSortKey8 : (y_2) -> Comparable<*> {
        override fun invoke(item: y_2): Comparable<*> {
            val content = item as Item2

            if (content.sources!!.size > 3) {
                return (ModelAccessors.elementAt(content, 3) as ColorTag).sortOrder
            }

            return -1
        }
    }

    /**
     * Also casts to Item2. It takes index 0, or Int.MAX_VALUE when sources is empty.
     */
    object OutfitsSortKey5 : (y_2) -> Comparable<*> {
        override fun invoke(item: y_2): Comparable<*> {
            val content = item as Item2

            if (content.sources!!.isNotEmpty()) {
                return (ModelAccessors.elementAt(content, 0) as ColorTag).sortOrder
            }

            return Int.MAX_VALUE
        }
    }

    /**
     * Index 1 of an Item2's sources, or -1 when there are fewer than two entries.
     */
    object OutfitsSortKey6 : (y_2) -> Comparable<*> {
        override fun invoke(item: y_2): Comparable<*> {
            val content = item as Item2

            if (content.sources!!.size > 1) {
                return (ModelAccessors.elementAt(content, 1) as ColorTag).sortOrder
            }

            return -1
        }
    }

    /**
     * Index 2 of an Item2's sources, or -1 when there are fewer than three entries.
     */
    object OutfitsSortKey7 : (y_2) -> Comparable<*> {
        override fun invoke(item: y_2): Comparable<*> {
            val content = item as Item2

            if (content.sources!!.size > 2) {
                return (ModelAccessors.elementAt(content, 2) as ColorTag).sortOrder
            }

            return -1
        }
    }

    /**
     * Index 3 of an Item2's sources, or -1 when there are fewer than four entries.
     */
    object OutfitsSortKey8 : (y_2) -> Comparable<*> {
        override fun invoke(item: y_2): Comparable<*> {
            val content = item as Item2

            if (content.sources!!.size > 3) {
                return (ModelAccessors.elementAt(content, 3) as ColorTag).sortOrder
            }

            return -1
        }
    }

    companion object {
        /**
         * Starts the picker with no extras. Its parameters come from
         * PendingParams.contentPickerIntentExtra, which must be set beforehand, otherwise the
         * defaults apply.
         */
        fun start(
            context: Context
        ) {
            val intent = Intent(context, ContentPickerActivity::class.java)
            context.startActivity(intent)
        }
    }
}

// Outfits and ideas have no category, colour, outfit count, cost per wear or wear ratio, and ideas
// are not worn: the picker offers none of these keys for them, and a stored one keeps the base order.
private val Outfit2.categoryPosition: Int get() = 0
private val Outfit2.subCategoryPosition: Int get() = 0
private val Outfit2.colorGroup: Int get() = 0
private val Outfit2.colorHue: Float get() = 0f
private val Outfit2.colorSaturation: Float get() = 0f
private val Outfit2.colorBrightness: Float get() = 0f
private val Outfit2.outfitCount: Int get() = 0
private val Outfit2.cpw: Float get() = 0f
private val Outfit2.wearRatio: Float get() = 0f
private val Idea.categoryPosition: Int get() = 0
private val Idea.subCategoryPosition: Int get() = 0
private val Idea.colorGroup: Int get() = 0
private val Idea.colorHue: Float get() = 0f
private val Idea.colorSaturation: Float get() = 0f
private val Idea.colorBrightness: Float get() = 0f
/**
 * Constant keys make every stable sort leave ideas in the position-descending base order.
 */
private val Idea.wearDays: Int get() = 0
private val Idea.lastWornDate: java.util.Date? get() = null
private val Idea.outfitCount: Int get() = 0
private val Idea.cpw: Float get() = 0f
private val Idea.wearRatio: Float get() = 0f
