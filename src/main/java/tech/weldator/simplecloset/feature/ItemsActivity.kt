/*
 * Shows the current closet's items as a list or grid, with sorting, category and extra filters,
 * manual reordering and a select mode for bulk actions. onCreate builds the binding, wires the
 * toolbar buttons, attaches the list fragment, restores the filter and sort, and registers a realm
 * listener that reloads after every database change. loadData turns the filter's realm query into
 * the items list in the current order. getItems2 turns that list into models for the fragment,
 * which calls back through the ContentListController methods for counts, taps and moves. The
 * selectMode flag and the selectedItems list are shared by the toolbars, the bottom tool bar and
 * the models, and updateSelectionUi must run after either one changes.
 */
package tech.weldator.simplecloset.feature

import app.ui.BottomToolBar
import app.ui.BottomToolItemTypeWrapper
import app.ui.SortOptionItem
import app.ui.SortableItemSource
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBindings
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.lxj.xpopup.XPopup
import permission.PermissionUtils
import app.poster.PosterRenderer
import app.databinding.ActivityItemsBinding
import databinding.ToolbarLayoutBinding
import emptyview.EmptyViewConfig
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmObject
import io.realm.RealmQuery
import io.realm.RealmResults
import io.realm.Sort
import java.util.Date
import app.callbacks.ComposeIdeaIntentExtra
import app.callbacks.ComposeItemIntentExtra
import app.callbacks.ContentItemModel
import app.callbacks.ContentListController
import app.callbacks.ContentListItemModel
import app.callbacks.FabHideAnimatorListener
import app.callbacks.HideOnAnimationEndListener
import app.model.ItemFilter
import app.model.SortState
import app.model2.Category
import app.model2.Item2 as Item
import app.model2.Positioned
import app.model2.Subcategory
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.enums.ContentListLayout
import tech.weldator.simplecloset.enums.ContentListProperty
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.enums.EmptyViewType
import tech.weldator.simplecloset.enums.PictureRequestCode
import tech.weldator.simplecloset.extensions.hide as gone
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.extensions.formatPercent as toPercentString
import tech.weldator.simplecloset.extensions.show as visible
import tech.weldator.simplecloset.models.SortDir
import tech.weldator.simplecloset.models.SortKey
import tech.weldator.simplecloset.models.options.ClosetOptions
import tech.weldator.simplecloset.utils.AddContentHelper
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.PopupMenuHelper
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.priceInfo
import tech.weldator.simplecloset.utils.getQuantityText as localizedPlural
import tech.weldator.simplecloset.utils.getFormattedString as localizedString
import tech.weldator.simplecloset.utils.runDelayed
import tech.weldator.simplecloset.utils.runSoon
import tech.weldator.simplecloset.widget.BottomToolItemType
import tech.weldator.simplecloset.widget.ContentFilterPopup
import tech.weldator.simplecloset.widget.ContentOrderPopup
import w8.daysUntil
import w8.endOfToday
import w8.toRelativeString
import w8.toSimpleDateString
import helpers.today
import app.closet.support.GlobalCache

/**
 * Serves as the controller its list fragment calls for items, layout, taps and moves, and as the
 * sortable source the order popup reads its rows from.
 */
class ItemsActivity : BaseActivity(), ContentListController, SortableItemSource {

    /**
     * Built by createBinding in onCreate; every view access below goes through it, so nothing may
     * touch it before onCreate has run.
     */
    lateinit var binding: ActivityItemsBinding

    /**
     * True while items are being picked; setItem, isEnabled and getItems2 read it to choose
     * between toggling a selection and opening an item.
     */
    private var selectMode = false
    var sortAscending = false
    /**
     * Added to the contentList container in onCreate; it is refreshed after each change to items,
     * layout or selection.
     */
    var contentListFragment = ContentListFragment()
    /**
     * The filtered and sorted items now shown, replaced as a whole by loadData; the indexes passed
     * to setItem and move refer to this list.
     */
    var items = listOf<Item>()
    /**
     * Holds realm objects that a later write can delete; getItems2 and moveItemsToCloset drop
     * invalid ones before using them.
     */
    var selectedItems = ArrayList<Item>()
    /**
     * True until the first onStart has scheduled the first load.
     */
    var needsLoad = true
    /**
     * The property's JVM setter would be named setSortOption(SortState) and clash with the private
     * method of that name below, so the setter is renamed.
     */
    @set:JvmName("assignSortOption")
    var sortOption: SortState = SortState(SortKey.Manual, SortDir.None)
    /**
     * Replaced in onCreate by a filter handed over through GlobalCache; its query feeds loadData
     * and its criteria drive the filter icons and the reset button.
     */
    var filterState = ItemFilter()
    /**
     * Kept while shown so sortBy can dismiss it and setSortOption can refresh its checked row; may
     * be null.
     */
    var orderPopup: ContentOrderPopup? = null
    var filterPopup: ContentFilterPopup? = null
    var moreFilterPopup: ContentFilterPopup? = null

    /**
     * The keys the order popup offers, in display order, filled once in onCreate; getOrderItems
     * maps them to rows.
     */
    private val sortKeys = arrayListOf<SortKey>()
    /**
     * Assigned near the end of onCreate; onDestroy checks that it was initialised before removing
     * it.
     */
    private lateinit var realmListener: RealmChangeListener<Realm>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = createBinding()
        setContentView(binding.root)
        applySystemBarStyle()

