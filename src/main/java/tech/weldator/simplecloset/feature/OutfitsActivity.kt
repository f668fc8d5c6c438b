/*
 * Shows the user's outfits from Realm as a sortable, filterable list or grid, and lets the user
 * select several to edit, retag with occasions, delete or save. onCreate takes any filter handed
 * over through AppState, restores the saved sort option and registers a Realm change listener, so
 * every database commit reruns refreshList: reload items, retitle the toolbar, redraw the
 * ContentListFragment. getItems2, getCount and the other ContentListDelegate overrides feed that
 * fragment, and setItem and move handle a chosen or moved row. selectionMode and selectedItems are
 * shared by the toolbars, bottom tool bar and row builder, so they change through
 * setSelectionMode. Nested classes supply the Realm reorder transaction, popup callbacks and
 * comparators over Item2.
 */
package tech.weldator.simplecloset.feature

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import dates.DateUtils as CommonUtils
import databinding.ActivityOutfitsBinding
import emptyview.EmptyViewConfig
import app.model2.Outfit2 as Outfit
import app.model.OutfitFilter as ContentFilter
import app.model.SortState as SortOption
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmObject
import io.realm.Sort
import app.callbacks.ComposeOutfitIntentExtra as ComposeOutfitConfig
import app.callbacks.ContentListController as ContentListDelegate
import app.callbacks.ContentItemModel as OutfitGridItem
import app.callbacks.ContentListItemModel as OutfitListItem
import app.ui.BottomToolItemTypeWrapper as BottomToolItem
import app.ui.BottomToolBar as BottomToolView
import app.ui.SortOptionItem as OrderItem
import app.ui.SortableItemSource as OrderPopupDelegate
import app.poster.PosterRenderer
import permission.PermissionUtils
import app.options.TagOccasionPicker
import app.closet.support.GlobalCache as AppState
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.enums.ContentListLayout
import tech.weldator.simplecloset.enums.ContentListProperty
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.enums.EmptyViewType
import tech.weldator.simplecloset.enums.OutfitType
import tech.weldator.simplecloset.enums.PictureRequestCode
import tech.weldator.simplecloset.extensions.formatValueWithSymbol as formatPrice
import tech.weldator.simplecloset.extensions.hide
import tech.weldator.simplecloset.extensions.show
import tech.weldator.simplecloset.extensions.setOnClickAction as trackedClick
import tech.weldator.simplecloset.models.SortDir
import tech.weldator.simplecloset.models.SortKey
import tech.weldator.simplecloset.utils.AddContentHelper
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.ImageManager
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.getQuantityText as getLocalizedPlural
import tech.weldator.simplecloset.utils.getFormattedString as getLocalizedString
import tech.weldator.simplecloset.utils.runDelayed
import tech.weldator.simplecloset.utils.runSoon as runOnMain
import tech.weldator.simplecloset.widget.BottomToolItemType
import tech.weldator.simplecloset.widget.ConfirmPopup
import tech.weldator.simplecloset.widget.ContentFilterPopup
import tech.weldator.simplecloset.widget.ContentOrderPopup
import java.util.Date
import app.model.OutfitFilter
import app.util.StorageHelpers as ItemSources
import helpers.shiftPosition
import ai.onnxruntime.a_2 as SortKeyCompare
import io.realm.RealmModel
import java.util.Comparator
import app.model2.ColorTag
import app.model2.Item2
import app.model2.Outfit2
import app.model2.Positioned
import compare.CompareUtils
import app.closet.support.ReplaceListsTransaction

class OutfitsActivity : BaseActivity(), ContentListDelegate, OrderPopupDelegate {

    lateinit var binding: ActivityOutfitsBinding

    var orderPopup: ContentOrderPopup? = null
    var filterPopup: ContentFilterPopup? = null
    var bottomToolView: BottomToolView? = null
    /**
     * Registered on the Realm in onCreate and removed in onDestroy; lateinit, so onDestroy checks
     * isInitialized before removing it.
     */
    lateinit var realmListener: RealmChangeListener<Realm>
    /**
     * The setter is renamed because a plain var would generate a JVM setter
     * setSelectionMode(Boolean), clashing with the function of that name below.
     */
    @set:JvmName("assignSelectionMode")
    var selectionMode = false
    // Set while the order popup is open (OutfitsPopupListener).
    var popupShowing = false
    /**
     * Read only by updateOrderLabel to pick the up or down arrow icon.
     */
    var sortAsc = false
    /**
     * Created with the activity and placed into R.id.contentList in onCreate; refresh() redraws it
     * from the delegate methods.
     */
    var contentFragment = ContentListFragment()
    /**
     * The current filtered, sorted outfits; positions passed to setItem and move index into this
     * list.
     */
    var items: List<Outfit> = emptyList()
    /**
     * getItems2 replaces this with a new list that keeps only outfits still valid in Realm, so
     * deleted outfits drop out of the selection.
     */
    var selectedItems = ArrayList<Outfit>()
    var firstStart = true
    /**
     * Renamed setter for the same reason as selectionMode: the generated setter would clash with
     * setSortOption(SortOption).
     */
    @set:JvmName("assignSortOption")
    var sortOption = SortOption(SortKey.Manual, SortDir.None)
    /**
     * Filled once in onCreate with five keys; the order popup lists them and the order icon shows
     * only when there are more than one.
     */
    val sortKeys = arrayListOf<SortKey>()
    var filter = ContentFilter()