        // The toolbar's back button is used as the select-mode toggle and shows the select icon.
        val backButton = binding.toolbarLayout.backButton
        backButton.visible()
        backButton.setOnClickAction {
            setupSelection(!selectMode)
        }
        backButton.setImageResource(R.drawable.bar_button_select)

        // Items is still empty here, so the title first shows a count of zero until the first
        // load.
        updateTitle()
        val toolbar = binding.toolbarLayout.toolbar
        setupToolbar(toolbar)
        // The toolbar's setting button opens the list display setting
        binding.toolbarLayout.settingBarButton.setOnClickAction(ToolbarSettingClick(this))

        binding.cancelButton.setOnClickAction {
            setupSelection(false)
        }

        binding.selectAllButton.setOnClickAction {
            // Five items with five selected clears the selection; five items with three selected
            // selects all five. An empty list takes the select-all path, which adds nothing.
            val willSelectAll = items.size != selectedItems.size || items.size == 0
            selectedItems.clear()
            if (willSelectAll) {
                items.forEach {
                    selectedItems.add(it)
                }
            }
            updateSelectionUi()
            contentListFragment.refresh()
        }

        // The order popup's callback turns the order arrow while it is open
        binding.orderView.setOnClickAction(ToolbarOrderClick(this))

        // Asks before resetting, and only under manual order with no filter
        binding.manualResetButton.setOnClickAction(ToolbarResetClick(this))

        binding.layoutButton.setOnClickAction {
            // Flips the stored layout between Grid and List; the title, the select bar and the
            // list are then redrawn for the new layout.
            SharedPreferencesUtils.setItemHomeListLayout(if (getLayout() == ContentListLayout.Grid) ContentListLayout.List.value else ContentListLayout.Grid.value)
            updateTitle()
            updateSelectionUi()
            contentListFragment.refresh()
        }

        // The category list opens directly; a change refreshes the list and its title
        binding.categoryFilterButton.setOnClickAction(ToolbarCategoryFilterClick(this))

        // Sorting by wear days adds a date range section on top
        binding.moreFilterButton.setOnClickAction(ToolbarMoreFilterClick(this))

        binding.dirButton.setOnClickAction {
            setOrderDir()
        }