    /**
     * Entering selection fades the bottom bar in and the add button out; leaving does the reverse
     * and empties the selection, so a later entry starts with nothing selected.
     */
    fun setSelectionMode(selecting: Boolean) {
        if (!selecting) {
            selectedItems.clear()
        }
        selectionMode = selecting
        updateSelectionToolbar()

        val duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        val bottomBar = binding.bottomBar
        if (selecting) {
            // Starting from alpha 0 makes the bar fade in instead of appearing at full opacity.
            bottomBar.alpha = 0f
            bottomBar.show()
            // ViewPropertyAnimator keeps its listener between animations, so passing null drops
            // the hide listener from an earlier fade-out; otherwise the view would be hidden when
            // this fade-in ends.
            bottomBar.animate().alpha(1f).setDuration(duration).setListener(null)
        } else {
            bottomBar.animate().alpha(0f).setDuration(duration).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    bottomBar.hide()
                }
            })
        }

        val addButton = binding.addButton
        if (selecting) {
            addButton.animate().alpha(0f).setDuration(duration).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    addButton.hide()
                }
            })
        } else {
            addButton.show()
            addButton.animate().alpha(1f).setDuration(duration).setListener(null)
        }

        if (!selecting) {
            selectedItems.clear()
            contentFragment.refresh()
        }
        runOnMain {
            contentFragment.refresh()
        }
        // The navigation bar takes the selection bar's colour while selecting.
        runOnMain(NavigationBarColorAction(this, selecting))
    }

    /**
     * Enabled only outside selection mode and with the Manual key, because only then does the
     * shown order follow the stored position that move rewrites.
     */
    override fun isEnabled(): Boolean {
        return !selectionMode && sortOption.key == SortKey.Manual
    }

    /**
     * One entry per key in sortKeys, flagged when it is the current key.
     */
    override fun getOrderItems(): List<OrderItem> {
        return sortKeys.map { key ->
            OrderItem(key, key == sortOption.key)
        }
    }

    /**
     * Picks a default direction per key: Price and CPW ascending, date and count keys descending,
     * any other key (such as Manual) None, which hides the direction icon. Picking WearDays gives
     * Desc, so loadData puts the most-worn outfits first. The list reloads after a 300 ms delay.
     */
    override fun sortBy(key: SortKey) {
        val dir = when (key) {
            SortKey.Price, SortKey.CPW -> SortDir.Asc
            SortKey.CreatedAt, SortKey.PurchasedAt, SortKey.LastWornAt,
            SortKey.WearDays, SortKey.WearRatio, SortKey.OutfitCount -> SortDir.Desc
            else -> SortDir.None
        }
        setSortOption(SortOption(key, dir))
        orderPopup?.j()
        runDelayed(300L) {
            refreshList()
        }
    }

    /**
     * loadData must run first so updateTitle counts the new items and the fragment reads the new
     * list.
     */
    fun refreshList() {
        loadData()
        updateTitle()
        contentFragment.refresh()
    }

    /**
     * In selection mode a tap toggles the outfit at that position and updates the selection
     * toolbar. Otherwise the tapped outfit is looked up by id, because the given position may be
     * stale. If position is 3 but that id now sits at index 2, index becomes 2; if the id is not
     * found, the position is used. A copy of items and the index are handed to
     * ComposeOutfitActivity through AppState.accountStore.
     */
    override fun setItem(position: Int, item: RealmObject?) {
        if (selectionMode) {
            val outfit = items[position]
            if (selectedItems.contains(outfit)) {
                selectedItems.remove(outfit)
            } else {
                selectedItems.add(outfit)
            }
            updateSelectionToolbar()
        } else {
            var index = position
            if (item != null) {
                val found = items.indexOfFirst { it.id == (item as Outfit).id }
                if (found != -1) {
                    index = found
                }
            }
            val outfits = ArrayList(items)
            AppState.accountStore = ComposeOutfitConfig(ComposeOutfitMode.Single).also {
                it.outfits = outfits
                it.index = index
            }
            ComposeOutfitActivity.start(this)
        }
    }

    /**
     * Keeps wear dates inside the filter range. Both bounds are tested with >= 0, so they are
     * inclusive, and a null bound leaves that side open; with no start and no end every date is
     * kept.
     */
    fun filteredWearDates(outfit: Outfit): List<Date> {
        return outfit.wearDates.filter { date ->
            val from = filter.startDate
            val inLeft = from == null || CommonUtils.daysBetween(from, date) >= 0
            val to = filter.endDate

            inLeft && if (to == null) { true } else { CommonUtils.daysBetween(date, to) >= 0 }
        }
    }

    fun loadData() {
        items = DBHelper.sortContentItems(filter.buildQuery(null), sortOption)

        // WearDays is sorted in memory because the count depends on the filter's date range rather
        // than a stored field. The query is first ordered by position descending, and sortedWith
        // is stable, so outfits with equal counts keep that order. Example: A has 3 wear dates in
        // range and B has 5; Desc gives B, A and Asc gives A, B.
        if (sortOption.key == SortKey.WearDays) {
            val results = filter.buildQuery(null).sort("position", Sort.DESCENDING)
            items = results
            items = if (sortOption.dir == SortDir.Asc) {
                results.sortedWith { a, b ->
                    compareValues(filteredWearDates(a).size, filteredWearDates(b).size)
                }
            } else {
                results.sortedWith { a, b ->
                    compareValues(filteredWearDates(b).size, filteredWearDates(a).size)
                }
            }
        } else {
            // Every other key is ordered through DBHelper.sortContentItems on the filter's query.
            items = DBHelper.sortContentItems(filter.buildQuery(null), sortOption)
        }
    }

    /**
     * Saves the option under ContentType.Outfit so it is restored next time, and updates the order
     * label, reset button and direction icon. It does not reload the list; callers run refreshList
     * when they need that.
     */
    fun setSortOption(option: SortOption) {
        sortOption = option
        option.save(ContentType.Outfit)

        // 更新 label
        updateOrderLabel()
        updateResetButton()
        updateSortDirIcon()
    }

    /**
     * Swaps the normal toolbar and setting bar for the selection toolbar while selecting.
     */
    fun updateSelectionToolbar() {
        binding.toolbarLayout.toolbar.visibility = CommonUtils.goneWhen(selectionMode, true)
        binding.selectToolbar.visibility = CommonUtils.visibleWhen(selectionMode, true)
        binding.settingBar.visibility = CommonUtils.goneWhen(selectionMode, true)

        updateTitle()

        if (selectionMode) {
            val count = items.size
            // The button reads cancel only when every item is selected; with 4 items and 4
            // selected it shows cancel, and an empty list always shows select all.
            binding.selectAllButton.text =
                if (count == 0 || selectedItems.size < count) getLocalizedString(R.string.select_all)
                else getLocalizedString(R.string.cancel_select_all)
            setupBottomToolView()
        }
    }

    /**
     * Builds one row model per outfit, with its index in items, its name and whether it is
     * selected. Info strings come from ContentListSettingHelper.arrangeProperties. An outfit no
     * longer valid in Realm gets no info strings.
     */
    override fun getItems2(): List<Any> = buildList<Any> {
        selectedItems = ArrayList(selectedItems.filter { RealmObject.isValid(it) })
        items.forEachIndexed { index, o ->
            val selected = selectionMode && selectedItems.contains(o)
            val infoStrings = buildList<String> {
                if (RealmObject.isValid(o)) ContentListSettingHelper.arrangeProperties(ContentType.Outfit, sortOption).let { p ->
                    if (getLayout() == ContentListLayout.List) {
                        // In list layout a String entry is kept as is, except at index 1 where it
                        // becomes "-". A property becomes its text, with "-" when empty, except
                        // Note, which may stay an empty string. A List entry joins its non-empty
                        // property texts with " • ".
                        p.forEachIndexed { propertyIndex, property ->
                            if (property is String) {
                                add(if (propertyIndex == 1) "-" else property)
                            } else if (property is ContentListProperty) {
                                textOfProperty(o, property).let {
                                    if (property == ContentListProperty.Note) add(it ?: "")
                                    else add(if (it.isNullOrEmpty()) "-" else it)
                                }
                            } else if (property is List<*>) {
                                add(property.mapNotNull {
                                    if (it is ContentListProperty) {
                                        textOfProperty(o, it).let { s ->
                                            if (s.isNullOrEmpty()) null else s
                                        }
                                    } else null
                                }.joinToString(" \u2022 "))
                            }
                        }
                    } else {
                        // Grid layout uses only ContentListProperty entries and shows "-" for each
                        // empty one.
                        p.forEach {
                            if (it is ContentListProperty) {
                                textOfProperty(o, it).let { s ->
                                    add(if (s.isNullOrEmpty()) "-" else s)
                                }
                            }
                        }
                    }
                }
            }

            if (getLayout() == ContentListLayout.List) add(OutfitListItem(
                infoStrings,
                o.name,
                selected,
                index,
                o
            ))
            else add(OutfitGridItem(
                infoStrings,
                o.name,
                selected,
                index,
                o
            ))
        }
    }

    /**
     * The tool bar is created once and added to bottomBar. Later calls only reset the four tools,
     * each enabled only when at least one outfit is selected.
     */
    fun setupBottomToolView() {
        if (bottomToolView == null) {
            bottomToolView = BottomToolView(this).also { bar ->
                binding.bottomBar.addView(bar)
                bar.onSelectItemCallback = { type ->
                    when (type) {
                        BottomToolItemType.Edit -> {
                            // Passes selectedItems itself to the compose config, with a callback
                            // that leaves selection mode.
                            val outfits = selectedItems
                            AppState.accountStore = ComposeOutfitConfig(ComposeOutfitMode.Multiple).also {
                                it.outfits = outfits
                                it.callback = { setSelectionMode(false) }
                            }
                            ComposeOutfitActivity.start(this)
                        }

                        BottomToolItemType.Move -> moveItemsToOccasion()
                        BottomToolItemType.Delete -> deleteItems()
                        BottomToolItemType.Download -> downloadItems()
                        else -> { /* Empty */ }
                    }
                }
            }
        }

        listOf(
            BottomToolItemType.Edit,
            BottomToolItemType.Move,
            BottomToolItemType.Delete,
            BottomToolItemType.Download
        ).map {
            BottomToolItem(it, selectedItems.isNotEmpty())
        }.let {
            bottomToolView!!.adapter.setItems(it)
        }
    }

    fun moveItemsToOccasion() {
        // The occasion picker (several may be chosen) replaces the occasions of every selected
        // outfit; MoveItemsToOccasion2 writes them and leaves selection mode.
        TagOccasionPicker(arrayListOf(), 1).show(this, false, MoveItemsToOccasion2(this), null)
    }

    fun deleteItems() {
        // With nothing selected no confirmation is shown.
        if (selectedItems.isEmpty()) return

        ConfirmPopup.show(
            this,
            getLocalizedString(R.string.batch_delete_confirm_content, selectedItems.size, getLocalizedString(R.string.content_outfit)),
            // Deleted in the background through DBHelper.deleteOutfits, then a toast and selection off.
            onConfirm = DeleteItemsAction3(this)
        )
    }

    fun downloadItems() {
        // Saved in the background behind the loading popup, then a toast and selection off.
        PosterRenderer.requestPermissions(this, PermissionUtils.storagePermissions(), DownloadItemsAction3(this))
    }

    /**
     * Works on the stored position values of the two outfits, not on list indices. Dragging from
     * index 0 to 2 where those outfits hold positions 10 and 8 moves position 10 to 8. The moved
     * outfit is found again by a query on its start position, and equal positions skip the
     * transaction. loadData refreshes items right away; the Realm change listener from onCreate
     * also reacts to the commit.
     */
    override fun move(from: Int, to: Int) {
        val item1 = items[from]
        val item2 = items[to]

        val startPosition = item1.position
        val endPosition = item2.position
        val realm = DBHelper.realm()

        if (startPosition != endPosition) {
            val target = realm.where(Outfit::class.java).equalTo("position", startPosition).findFirst()
            if (target !is Positioned) {
                // Reordering needs an outfit that implements Positioned; anything else is rejected
                // before the transaction opens.
                throw IllegalArgumentException("The target is not movable")
            }
            realm.executeTransaction {
                ReorderTransaction(startPosition, endPosition, target).execute(it)
            }
        }
        loadData()
    }

    fun updateSortDirIcon() {
        if (sortOption.dir == SortDir.None) {
            binding.dirView.hide()
        } else {
            binding.dirView.show()
            binding.dirButton.setImageResource(if (sortOption.dir == SortDir.Asc) R.drawable.icon_sort_list_asc else R.drawable.icon_sort_list_desc)
        }
    }

    /**
     * The reset button shows only for the Manual key with no active filter.
     */
    fun updateResetButton() {
        binding.manualResetButton.visibility =
            CommonUtils.visibleWhen(sortOption.key == SortKey.Manual && !filter.isActive, true)
    }

    fun updateFilterIcon() {
        // The active icon shows when filter.isEffective(false) is true.
        binding.moreFilterButton.setImageResource(if (filter.isEffective(false)) R.drawable.icon_sort_filter_more_active else R.drawable.icon_sort_filter_more)
    }

    fun updateOrderLabel() {
        binding.orderLabel.text = sortOption.key.text()
        binding.orderIcon.setImageResource(if (sortAsc) R.drawable.icon_sort_arrow_up else R.drawable.icon_sort_arrow_down)
        // With a single key there is nothing to switch to, so the icon is hidden.
        binding.orderIcon.visibility = CommonUtils.visibleWhen(sortKeys.size > 1, true)
    }

    /**
     * Outside selection the toolbar shows the count with the singular noun for exactly 1 and the
     * plural otherwise; in selection the label shows selected out of total.
     */
    fun updateTitle() {
        val size = items.size

        if (!selectionMode) {
            val nameRes = if (size == 1) R.string.content_outfit else R.string.content_outfits
            binding.toolbarLayout.toolbar.setTitle(
                getLocalizedString(
                    R.string.content_type_count,
                    size,
                    getLocalizedString(nameRes)
                )
            )
        } else {
            binding.selectCountLabel.text = getLocalizedString(R.string.content_select_count, selectedItems.size, size)
        }
    }

    /**
     * Returns the display text of one property, or null for properties outfits do not show;
     * callers turn null or empty into "-" or skip it in joined lists.
     */
    fun textOfProperty(o: Outfit, property: ContentListProperty): String? {
        return when (property) {
            ContentListProperty.Price -> {
                // A missing total price shows the currency-rate-unavailable text instead of a
                // number.
                o.totalPrice?.let { it.formatPrice(DBHelper.currencyRate()) }
                    ?: getLocalizedString(R.string.currency_rate_unavailable)
            }
            ContentListProperty.Tag -> {
                o.tags.joinToString(getLocalizedString(R.string.punctuation_chinese_comma)) {
                    it.toString()
                }
            }
            ContentListProperty.WearDays -> {
                // Counts only wear dates inside the filter range, so the value matches the
                // WearDays sort in loadData.
                filteredWearDates(o).let {
                    getLocalizedPlural(R.plurals.days_count, it.size, it.size)
                }
            }
            ContentListProperty.LastWorn -> {
                // Null when the outfit has no last worn date.
                o.lastWornDate?.let { CommonUtils.formatDate(it) }
            }
            ContentListProperty.Occasion -> {
                o.occasions.joinToString(getLocalizedString(R.string.punctuation_chinese_comma)) {
                    it.toString()
                }
            }
            ContentListProperty.Note -> {
                o.imagePath
            }
            else -> null
        }
    }

    /**
     * Handles only results with RESULT_OK. The Outfit request opens the composer in Single mode
     * and OutfitMultiple in Multiple mode, with the picked image URIs read from
     * "extra_result_selection"; data is assumed to be present.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (val code = PictureRequestCode.fromValue(requestCode)) {
                PictureRequestCode.Outfit, PictureRequestCode.OutfitMultiple -> {
                    val mode = if (code == PictureRequestCode.Outfit) {
                        ComposeOutfitMode.Single
                    } else {
                        ComposeOutfitMode.Multiple
                    }
                    val uris = data!!.getParcelableArrayListExtra<Uri>("extra_result_selection") as ArrayList<Uri>
                    AddContentHelper.openComposeOutfit(
                        this,
                        mode,
                        images = uris,
                        outfitType = OutfitType.Label
                    )
                }
                else -> {}
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityOutfitsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applySystemBarStyle()

        setupToolbar()

        supportFragmentManager.beginTransaction().replace(R.id.contentList, contentFragment).commit()

        binding.addButton.visibility = CommonUtils.goneWhen(false, true)

        // A filter handed over through AppState is used once and then cleared, so it does not
        // apply to later launches.
        AppState.outfitFilter?.let {
            filter = it

            AppState.outfitFilter = null
        }

        // 初始化过滤器及排序按钮
        if (filter.sortOrder != null) {
            val savedOption = SortOption.factory.loadSaved(ContentType.Outfit)
            setSortOption(filter.sortOrder!!)
            savedOption.save(ContentType.Outfit)
        } else {
            setSortOption(SortOption.factory.loadSaved(ContentType.Outfit))
        }

        // sortKeys is filled after setSortOption, so updateOrderLabel runs again to show the order
        // icon now that there are several keys.
        sortKeys.addAll(listOf(SortKey.Manual, SortKey.CreatedAt, SortKey.Price, SortKey.WearDays, SortKey.LastWornAt))
        updateOrderLabel()
        updateSelectionToolbar()
        binding.bottomBar.hide()
        updateFilterIcon()
        setupBottomToolView()

        // 添加按钮点击事件
        binding.addButton.trackedClick {
            // With exactly one occasion in the filter, the new outfit is started with that
            // occasion; otherwise with none.
            val occasions = filter.occasions
            AddContentHelper.addOutfit(this, if (occasions != null && occasions.size == 1) occasions.first() else null)
        }

        // Every commit on this Realm reloads the list, so edits made elsewhere show up here.
        realmListener = RealmChangeListener<Realm> { refreshList() }
        DBHelper.realm().addChangeListener(realmListener)
    }

    fun setupToolbar() {
        val selectButton = binding.toolbarLayout.rightBarButton
        selectButton.show()
        selectButton.trackedClick {
            setSelectionMode(true)
        }
        selectButton.setImageResource(R.drawable.bar_button_select)
        updateTitle()
        setSupportActionBar(binding.toolbarLayout.toolbar)

        // Cancel leaves selection mode, which also empties the selection.
        binding.cancelButton.trackedClick {
            setSelectionMode(false)
        }
        binding.selectAllButton.trackedClick {
            // Toggles all: when every outfit is already selected it clears the selection,
            // otherwise it selects all; an empty list stays empty.
            if (items.isNotEmpty() && selectedItems.size >= items.size) {
                selectedItems.clear()
            } else {
                selectedItems.clear()
                selectedItems.addAll(items)
            }
            updateSelectionToolbar()
            contentFragment.refresh()
        }
        binding.orderView.trackedClick(SortOptionAction(this))
        binding.manualResetButton.trackedClick(ResetOrderClickAction(this))
        binding.layoutButton.trackedClick(OpenContentSettingAction(this))
        binding.moreFilterButton.trackedClick(FilterAction(this))
        // 切换升降序排序
        binding.dirButton.trackedClick {
            // Asc flips to Desc, and any other direction, including None, becomes Asc.
            val dir = if (sortOption.dir == SortDir.Asc) SortDir.Desc else SortDir.Asc
            setSortOption(SortOption(sortOption.key, dir))
            refreshList()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Guarded because onCreate may not have reached the listener registration.
        if (::realmListener.isInitialized) {
            DBHelper.realm().removeChangeListener(realmListener)
        }
    }

    override fun onStart() {
        super.onStart()
        // Load the list only on the first start
        if (firstStart) {
            // Later starts rely on the Realm listener rather than reloading again.
            runOnMain {
                refreshList()
            }

            firstStart = false
        }
    }

    override fun getAdapter(): EmptyViewConfig {
        return EmptyViewConfig(EmptyViewType.Outfit, true)
    }

    override fun getCount(): Int {
        return items.size
    }

    /**
     * Returns the preference that controls whether outfit info is visible.
     */
    override fun hasItems(): Boolean {
        return SharedPreferencesUtils.isOutfitInfoVisible()
    }

    override fun isSelectionMode(): Boolean {
        return selectionMode
    }

    /**
     * Read from preferences on each call; getItems2 calls it for every row.
     */
    override fun getLayout(): ContentListLayout {
        return ContentListLayout.fromValue(SharedPreferencesUtils.outfitListLayout())
    }

    // Moves an outfit to a new position and shifts every outfit in between by one step.
    class ReorderTransaction(val fromPosition: Int, val toPosition: Int, val movedItem: RealmModel) : Realm.Transaction {
        /**
         * Moving down (fromPosition < toPosition) shifts the outfits in between by -1, moving up
         * shifts them by +1; then the moved outfit takes toPosition. Example: moving from 2 to 5
         * uses -1, so the outfits in between each step down by one and the moved outfit becomes 5.
         * The shifted outfits and the moved one are then passed together to the Realm in one call.
         */
        override fun execute(realm: Realm) {
            val changeValue = if (fromPosition < toPosition) -1 else 1

            val affectedOutfits: MutableList<RealmModel>
            if (fromPosition < toPosition) {
                affectedOutfits = realm.where(Outfit2::class.java).apply {
                    q(fromPosition)
                    D(toPosition)
                }.n().toMutableList<RealmModel>()
            } else {
                affectedOutfits = realm.where(Outfit2::class.java).apply {
                    s(toPosition)
                    B(fromPosition)
                }.n().toMutableList<RealmModel>()
            }

            val tagLinksToDelete: MutableList<Any?> = ArrayList()
            affectedOutfits.forEach { m ->
                if (m is Positioned) {
                    shiftPosition(m, changeValue)
                    if (m is ColorTag) {
                        val list = m.getTagLinks()?.toList()
                        if (list != null) tagLinksToDelete.addAll(list)
                    }
                }
            }

            movedItem as Positioned
            movedItem.setPosition(toPosition)
            if (movedItem is ColorTag) {
                val list = movedItem.getTagLinks()?.toList()
                if (list != null) tagLinksToDelete.addAll(list)
            }

            affectedOutfits.add(movedItem)
            realm.U(affectedOutfits)

        }

    }

    /**
     * Callback of the filter popup: applies the new filter, reloads the list, then updates the
     * filter icon and the reset button, which depends on whether the filter is active.
     */
    class MoreFilterAction1(private val activity: OutfitsActivity) : Function1<OutfitFilter, Unit> {
        override fun invoke(it: OutfitFilter) {
            activity.filter = it
            activity.refreshList()
            activity.updateFilterIcon()
            activity.updateResetButton()
        }
    }

    class MoveItemsToOccasion2(private val activity: OutfitsActivity) : Function1<ArrayList<Any>, Unit> {
        override fun invoke(it: ArrayList<Any>) {
            // An empty pick changes nothing and keeps selection mode.
            if (it.isEmpty()) return

            DBHelper.getCurrentRealm().E(ReplaceListsTransaction(activity.selectedItems, it.toList(), 0))
            activity.setSelectionMode(false)
        }
    }

    /**
     * Key for Item2: the sort order of the ColorTag of the first source, or Int.MAX_VALUE, the
     * largest Int, when it has none, so sourceless items come last in ascending order.
     */
    object SortContentItems5 : Function1<Item2, Comparable<Any?>?> {
        override fun invoke(it: Item2): Comparable<Any?> {
            return if (it.getSources().count() > 0) (ItemSources.getItemChecked(it, 0) as ColorTag).getSortOrder() as Comparable<Any?> else Int.MAX_VALUE as Comparable<Any?>
        }
    }

    /**
     * Same for the second source, with -1 when it is missing, so such items come first in
     * ascending order.
     */
    object SortContentItems6 : Function1<Item2, Comparable<Any?>?> {
        override fun invoke(it: Item2): Comparable<Any?> {
            return if (it.getSources().count() > 1) (ItemSources.getItemChecked(it, 1) as ColorTag).getSortOrder() as Comparable<Any?> else -1 as Comparable<Any?>
        }
    }

    /**
     * Same for the third source, -1 when missing.
     */
    object SortContentItems7 : Function1<Item2, Comparable<Any?>?> {
        override fun invoke(it: Item2): Comparable<Any?> {
            return if (it.getSources().count() > 2) (ItemSources.getItemChecked(it, 2) as ColorTag).getSortOrder() as Comparable<Any?> else -1 as Comparable<Any?>
        }
    }

    /**
     * Same for the fourth source, -1 when missing.
     */
    object SortContentItems8 : Function1<Item2, Comparable<Any?>?> {
        override fun invoke(it: Item2): Comparable<Any?> {
            return if (it.getSources().count() > 3) (ItemSources.getItemChecked(it, 3) as ColorTag).getSortOrder() as Comparable<Any?> else -1 as Comparable<Any?>
        }
    }

    /**
     * Same key as SortContentItems5: first source's sort order, Int.MAX_VALUE when there is none.
     */
    object SortContentItems25 : Function1<Item2, Comparable<Any?>?> {
        override fun invoke(it: Item2): Comparable<Any?> {
            return if (it.getSources().count() > 0) (ItemSources.getItemChecked(it, 0) as ColorTag).getSortOrder() as Comparable<Any?> else Int.MAX_VALUE as Comparable<Any?>
        }
    }

    /**
     * Same key as SortContentItems6.
     */
    object SortContentItems26 : Function1<Item2, Comparable<Any?>?> {
        override fun invoke(it: Item2): Comparable<Any?> {
            return if (it.getSources().count() > 1) (ItemSources.getItemChecked(it, 1) as ColorTag).getSortOrder() as Comparable<Any?> else -1 as Comparable<Any?>
        }
    }

    /**
     * Same key as SortContentItems7.
     */
    object SortContentItems27 : Function1<Item2, Comparable<Any?>?> {
        override fun invoke(it: Item2): Comparable<Any?> {
            return if (it.getSources().count() > 2) (ItemSources.getItemChecked(it, 2) as ColorTag).getSortOrder() as Comparable<Any?> else -1 as Comparable<Any?>
        }
    }

    /**
     * Same key as SortContentItems8.
     */
    object SortContentItems28 : Function1<Item2, Comparable<Any?>?> {
        override fun invoke(it: Item2): Comparable<Any?> {
            return if (it.getSources().count() > 3) (ItemSources.getItemChecked(it, 3) as ColorTag).getSortOrder() as Comparable<Any?> else -1 as Comparable<Any?>
        }
    }

    /**
     * Uses the wrapped comparator and breaks ties by category position, with a missing category
     * counting as Int.MAX_VALUE. Example: tied items with category positions 2 and none compare 2
     * against Int.MAX_VALUE, so the first comes first.
     */
    class TieBreakComparator<T>(private val comparator: Comparator<Any?>) : Comparator<Any?> {
        override fun compare(a: Any?, b: Any?): Int {
            val result = comparator.compare(a, b)
            if (result == 0) {
                val c1 = (a as Item2).getCategory()?.getPositionValue() ?: Int.MAX_VALUE
                val c2 = (b as Item2).getCategory()?.getPositionValue() ?: Int.MAX_VALUE
                return CompareUtils.compareValues(c1, c2)
            }
            return result
        }
    }

    /**
     * Compares whether the price text is blank; false orders before true, so items with price text
     * come first.
     */
    class BlankTextComparator<T> : Comparator<Any?> {
        override fun compare(a: Any?, b: Any?): Int {
            val t1 = (a as Item2).getPriceText().isNullOrEmpty()
            val t2 = (b as Item2).getPriceText().isNullOrEmpty()
            return CompareUtils.compareValues(t1, t2)
        }
    }

    /**
     * Its body is the same as BlankTextComparator, so items with price text also come first.
     */
    class BlankTextDescComparator<T> : Comparator<Any?> {
        override fun compare(a: Any?, b: Any?): Int {
            val t1 = (a as Item2).getPriceText().isNullOrEmpty()
            val t2 = (b as Item2).getPriceText().isNullOrEmpty()
            return CompareUtils.compareValues(t1, t2)
        }
    }

    /**
     * Computes the ascending wear-ratio key of a and passes it with b to SortKeyCompare.c, whose
     * result is returned.
     */
    class AscendingRankComparator<T> : Comparator<Any?> {
        override fun compare(a: Any?, b: Any?): Int {
            val d1 = DBHelper.getWearRatioSortKey((a as Item2), Sort.ASCENDING)
            return SortKeyCompare.c(DBHelper, (b as Item2), Sort.ASCENDING, d1)
        }
    }

    /**
     * Swaps the roles of the ascending version: the descending key of b is passed with a.
     */
    class DescendingRankComparator<T> : Comparator<Any?> {
        override fun compare(a: Any?, b: Any?): Int {
            val d2 = DBHelper.getWearRatioSortKey((b as Item2), Sort.DESCENDING)
            return SortKeyCompare.c(DBHelper, (a as Item2), Sort.DESCENDING, d2)
        }
    }

    /**
     * Like AscendingRankComparator but with the price sort key.
     */
    class AscendingFloatComparator<T> : Comparator<Any?> {
        override fun compare(a: Any?, b: Any?): Int {
            val d1 = DBHelper.getPriceSortKey((a as Item2), Sort.ASCENDING)
            return ai.onnxruntime.a_2.c(DBHelper, (b as Item2), Sort.ASCENDING, d1)
        }
    }

    /**
     * Like DescendingRankComparator but with the price sort key: b's key is passed with a.
     */
    class DescendingFloatComparator<T> : Comparator<Any?> {
        override fun compare(a: Any?, b: Any?): Int {
            val d2 = DBHelper.getPriceSortKey((b as Item2), Sort.DESCENDING)
            return ai.onnxruntime.a_2.c(DBHelper, (a as Item2), Sort.DESCENDING, d2)
        }
    }

    class ItemCountComparator<T> : Comparator<Any?> {
        override fun compare(a: Any?, b: Any?): Int {
            // size is null when getLinkedOutfits returns null, so compareValues can receive null
            // counts.
            val c1 = (a as Item2).getLinkedOutfits()?.size
            val c2 = (b as Item2).getLinkedOutfits()?.size
            return CompareUtils.compareValues(c1, c2)
        }
    }

    /**
     * Arguments are swapped compared with ItemCountComparator, reversing the order by linked
     * outfit count.
     */
    class ReverseItemCountComparator<T> : Comparator<Any?> {
        override fun compare(a: Any?, b: Any?): Int {
            val c1 = (b as Item2).getLinkedOutfits()?.size
            val c2 = (a as Item2).getLinkedOutfits()?.size
            return CompareUtils.compareValues(c1, c2)
        }
    }

    /**
     * Compares by an ascending key chosen per type: the wear-ratio key for Item2, the outfit price
     * key for Outfit2, and 0 for any other model. Mixed lists can therefore be ordered on these
     * keys.
     */
    class SortKeyComparator<T> : Comparator<Any?> {
        override fun compare(a: Any?, b: Any?): Int {
            a as RealmModel
            val key1 = if (a is Item2) DBHelper.getWearRatioSortKey(a, Sort.ASCENDING)
            else if (a is Outfit2) DBHelper.getOutfitPriceSortKey(a, Sort.ASCENDING)
            else 0

            b as RealmModel
            val key2 = if (b is Item2) DBHelper.getWearRatioSortKey(b, Sort.ASCENDING)
            else if (b is Outfit2) DBHelper.getOutfitPriceSortKey(b, Sort.ASCENDING)
            else 0

            return CompareUtils.compareValues(key1, key2)
        }
    }

    companion object
}