        // A fragment commit does not take effect at once, so the first data load is left to
        // onStart.
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.contentList, contentListFragment)
        transaction.commit()

        binding.addButton.visibility = View.VISIBLE

        // The handed-over filter is taken once and cleared, so the next opening of this screen
        // starts with a default ItemFilter.
        val cachedFilter = GlobalCache.itemFilter
        if (cachedFilter != null) {
            filterState = cachedFilter
            GlobalCache.itemFilter = null
        }
        if (filterState.sortOption != null) {
            // Use the filter's sort for this screen but keep the stored item sort unchanged.
            val savedSortOption = SortState.factory.loadSaved(ContentType.Item)
            // setSortOption saves what it is given, so the stored sort read just above is written
            // back afterwards.
            setSortOption(filterState.sortOption!!)
            savedSortOption.save(ContentType.Item)
        } else {
            setSortOption(SortState.factory.loadSaved(ContentType.Item))
        }

        sortKeys.addAll(listOf(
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
            SortKey.WearRatio,
        ))

        // selectMode starts false, so this shows the normal toolbar and setting bar and hides the
        // select toolbar.
        updateSelectionUi()

        // The bottom bar stays hidden until setupSelection fades it in.
        binding.bottomBar.gone()

        updateFilterIcon()
        updateMoreFilterIcon()

        // Creates the bulk tool bar now, with every tool disabled because nothing is selected yet.
        setupBottomToolView()

        binding.addButton.setOnClickAction {
            // Preselect the category and subcategory when the filter narrows down to exactly one.
            val categories = filterState.categorySubCategories.keys
            var category: Subcategory? = null
            var subcategory: app.model2.Item? = null
            // A category id of -1 is never preselected, and a subcategory also needs an id other
            // than -1 and 0. Example: a filter of {Tops: [Shirts]} passes both, {Tops: [Shirts,
            // Tees]} passes only Tops, and two categories pass neither.
            if (categories.size == 1 && categories.first().id != -1) {
                category = categories.first()
                val subcategories = filterState.subCategoriesOf(category)
                if (subcategories.size == 1 && subcategories.first().id != -1 && subcategories.first().id != 0) {
                    subcategory = subcategories.first()
                }
            }
            AddContentHelper.addItem(this, category, subcategory)
        }

        // Each write to the realm reloads the items, redraws the list and recounts the title. The
        // guard skips the work once the activity is finishing or destroyed, because the listener
        // stays registered until onDestroy.
        realmListener = RealmChangeListener {
            if (isFinishing || isDestroyed) return@RealmChangeListener
            loadData()
            contentListFragment.refresh()
            updateTitle()
        }
        DBHelper.getCurrentRealm().addChangeListener(realmListener)
    }

    // Binds the inflated layout, failing on the first missing view.
    private fun createBinding(): ActivityItemsBinding {
        val view = layoutInflater.inflate(R.layout.activity_items, null, false)
        // missingId is set before each lookup, so after a break it names the view that was not
        // found and the exception message shows its resource name.
        var missingId = R.id.addButton
        // The do { } while (false) block runs once; a failed lookup breaks out to the throw below,
        // and success returns from inside.
        bind@ do {
            val addButton = ViewBindings.findChildViewById<FloatingActionButton>(view, missingId) ?: break@bind
            missingId = R.id.bottomBar
            val bottomBar = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: break@bind
            missingId = R.id.cancelButton
            val cancelButton = ViewBindings.findChildViewById<TextView>(view, missingId) ?: break@bind
            missingId = R.id.categoryFilterButton
            val categoryFilterButton = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: break@bind
            missingId = R.id.contentContainer
            // contentContainer and contentList are only checked for presence and are not passed to
            // the binding.
            ViewBindings.findChildViewById<RelativeLayout>(view, missingId) ?: break@bind
            missingId = R.id.contentList
            ViewBindings.findChildViewById<FrameLayout>(view, missingId) ?: break@bind
            missingId = R.id.dirButton
            val dirButton = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: break@bind
            missingId = R.id.dirView
            val dirView = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: break@bind
            missingId = R.id.layoutButton
            val layoutButton = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: break@bind
            missingId = R.id.manualResetButton
            val manualResetButton = ViewBindings.findChildViewById<TextView>(view, missingId) ?: break@bind
            missingId = R.id.moreFilterButton
            val moreFilterButton = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: break@bind
            missingId = R.id.orderIcon
            val orderIcon = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: break@bind
            missingId = R.id.orderLabel
            val orderLabel = ViewBindings.findChildViewById<TextView>(view, missingId) ?: break@bind
            missingId = R.id.orderView
            val orderView = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: break@bind
            missingId = R.id.selectAllButton
            val selectAllButton = ViewBindings.findChildViewById<TextView>(view, missingId) ?: break@bind
            missingId = R.id.selectCountLabel
            val selectCountLabel = ViewBindings.findChildViewById<TextView>(view, missingId) ?: break@bind
            missingId = R.id.selectToolbar
            val selectToolbar = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: break@bind
            missingId = R.id.settingBar
            val settingBar = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: break@bind
            missingId = R.id.toolbarLayout
            val toolbarLayout = ViewBindings.findChildViewById<View>(view, missingId) ?: break@bind
            // The root view must be a LinearLayout, or this cast throws.
            return ActivityItemsBinding(
                view as LinearLayout,
                addButton,
                bottomBar,
                cancelButton,
                categoryFilterButton,
                dirButton,
                dirView,
                layoutButton,
                manualResetButton,
                moreFilterButton,
                orderIcon,
                orderLabel,
                orderView,
                selectAllButton,
                selectCountLabel,
                selectToolbar,
                settingBar,
                ToolbarLayoutBinding.bind(toolbarLayout)
            )
        } while (false)
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The check prevents an UninitializedPropertyAccessException when onCreate stopped before
        // the listener was assigned, for example when createBinding threw.
        if (::realmListener.isInitialized) {
            DBHelper.getCurrentRealm().removeChangeListener(realmListener)
        }
    }

    override fun onStart() {
        super.onStart()
        // Only the first start loads; later changes arrive through the realm listener. needsLoad
        // is cleared at once, so another onStart before the deferred load runs does not schedule a
        // second load.
        if (needsLoad) {
            runSoon {
                refreshList()
            }
            needsLoad = false
        }
    }

    /**
     * Order matters: loadData replaces items before the title counts them and before the fragment
     * reads them through getItems2.
     */
    fun refreshList() {
        loadData()
        updateTitle()
        contentListFragment.refresh()
    }

    private fun updateTitle() {
        val count = items.size
        // Outside select mode the toolbar title shows the count, with the singular word only when
        // there is exactly 1. In select mode the count label gets the selected and total counts,
        // e.g. 2 and 7.
        if (!selectMode) {
            val type = if (count == 1) R.string.content_item else R.string.content_items
            binding.toolbarLayout.toolbar.title = localizedString(R.string.content_type_count, count, localizedString(type))
        }
        else {
            binding.selectCountLabel.text = localizedString(R.string.content_select_count, selectedItems.size, count)
        }
    }

    /**
     * Swaps the normal toolbar and setting bar for the select toolbar and back. In select mode it
     * also relabels select-all and resets the tools' enabled state, so it must run after each
     * change to selectedItems.
     */
    fun updateSelectionUi() {
        binding.toolbarLayout.toolbar.visibility = if (selectMode) View.GONE else View.VISIBLE
        binding.selectToolbar.visibility = if (selectMode) View.VISIBLE else View.GONE
        binding.settingBar.visibility = if (selectMode) View.GONE else View.VISIBLE
        updateTitle()
        if (selectMode) {
            val count = items.size
            // Offers select all while any item is unselected or the list is empty, and cancel
            // otherwise; this is the same test the select-all button uses in onCreate.
            binding.selectAllButton.text = if (count == 0 || selectedItems.size < count) {
                localizedString(R.string.select_all)
            } else {
                localizedString(R.string.cancel_select_all)
            }
            setupBottomToolView()
        }
    }

    // The bulk-action callbacks turn select mode off under this name.
    fun setSelectMode(isSelect: Boolean) = setupSelection(isSelect)

    /**
     * Entering keeps the current selection and leaving clears it. The bottom bar and the add
     * button cross-fade over the system's short animation time, and each fade-out carries a
     * listener that runs when it ends.
     */
    fun setupSelection(isSelect: Boolean) {
        if (!isSelect) {
            selectedItems.clear()
        }
        selectMode = isSelect
        updateSelectionUi()

        val duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        binding.bottomBar.apply {
            if (isSelect) {
                alpha = 0f
                visible()
                // setListener(null) removes a listener left by an earlier fade-out, so that
                // listener does not act on the view that is now fading in.
                animate().alpha(1f).setDuration(duration).setListener(null)
            } else {
                animate().alpha(0f).setDuration(duration).setListener(HideOnAnimationEndListener(this))
            }
        }

        binding.addButton.apply {
            if (isSelect) {
                animate().alpha(0f).setDuration(duration).setListener(FabHideAnimatorListener(this))
            } else {
                visible()
                animate().alpha(1f).setDuration(duration).setListener(null)
            }
        }

        // Leaving refreshes the list at once to remove the selection marks; entering refreshes on
        // the next runSoon.
        if (!isSelect) {
            selectedItems.clear()
            contentListFragment.refresh()
        }

        runSoon {
            if (isSelect) {
                contentListFragment.refresh()
            }
        }
        // The navigation bar takes the selection bar's colour while selecting.
        runSoon(SelectionNavigationColor(this, isSelect))
    }

    /**
     * Created lazily by setupBottomToolView and kept for the activity's life, so the select
     * callback is attached only once.
     */
    private var bottomToolView: BottomToolBar? = null

    /**
     * Each call sets the five tools again, all enabled only when at least one item is selected;
     * updateSelectionUi calls it on every selection change.
     */
    private fun setupBottomToolView() {
        if (bottomToolView == null) {
            val view = BottomToolBar(this)
            binding.bottomBar.addView(view)
            view.setOnSelectItemCallback { type ->
                when (type) {
                    BottomToolItemType.Edit -> {
                        // The selected items reach the compose screen through GlobalCache, and
                        // select mode is turned off when that screen completes.
                        val extra = ComposeItemIntentExtra(ComposeItemMode.Multiple)
                        extra.items = selectedItems
                        extra.onComplete = {
                            setupSelection(false)
                        }
                        GlobalCache.composeItemExtra = extra
                        ComposeItemActivity.start(this)
                    }

                    BottomToolItemType.Move -> {
                        moveItems()
                    }

                    BottomToolItemType.Copy -> {
                        // isMove is false, so the current closet stays among the choices.
                        moveItemsToCloset(localizedString(R.string.copy_to), false)
                    }

                    BottomToolItemType.Delete -> {
                        PopupMenuHelper.showBottomList(
                            this,
                            localizedPlural(R.plurals.delete_items_options_title, selectedItems.size, selectedItems.size),
                            arrayOf(
                                localizedString(R.string.trash_archive_box),
                                localizedString(R.string.trash_abandon_box),
                                localizedString(R.string.delete)
                            ),
                            2,
                            2,
                            // Archive and abandon run in the background; delete asks first, naming the linked outfits
                            callback = BottomToolActionHandler(this)
                        )
                    }

                    BottomToolItemType.Download -> {
                        downloadItems()
                    }
                    else -> {}
                }
            }
            bottomToolView = view
        }

        val types = listOf(BottomToolItemType.Edit, BottomToolItemType.Move, BottomToolItemType.Copy, BottomToolItemType.Delete, BottomToolItemType.Download)
        val toolItems = types.map { BottomToolItemTypeWrapper(it, selectedItems.isNotEmpty()) }
        bottomToolView!!.adapter.setItems(toolItems)
    }

    private fun moveItems() {
        // Offers a move by category or to another closet; MoveItemsAction handles the option
        // picked.
        PopupMenuHelper.show(
            this,
            localizedString(R.string.option_move_to),
            arrayOf(
                localizedString(R.string.item_category),
                localizedString(R.string.option_type_closet)
            ),
            callback = MoveItemsAction(this)
        )
    }

    private fun downloadItems() {
        // Saved in the background behind the loading popup, then a toast and selection off.
        PosterRenderer.requestPermissions(this, PermissionUtils.storagePermissions(), DownloadItemsAction2(this))
    }

    /**
     * Returns the text for one property, or null when the item has no value; getItems2 turns null
     * into a dash, or into an empty string for the note. Each early return gives back the text
     * built so far, which is null in every branch except Category.
     */
    private fun textOfItem(item: Item, property: ContentListProperty): String? {
        var result: String? = null
        when (property) {
            ContentListProperty.Name -> {
                result = item.name
            }
            ContentListProperty.Category -> {
                // Uses the name of item.brand, then adds the subcategory: brand Tops with
                // subcategory Shirts gives "Tops-Shirts"; without a brand, just "Shirts"; without
                // a subcategory, just "Tops" or null.
                val category = item.brand
                result = category?.name
                val subcategory = item.subcategory ?: return result
                result = if (result != null) "${result}-${subcategory.name}" else subcategory.name
            }
            ContentListProperty.Location -> {
                val location = item.location ?: return result
                result = location.name
            }
            ContentListProperty.Brand -> {
                // The Brand column shows the name of item.photo.
                val brand = item.photo ?: return result
                result = brand.name
            }
            ContentListProperty.Price -> {
                // A price is shown only when item.size is non-empty; formatPrice formats it with
                // the item's priceInfo.
                if (!item.size.isNullOrEmpty()) {
                    result = item.formatPrice(item.priceInfo)
                }
            }
            ContentListProperty.Size -> {
                // Sizes, and tags below, are joined with the localized comma; an empty list gives
                // an empty string, which getItems2 shows as a dash.
                result = item.sizes.joinToString(localizedString(R.string.punctuation_chinese_comma)) { it.name }
            }
            ContentListProperty.PurchaseDate -> {
                val date = item.purchaseDate ?: return result
                result = date.toSimpleDateString()
            }
            ContentListProperty.Tag -> {
                result = item.tags.joinToString(localizedString(R.string.punctuation_chinese_comma)) { it.name }
            }
            ContentListProperty.WearDays -> {
                // Counts only the wear dates inside the filter's date range: five wears with three
                // between dateFrom and dateTo show 3 days.
                val wearDate = filterWearDates(item)
                result = localizedPlural(R.plurals.days_count, wearDate.size, wearDate.size)
            }
            ContentListProperty.LastWorn -> {
                val date = item.lastWornDate ?: return result
                result = date.toRelativeString()
            }
            ContentListProperty.Outfits -> {
                // A null outfits list counts as 0.
                result = localizedString(R.string.content_count, item.outfits?.size ?: 0)
            }
            ContentListProperty.CPW -> {
                // Needs a non-empty item.size and at least one wear date; costPerWear gets the
                // total wear count, not the filtered count WearDays shows, and a null result
                // leaves no text.
                if (!item.size.isNullOrEmpty() && item.wearDates.isNotEmpty()) {
                    val price = item.costPerWear(item.wearDates.size, false) ?: return result
                    result = localizedString(R.string.cpw_number, item.formatPrice(price))
                }
            }
            ContentListProperty.WearRatio -> {
                // Items without a purchase date show nothing. Wear dates before the purchase
                // instant or after the end of today are not counted.
                val firstDate = item.purchaseDate ?: return result
                val endDate = endOfToday()
                // Wear days between the purchase date and today.
                val days = item.wearDates.count { date ->
                    date.time - endDate.time <= 0L && date.time - firstDate.time >= 0L
                }

                // The divisor counts both ends: if daysUntil gives 9 for a purchase nine days ago,
                // 3 wear days give 3 / 10 = 0.3 before percent formatting.
                result = (days.toFloat() / (firstDate.daysUntil(today()) + 1)).toPercentString(100f)
            }
            ContentListProperty.Note -> {
                result = item.note
            }
            else -> {}
        }
        return result
    }

    override fun sortBy(key: SortKey) {
        // Each key gets a default direction: Price and CPW start ascending, dates and counts start
        // descending, and Manual, Category, Color and Name have no direction.
        val order = when (key) {
            SortKey.Price, SortKey.CPW -> SortDir.Asc
            SortKey.CreatedAt,
            SortKey.PurchasedAt,
            SortKey.LastWornAt,
            SortKey.WearDays,
            SortKey.WearRatio,
            SortKey.OutfitCount -> SortDir.Desc
            else -> SortDir.None
        }
        setSortOption(SortState(key, order))
        orderPopup?.dismiss()
        // Labels and icons update at once through setSortOption; the list itself reloads 300 ms
        // later.
        runDelayed(300L) {
            refreshList()
        }
    }

    override fun isEnabled(): Boolean {
        // True only outside select mode and under manual order, the only order that lists items
        // exactly by the stored positions that move() rewrites.
        return !selectMode && sortOption.key == SortKey.Manual
    }

    override fun getCount(): Int = items.size

    override fun getOrderItems(): List<SortOptionItem> =
        sortKeys.map { SortOptionItem(it, it == sortOption.key) }

    private fun setOrderDir() {
        // A key with direction None has nothing to flip, and updateSortDirIcon hides its control.
        // Otherwise Asc and Desc swap and the list reloads at once.
        if (sortOption.dir == SortDir.None) return
        val dir = if (sortOption.dir == SortDir.Asc) SortDir.Desc else SortDir.Asc
        setSortOption(SortState(sortOption.key, dir))
        refreshList()
    }

    /**
     * Each change is saved as the stored item sort, which is why onCreate restores the saved value
     * after applying a filter's sort. The reset button, direction icon and open popup all depend
     * on the key or direction, so they are updated together here.
     */
    private fun setSortOption(sortOption: SortState) {
        this.sortOption = sortOption
        sortOption.save(ContentType.Item)
        updateSortLabel()
        updateManualResetButton()
        updateSortDirIcon()
        orderPopup?.refreshItems()
    }

    fun updateSortLabel() {
        binding.orderLabel.text = sortOption.key.text()
        binding.orderIcon.setImageResource(if (sortAscending) R.drawable.icon_sort_arrow_up else R.drawable.icon_sort_arrow_down)
    }

    fun updateSortDirIcon() {
        if (sortOption.dir == SortDir.None) {
            binding.dirView.gone()
        } else {
            binding.dirView.visible()
            binding.dirButton.setImageResource(if (sortOption.dir == SortDir.Asc) R.drawable.icon_sort_list_asc else R.drawable.icon_sort_list_desc)
        }
    }

    fun updateFilterIcon() {
        // Shows the active icon when the filter holds any category, whatever its subcategories.
        val icon = if (filterState.categorySubCategories.isNotEmpty()) R.drawable.icon_sort_filter_category_active else R.drawable.icon_sort_filter_category
        binding.categoryFilterButton.setImageResource(icon)
    }

    fun updateMoreFilterIcon() {
        val hasMoreFilters = filterState.hasMoreFilters(false)
        val icon = if (hasMoreFilters) R.drawable.icon_sort_filter_more_active else R.drawable.icon_sort_filter_more
        binding.moreFilterButton.setImageResource(icon)
    }

    fun updateManualResetButton() {
        binding.manualResetButton.isVisible = sortOption.key == SortKey.Manual && !filterState.hasCriteria()
    }

    // Wear dates that fall inside the filter's wear date range.
    private fun filterWearDates(item: Item): List<Date> {
        // A date counts when daysUntil from dateFrom to it and from it to dateTo are both zero or
        // more; a null bound leaves that side open. Example: a range from the 1st to the 10th
        // keeps the 10th and drops the 11th.
        return item.wearDates.filter { date ->
            val start = filterState.dateFrom
            var inRange = start == null || start.daysUntil(date) >= 0
            if (inRange) {
                val end = filterState.dateTo
                if (end != null) {
                    inRange = date.daysUntil(end) >= 0
                }
            }
            inRange
        }
    }

    /**
     * The filter's query is first sorted by position, descending; that is the whole Manual order
     * and the tie order for the in-memory sorts, since sortedWith is stable and equal keys keep
     * their position order.
     */
    private fun loadData() {
        // WearDays is sorted here by the number of wear dates inside the filter's date range, so
        // the order matches the day counts the rows show.
        if (sortOption.key == SortKey.WearDays) {
            val realmResults = (filterState.buildQuery() as RealmResults<Item>).sort("position", Sort.DESCENDING)
            items = if (sortOption.dir == SortDir.Asc) {
                realmResults.sortedWith(Comparator { a, d -> compareValues(filterWearDates(a).size, filterWearDates(d).size) })
            } else {
                realmResults.sortedWith(Comparator { a, d -> compareValues(filterWearDates(d).size, filterWearDates(a).size) })
            }
        } else {
            val query = (filterState.buildQuery() as RealmResults<Item>).sort("position", Sort.DESCENDING)
            items = when (sortOption.key) {
                SortKey.Manual -> query.toList()

                SortKey.CreatedAt -> {
                    // Sorted by the database on createTime, which replaces the position order.
                    query.sort("createTime", if (sortOption.dir == SortDir.Asc) Sort.ASCENDING else Sort.DESCENDING).toList()
                }

                // Lowercase names are compared first, with the exact name as tie-break: "apple"
                // and "Apple" tie in lowercase, then "Apple" comes first by character code.
                SortKey.Name -> query.sortedWith(compareBy<Item> { it.name?.lowercase() }.thenBy { it.name })

                // compareBy puts null keys first, so items without a brand, or without a
                // subcategory within a brand, lead.
                SortKey.Category -> query.sortedWith(compareBy<Item> { it.brand?.position }.thenBy { it.subcategory?.position })

                // Orders by the position of the first colour, then brand position, subcategory
                // position and name; items with no colour come first.
                SortKey.Color -> query.sortedWith(compareBy<Item>(
                    { it.colors.firstOrNull()?.position },
                    { it.brand?.position },
                    { it.subcategory?.position },
                    { it.name },
                ))

                SortKey.Price -> {
                    if (sortOption.dir == SortDir.Asc) {
                        // item.size is parsed as a number; missing or non-numeric values give
                        // null, which comes first ascending and last descending.
                        query.sortedWith(compareBy<Item> { it.size?.toDoubleOrNull() })
                    } else {
                        query.sortedWith(compareByDescending<Item> { it.size?.toDoubleOrNull() })
                    }
                }

                SortKey.PurchasedAt -> {
                    if (sortOption.dir == SortDir.Asc) {
                        query.sort("purchaseDate", Sort.ASCENDING).toList()
                        // Items without a purchase date go after the dated ones.
                        val datedQuery: RealmQuery<Item> = query.where()
                        val datedItems = datedQuery.not().isNull("purchaseDate").sort("purchaseDate", Sort.ASCENDING).findAll()
                        val undatedQuery: RealmQuery<Item> = query.where()
                        val undatedItems = undatedQuery.isNull("purchaseDate").findAll()
                        val sorted = ArrayList<Item>()
                        sorted.addAll(datedItems)
                        sorted.addAll(undatedItems)
                        sorted.toList()
                    } else {
                        query.sort("purchaseDate", Sort.DESCENDING).toList()
                    }
                }

                SortKey.WearDays -> {
                    if (sortOption.dir == SortDir.Asc) {
                        query.sortedWith(compareBy<Item> { it.wearDates.size })
                    } else {
                        query.sortedWith(compareByDescending<Item> { it.wearDates.size })
                    }
                }

                SortKey.LastWornAt -> {
                    if (sortOption.dir == SortDir.Asc) {
                        // Items never worn have a null date, so they come first ascending and last
                        // descending.
                        query.sortedWith(compareBy<Item> { it.lastWornDate })
                    } else {
                        query.sortedWith(compareByDescending<Item> { it.lastWornDate })
                    }
                }

                SortKey.OutfitCount -> {
                    if (sortOption.dir == SortDir.Asc) {
                        query.sortedWith(compareBy<Item> { it.outfits?.size ?: 0 })
                    } else {
                        query.sortedWith(compareByDescending<Item> { it.outfits?.size ?: 0 })
                    }
                }

                SortKey.CPW -> {
                    if (sortOption.dir == SortDir.Asc) {
                        // Price divided by the wear count, with at least 1 as divisor: "120" with
                        // 4 wears gives 30, and with no wears gives 120. Non-numeric prices give
                        // null, first ascending and last descending.
                        query.sortedWith(compareBy<Item> { item -> item.size?.toDoubleOrNull()?.div(item.wearDates.size.coerceAtLeast(1)) })
                    } else {
                        query.sortedWith(compareByDescending<Item> { item -> item.size?.toDoubleOrNull()?.div(item.wearDates.size.coerceAtLeast(1)) })
                    }
                }

                SortKey.WearRatio -> {
                    if (sortOption.dir == SortDir.Asc) {
                        // Unlike the shown text, this counts all wear dates: 3 wears over a
                        // daysUntil of 9 gives 0.3. Items without a purchase date give null, so
                        // they come first ascending and last descending.
                        query.sortedWith(compareBy<Item> { item -> item.purchaseDate?.let { item.wearDates.size.toFloat() / (it.daysUntil(today()) + 1) } })
                    } else {
                        query.sortedWith(compareByDescending<Item> { item -> item.purchaseDate?.let { item.wearDates.size.toFloat() / (it.daysUntil(today()) + 1) } })
                    }
                }

                SortKey.Album -> {
                    // Sorted in the database by the linked album's position.
                    query.sort("album.position", Sort.ASCENDING).toList()
                }

                else -> query.toList()
            }
        }
    }

    /**
     * from and to are indexes into items, and what changes is their stored positions. Moving
     * position 3 to 6 lowers 4–6 to 3–5 and sets the moved item to 6. Moving 6 to 3 raises 3–5 to
     * 4–6 and sets it to 3. The shift covers every item in the realm, not only filtered ones.
     */
    override fun move(from: Int, to: Int) {
        val fromItem = items[from]
        val toItem = items[to]

        val fromPosition = fromItem.position
        val toPosition = toItem.position
        val realm = DBHelper.getCurrentRealm()

        if (fromPosition != toPosition) {
            // The moved item is fetched by its old position before the shift, because afterwards a
            // neighbour can hold that position; the shift ranges exclude fromPosition, so the
            // moved item is set only once.
            val target = realm.where(Item::class.java).equalTo("position", fromPosition).findFirst()
            if (target !is Positioned) throw IllegalArgumentException("The target is not movable")
            realm.executeTransaction { transactionRealm ->
                val others = transactionRealm.where(Item::class.java)
                if (fromPosition < toPosition) {
                    others.greaterThan("position", fromPosition).lessThanOrEqualTo("position", toPosition).findAll().forEach { it.position -= 1 }
                } else {
                    others.greaterThanOrEqualTo("position", toPosition).lessThan("position", fromPosition).findAll().forEach { it.position += 1 }
                }
                target.position = toPosition
            }
        }

        // Only items is reloaded; this method does not refresh the fragment.
        loadData()
    }

    /**
     * The layout comes from the stored preference that layoutButton toggles.
     */
    override fun getLayout(): ContentListLayout = ContentListLayout.fromValue(SharedPreferencesUtils.getItemHomeListLayout())

    override fun hasItems(): Boolean = SharedPreferencesUtils.getItemHomeListContentFill2()

    override fun isSelectionMode(): Boolean = selectMode

    override fun getAdapter(): EmptyViewConfig = EmptyViewConfig(EmptyViewType.Item, true)

    override fun setItem(index: Int, content: RealmObject?) {
        // In select mode a tap toggles the item's membership and updates the bar; nothing is
        // opened.
        if (selectMode) {
            val item = items[index]
            if (selectedItems.contains(item)) {
                selectedItems.remove(item)
            } else {
                selectedItems.add(item)
            }

            updateSelectionUi()
        } else {
            var index2 = index
            if (content != null) {
                // The tapped model's item is matched by id against the current items, so a stale
                // index is corrected; an unknown id keeps the given index.
                val idx = items.indexOfFirst { it.id == (content as Item).id }
                if (idx != -1) {
                    index2 = idx
                }
            }

            val extra = ComposeItemIntentExtra(ComposeItemMode.Single)
            // The compose screen gets a copy of the whole list and the start index through
            // GlobalCache.
            extra.items = ArrayList(items)
            extra.index = index2
            extra.onItemChanged = null
            GlobalCache.composeItemExtra = extra
            ComposeItemActivity.start(this)
        }
    }

    override fun getItems2(): List<Any> {
            val models = ArrayList<Any>()
            // Deleted realm objects are dropped from the selection each time the models are built.
            selectedItems = ArrayList(selectedItems.filter { RealmObject.isValid(it) })
            items.forEachIndexed { index, item ->
                val isSelected = selectMode && selectedItems.contains(item)
                // A deleted item keeps its place with no texts.
                val texts: List<String> = if (!RealmObject.isValid(item)) {
                    emptyList()
                } else {
                    // The property layout depends on the sort option, so a sort change can change
                    // which columns the rows show.
                    val properties = ContentListSettingHelper.arrangeProperties(ContentType.Item, sortOption)
                    val values = ArrayList<String>()
                    // List rows keep every element: labels as text, properties as text or "-", and
                    // the note as text or "".
                    if (layout == ContentListLayout.List) {
                        properties.forEachIndexed { propertyIndex, element ->
                            if (element is String) {
                                // The second column of the list layout shows a dash instead of its label.
                                if (propertyIndex == 1) {
                                    values.add("-")
                                } else {
                                    values.add(element)
                                }
                            }
                            else if (element is ContentListProperty) {
                                var text = textOfItem(item, element)
                                if (element == ContentListProperty.Note) {
                                    text = text ?: ""
                                }
                                else {
                                    text = if (text.isNullOrEmpty()) "-" else text
                                }
                                values.add(text)
                            }
                            else if (element is List<*>) {
                                // A nested list becomes one cell of its non-empty texts joined
                                // with " • ": name "Coat" and brand "X" give "Coat • X", and
                                // all-empty gives "".
                                val parts = element.mapNotNull { next ->
                                    val property = next as? ContentListProperty ?: return@mapNotNull null
                                    val text = textOfItem(item, property)
                                    if (text != null && text.isNotEmpty()) {
                                        return@mapNotNull text
                                    }
                                    return@mapNotNull null
                                }
                                values.add(parts.joinToString(" • "))
                            }
                        }
                    } else {
                        // Grid cells use only single properties; labels and nested lists are
                        // skipped.
                        for (element in properties) {
                            if (element is ContentListProperty) {
                                val text = textOfItem(item, element)
                                values.add(if (text.isNullOrEmpty()) "-" else text)
                            }
                        }
                    }
                    values
                }
                if (layout == ContentListLayout.List) {
                    // Each model carries its index and item, which come back through setItem when
                    // tapped.
                    models.add(ContentListItemModel(texts, item.image, isSelected, index, item))
                } else {
                    models.add(ContentItemModel(texts, item.image, isSelected, index, item))
                }
            }
            return models
        }

    fun moveItemsToCloset(title: String, isMove: Boolean) {
        // A move leaves the current closet out of the choices; a copy may target any closet,
        // including the current one.
        val ignoredClosetIds = if (isMove) {
            listOf(SharedPreferencesUtils.getCurrentClosetId())
        } else {
            emptyList()
        }

        ClosetOptions(ArrayList()).setup(this, title, ignoredClosetIds) { result ->
            // The popup hands back the picked closet. Each closet has its own realm: the items are
            // copied into it and, for a move, deleted here.
            val closetId = (result.firstOrNull() as? Category)?.id
            // Nothing happens when the popup returns no Category.
            if (closetId == null) return@setup
            DBHelper.moveItemsToCloset(selectedItems.filter { RealmObject.isValid(it) }, closetId, isMove, null)
            setupSelection(false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            // The request code is matched against PictureRequestCode values; a non-OK result or an
            // unknown code does nothing.
            when (val code = PictureRequestCode.values().firstOrNull { it.value == requestCode }) {
                PictureRequestCode.ItemCapture -> {
                    // The capture's URI was left in GlobalCache before the camera opened; it is
                    // cleared once the compose screen is started.
                    val capture = GlobalCache.pendingCapture ?: return
                    val fileUri = capture.uri ?: return
                    // An extra prepared before the picker is reused if present, set to single mode
                    // with this one image, and its item is cleared.
                    val extra = GlobalCache.composeItemExtra ?: ComposeItemIntentExtra()
                    extra.mode = ComposeItemMode.Single
                    extra.imageUris = arrayListOf(fileUri)
                    extra.item = null
                    GlobalCache.composeItemExtra = extra
                    ComposeItemActivity.start(this)
                    GlobalCache.pendingCapture = null
                }

                PictureRequestCode.Item, PictureRequestCode.ItemMultiple -> {
                    val mode = if (code == PictureRequestCode.Item) ComposeItemMode.Single else ComposeItemMode.Multiple
                    // The picker returns its URIs under "extra_result_selection"; data must not be
                    // null here, or the !! throws.
                    val uris = data!!.getParcelableArrayListExtra<Uri>("extra_result_selection") as ArrayList<Uri>
                    val extra = GlobalCache.composeItemExtra ?: ComposeItemIntentExtra()
                    extra.mode = mode
                    extra.imageUris = uris
                    extra.item = null
                    GlobalCache.composeItemExtra = extra
                    ComposeItemActivity.start(this)
                }

                PictureRequestCode.Idea, PictureRequestCode.IdeaMultiple -> {
                    // Idea results follow the same path into the idea compose screen, keeping any
                    // pending idea extra.
                    val mode = if (code == PictureRequestCode.Idea) ComposeIdeaMode.Single else ComposeIdeaMode.Multiple
                    val uris = data!!.getParcelableArrayListExtra<Uri>("extra_result_selection") as ArrayList<Uri>
                    val extra = GlobalCache.composeIdeaExtra ?: ComposeIdeaIntentExtra()
                    extra.mode = mode
                    extra.imageUris = uris
                    GlobalCache.composeIdeaExtra = extra
                    ComposeIdeaActivity.start(this)
                }

                else -> {}
            }
        }
    }

    companion object

}
