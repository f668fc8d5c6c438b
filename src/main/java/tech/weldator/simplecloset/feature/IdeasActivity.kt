/*
 * Shows the user's ideas, which are stored as Realm `Outfit` objects, as a list or grid. The ideas
 * are narrowed by a `PhotoFilter` and ordered by a `SortState`, and the activity answers the
 * `ContentListFragment`'s controller callbacks for count, layout, row models, taps and drag moves.
 * `loadData` rebuilds `ideas` from the filter and sort, and `getItems2` turns that list into row
 * models, so `refreshList` runs `loadData`, then `updateTitle`, then the fragment refresh. Select
 * mode is shared state: it swaps the toolbars, shows the bottom tool bar for batch edit, move,
 * delete and download, and decides what `isEnabled` and `getItems2` report. A Realm change
 * listener is added in `onCreate` and removed in `onDestroy`, and sort changes are persisted per
 * content type.
 */
package tech.weldator.simplecloset.feature

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import app.callbacks.ComposeIdeaIntentExtra
import app.callbacks.ContentItemModel
import app.callbacks.ContentListController
import app.callbacks.ContentListItemModel
import app.callbacks.FabHideAnimatorListener
import app.callbacks.HideOnAnimationEndListener
import app.callbacks.RealmRefreshListener
import databinding.ActivityIdeasBinding
import emptyview.EmptyViewConfig
import app.model2.Outfit
import app.model2.Positioned
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmObject
import io.realm.Sort
import app.model.PhotoFilter
import app.model.SortState
import app.options.AlbumOrderOptions
import app.options.BaseOptions
import app.poster.PosterRenderer
import app.closet.support.GlobalCache
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.enums.ContentListLayout
import tech.weldator.simplecloset.enums.ContentListProperty
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.enums.EmptyViewType
import tech.weldator.simplecloset.enums.PictureRequestCode
import tech.weldator.simplecloset.extensions.hide
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.extensions.show
import tech.weldator.simplecloset.models.SortDir
import tech.weldator.simplecloset.models.SortKey
import tech.weldator.simplecloset.utils.AddContentHelper
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.utils.runDelayed
import tech.weldator.simplecloset.utils.runSoon
import tech.weldator.simplecloset.widget.BottomToolItemType
import tech.weldator.simplecloset.widget.ConfirmPopup
import tech.weldator.simplecloset.widget.ContentFilterPopup
import tech.weldator.simplecloset.widget.ContentOrderPopup
import app.ui.BottomToolBar
import app.ui.BottomToolItemTypeWrapper
import app.ui.SortOptionItem
import app.ui.SortableItemSource
import helpers.hiddenIf
import helpers.visibleIf

/**
 * Serves as both the content list's controller and the order popup's item source, so the fragment
 * and the popup read `ideas`, `sortState` and `selectMode` through the overrides below.
 */
class IdeasActivity : BaseActivity(), ContentListController, SortableItemSource {
    /**
     * Assigned in `onCreate`. Any access before that throws, because the property is `lateinit`.
     */
    lateinit var binding: ActivityIdeasBinding
    var orderPopup: ContentOrderPopup? = null
    var filterPopup: ContentFilterPopup? = null
    // Set while the order popup is open (IdeasPopupListener).
    @JvmField var isPopupShowing = false
    private var bottomToolBar: BottomToolBar? = null

    private lateinit var realmListener: RealmChangeListener<Realm>
    private var ascending = false

    /**
     * Read by `isEnabled`, `isSelectionMode` and `getItems2`. Change it only through
     * `setupSelection` so the bars and animations stay in step.
     */
    var selectMode = false
    /**
     * Put into the `contentList` container by the transaction in `onCreate`.
     */
    var contentListFragment: ContentListFragment = ContentListFragment()

    /**
     * Holds the current filtered and ordered ideas. Positions passed to `setItem` and `move` index
     * into this list, and `loadData` replaces it as a whole.
     */
    var ideas = listOf<Outfit>()
    /**
     * Can be swapped for a new list (`onSelectAll`, `getItems2`), so an older reference can go
     * stale. `editItems` hands over this very list object, not a copy.
     */
    var selectedIdeas = ArrayList<Outfit>()

    /**
     * Makes `onStart` reload the list only the first time the activity starts.
     */
    var firstLoad = true

    var sortState = SortState(SortKey.Manual, SortDir.None)
    /**
     * Filled in `onCreate`. Its order is the order of the options in `getOrderItems`.
     */
    private var sortKeys: ArrayList<SortKey> = arrayListOf()

    var photoFilter = PhotoFilter()

    fun currentBinding(): ActivityIdeasBinding {
        return binding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated with no parent, then set as the whole content view.
        binding = ActivityIdeasBinding.inflate(layoutInflater, null, false)
        setContentView(currentBinding().root)

        applySystemBarStyle()

        // The right toolbar button enters select mode.
        val rightButton = currentBinding().toolbarLayout.rightBarButton as ImageView

        rightButton.show()
        rightButton.setOnClickAction(this::onSelectButtonPress)
        rightButton.setImageResource(R.drawable.bar_button_select)

        updateTitle()

        val toolbar = currentBinding().toolbarLayout.toolbar as Toolbar
        setupToolbar(toolbar)

        currentBinding().cancelButton.setOnClickAction(this::onCancelSelection)
        currentBinding().selectAllButton.setOnClickAction(this::onSelectAll)
        // The order popup opens at the setting bar with its show/dismiss callback
        currentBinding().orderView.setOnClickAction(OrderClick(this))
        // Asks before resetting, and only under manual order with no filter
        currentBinding().manualResetButton.setOnClickAction(ResetOrderClick(this))
        // Opens the list display setting (layout, shown properties)
        currentBinding().layoutButton.setOnClickAction(ContentSettingClick(this))
        currentBinding().moreFilterButton.setOnClickAction(this::onTapFilterOption)
        currentBinding().dirButton.setOnClickAction(this::onTapSortDirection)

        // Replaces whatever is in the `contentList` container with this activity's fragment.
        val transaction = this.supportFragmentManager.beginTransaction()
        transaction.replace(R.id.contentList, contentListFragment)
        transaction.commit()

        currentBinding().addButton.visibility = hiddenIf(false, true)

        // A filter left in `GlobalCache` is consumed once. Clearing it stops a later opening of
        // the screen from picking it up again.
        val filter = GlobalCache.photoFilter
        if (filter != null) {
            photoFilter = filter
            GlobalCache.photoFilter = null
        }

        if (photoFilter.sortOrder != null) {
            // The filter's order is shown without replacing the saved one
            val savedSortState = SortState.factory.loadSaved(ContentType.Idea)
            // `applySortState` writes the state it receives to storage. That is why the saved
            // state is read first and written back afterwards. For example, with Manual saved and
            // a filter ordered by CreatedAt, the list shows CreatedAt while storage still holds
            // Manual.
            applySortState(photoFilter.sortOrder!!)
            savedSortState.save(ContentType.Idea)
        } else {
            val savedSortState = SortState.factory.loadSaved(ContentType.Idea)
            // `applySortState` saves this same loaded state again, which leaves storage unchanged.
            applySortState(savedSortState)
        }

        // getOrderItems() offers only these three keys. A state loaded from storage or from the filter
        // can still carry another key, and loadData handles every key.
        sortKeys.addAll(listOf(SortKey.Manual, SortKey.CreatedAt, SortKey.Album))

        updateSelectionBars()
        // The bottom bar stays hidden until `setupSelection(true)` fades it in.
        currentBinding().bottomBar.hide()
        updateFilterIcon()

        setupBottomToolView()

        // An album is passed only when the filter names exactly one album. With a null, empty or
        // multi-album filter, `null` is passed.
        currentBinding().addButton.setOnClickAction {
            val selectedAlbum = photoFilter.albums?.let {
                if (it.size == 1) it.single() else null
            }
            AddContentHelper.showAddIdeaOptions(this, selectedAlbum)
        }

        // The listener is kept in a field so `onDestroy` can remove the same instance from the
        // same Realm.
        realmListener = RealmRefreshListener(this, 2) as RealmChangeListener<Realm>
        DBHelper.instance.getCurrentRealm().addChangeListener(realmListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This guard avoids an uninitialized-property exception when `onCreate` did not reach the
        // listener registration.
        if (this::realmListener.isInitialized) {
            DBHelper.instance.getCurrentRealm().removeChangeListener(realmListener)
        }
    }

    override fun onStart() {
        super.onStart()

        // Later `onStart` calls do not reload the list here.
        if (firstLoad) {
            runSoon {
                refreshList()
            }

            firstLoad = false
        }
    }

    /**
     * Switches select mode on or off. The selection is cleared first when leaving, so the counts,
     * the select-all label and the bottom tool states computed in `updateSelectionBars` see an
     * empty selection. Then the bottom bar and the add button cross-fade. The title, reset button
     * and sort label are updated in a later `runSoon` block.
     */
    fun setupSelection(enable: Boolean) {
        if (!enable) {
            selectedIdeas.clear()
        }

        selectMode = enable

        updateSelectionBars()

        val shortAnimTime =
            resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        run {
            val v = currentBinding().bottomBar
            if (enable) {
                // Alpha is set to 0 before showing, so the bar fades in from transparent instead
                // of flashing fully opaque.
                v.alpha = 0f
                v.show()
                v.animate()
                    .alpha(1f)
                    .setDuration(shortAnimTime)
                    .setListener(null)
            } else {
                v.animate()
                    .alpha(0f)
                    .setDuration(shortAnimTime)
                    .setListener(HideOnAnimationEndListener(v))
            }
        }
        run {
            val v = currentBinding().addButton
            if (enable) {
                v.animate()
                    .alpha(0f)
                    .setDuration(shortAnimTime)
                    .setListener(FabHideAnimatorListener(v))
            } else {
                v.show()
                // The listener is cleared here too, so the add button's hide listener from
                // entering select mode does not fire after this fade-in.
                v.animate()
                    .alpha(1f)
                    .setDuration(shortAnimTime)
                    .setListener(null)
            }
        }
        if (!enable) {
            selectedIdeas.clear()

            // Redraws the rows so their selection marks disappear.
            contentListFragment.refresh()
        }

        runSoon {
            this@IdeasActivity.updateTitle()

            updateManualResetButton()
            updateSortLabel()
        }
        // The navigation bar takes the selection bar's colour while selecting.
        runSoon(SetupSelectionAction(this, enable))
    }

    /**
     * Toggles between all and none. For example, with 5 ideas and 3 selected, all 5 become
     * selected; with 5 of 5 selected, the selection empties. An empty list returns without change.
     */
    private fun onSelectAll(v: View?) {
        val items = ideas
        if (items.isEmpty()) {
            return
        }
        if (selectedIdeas.size >= items.size) {
            selectedIdeas.clear()
        } else {
            // Copies `ideas`, so later toggles never change the list that `ideas` refers to.
            selectedIdeas = ArrayList(items)
        }
        updateSelectionBars()

        contentListFragment.refresh()
    }

    private fun onCancelSelection(v: View) {
        setupSelection(false)
    }

    /**
     * Supplies the fragment's empty-view configuration for the idea content type.
     */
    override fun getAdapter() = EmptyViewConfig(EmptyViewType.Idea, true)

    /**
     * Flips only between Asc and Desc. When the direction is None, nothing flips, but the state is
     * still saved and the list is reloaded. `updateSortIcon` hides the direction control in that
     * case.
     */
    private fun onTapSortDirection(v: View) {
        if (sortState.dir == SortDir.Asc) {
            sortState.dir = SortDir.Desc
            ascending = false
        } else if (sortState.dir == SortDir.Desc) {
            sortState.dir = SortDir.Asc
            ascending = true
        }
        sortState.save(ContentType.Idea)

        this.updateSortIcon()
        updateSortLabel()

        refreshList()
    }

    private fun onTapFilterOption(v: View) {
        // The popup is built once and reused. The callback is reassigned on every tap before
        // showing.
        if (filterPopup == null) {
            filterPopup = ContentFilterPopup.createInstance(this, ContentType.Idea, photoFilter)
        }
        filterPopup?.filterChangedCallback = {
            updateFilterIcon()
            updateManualResetButton()
            refreshList()
        }
        filterPopup?.show()
    }

    /**
     * `loadData` runs first, so the title counts and the fragment's rebuild both read the new
     * list.
     */
    fun refreshList() {
        loadData()
        updateTitle()
        contentListFragment.refresh()
    }

    /**
     * In select mode, a tap toggles the idea at `position`. Otherwise the index is looked up by
     * the key's id, because it can differ from `position`, and it falls back to `position` when
     * the key is null or not found. For example, a key whose id sits at index 4 while `position`
     * is 2 opens the pager at page 4.
     */
    override fun setItem(position: Int, key: RealmObject?) {
        if (selectMode) {
            toggleSelection(ideas[position])
            updateSelectionBars()
        } else {
            var realPosition = position
            if (key != null) {
                for ((index, value) in ideas.withIndex()) {
                    if (value.readId() == (key as Outfit).readId()) {
                        realPosition = index
                        break
                    }
                }
            }

            // The pager gets a copy of the whole current list, so it can page through every idea
            // from the tapped one.
            val showItems = ArrayList(ideas)
            GlobalCache.composeIdeaIntentExtra = ComposeIdeaIntentExtra(ComposeIdeaMode.Single).also { it ->
                it.ideaItems = showItems
                it.pageIndex = realPosition
            }
            ComposeIdeaActivity.start(this)
        }
    }

    /**
     * Works on stored `position` values, not list indexes. The object whose stored position equals
     * the dragged item's is looked up and moved inside one Realm write transaction. Equal
     * positions skip the write, but the list is still reloaded.
     */
    override fun move(from: Int, to: Int) {
        val fromOutfit: Outfit = ideas[from]
        val toOutfit: Outfit = ideas[to]
        val fromPosition = fromOutfit.readPosition()
        val toPosition = toOutfit.readPosition()
        val realm = DBHelper.instance.getCurrentRealm()
        if (fromPosition != toPosition) {
            val target = realm.where(Outfit::class.java).equalTo("position", fromPosition).findFirst()
            if (target is Positioned) {
                realm.executeTransaction {
                    MoveItemTransaction(fromPosition, toPosition, target).execute(it)
                }
            } else {
                // This is reached when no object with that position is found or the found object
                // is not `Positioned`. `require(false)` throws `IllegalArgumentException` with
                // this message.
                require(false) { "The target is not movable" }
            }
        }

        // Only `ideas` is reloaded here; the fragment is not refreshed by this method.
        loadData()
    }

    private fun onSelectButtonPress(v: View?) {
        setupSelection(true)
    }

    private fun toggleSelection(target: Outfit) {
        // Membership relies on `Outfit`'s `equals`.
        if (selectedIdeas.contains(target)) {
            selectedIdeas.remove(target)
        } else {
            selectedIdeas.add(target)
        }
    }

    /**
     * The tool bar view is created and attached once. Its items are rebuilt on every call, which
     * `updateSelectionBars` makes in select mode, so their flag follows whether anything is
     * selected.
     */
    private fun setupBottomToolView() {
        if (bottomToolBar == null) {
            val v = BottomToolBar(this)
            val container = currentBinding().bottomBar
            container.addView(v)

            v.onSelectItemCallback = {
                when (it) {
                    BottomToolItemType.Edit -> {
                        editItems()
                    }

                    BottomToolItemType.Move -> {
                        moveItemsToAlbum()
                    }

                    BottomToolItemType.Delete -> {
                        deleteItems()
                    }

                    BottomToolItemType.Download -> {
                        downloadItems()
                    }

                    else -> Unit
                }
            }
            bottomToolBar = v
        }

        val models = listOf(
            BottomToolItemType.Edit,
            BottomToolItemType.Move,
            BottomToolItemType.Delete,
            BottomToolItemType.Download,
        ).map {
            BottomToolItemTypeWrapper(it, selectedIdeas.isNotEmpty())
        }
        bottomToolBar!!.adapter.setItems(models)
    }

    private fun editItems() {
        // This is the live selection list. The `pagerItems` lambda later leaves select mode and
        // reloads the list and title.
        val ideaItems = selectedIdeas
        GlobalCache.composeIdeaIntentExtra = ComposeIdeaIntentExtra(ComposeIdeaMode.Multiple).also { extra ->
            extra.ideaItems = ideaItems
            extra.pagerItems = {
                setupSelection(false)
                loadData()
                updateTitle()
                contentListFragment.refresh()
            }
        }
        ComposeIdeaActivity.start(this)
    }

    private fun deleteItems() {
        // With nothing selected, no confirmation is shown.
        if (selectedIdeas.isEmpty()) {
            return
        }
        // The message takes the selected count and the singular idea name.
        val message = getFormattedString(
            R.string.batch_delete_confirm_content,
            selectedIdeas.size,
            getFormattedString(R.string.content_idea)
        )
        // Deleted in the background behind the loading popup, then a toast and selection off.
        ConfirmPopup.show(
            this, message, confirmCallback = DeleteItemsAction(this))
    }

    private fun downloadItems() {
        // Saved in the background behind the loading popup, then a toast and selection off.
        PosterRenderer.requestPermissions(
            this,
            PosterRenderer.legacyStoragePermissions() as Collection<String>,
            DownloadItemsAction(this)
        )
    }

    private fun moveItemsToAlbum() {
        // Opens the album picker in single-choice mode. On confirm, the list is reloaded and
        // redrawn right after the move callback runs.
        val items: BaseOptions = AlbumOrderOptions().apply {
            showPopupOnOpen = true
            useSettingStyle = true
        }
        val primaryTitle = getFormattedString(R.string.option_move_to)

        items.allowMultiple = false
        items.onConfirm = {
            this@IdeasActivity.let { ctx ->
                // Moves the selected ideas to the picked album and leaves select mode.
                MoveItemsToAlbumCallback(ctx)(it)

                ctx.loadData()
                ctx.updateTitle()
                ctx.contentListFragment.refresh()
            }
        }
        items.onCancelCallback = null
        items.title = primaryTitle
        items.showPopup(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than `RESULT_OK`, including a cancel, is ignored.
        if (resultCode != RESULT_OK) {
            return
        }

        // The `Idea` request code opens composing in Single mode; every other code opens it in
        // Multiple mode.
        val composeMode =
            if (requestCode == PictureRequestCode.Idea.value) ComposeIdeaMode.Single
            else ComposeIdeaMode.Multiple

        // Throws if a successful result arrives without data.
        val imageUris = data!!.getParcelableArrayListExtra<Uri>("extra_result_selection") as ArrayList<Uri>
        // An extra already waiting in `GlobalCache` is reused, so fields set earlier are kept and
        // only the mode and image URIs are overwritten.
        GlobalCache.composeIdeaIntentExtra = (GlobalCache.composeIdeaIntentExtra ?: ComposeIdeaIntentExtra()).also { extra ->
            extra.mode = composeMode
            extra.imageUris = imageUris
        }
        ComposeIdeaActivity.start(this)
    }

    fun updateFilterIcon() {
        // The icon switches to its active form whenever the filter is effective.
        val activated = photoFilter.isEffective(false)
        val icon = if (activated) {
            R.drawable.icon_sort_filter_more_active
        } else {
            R.drawable.icon_sort_filter_more
        }
        currentBinding().moreFilterButton.setImageResource(icon)
    }

    /**
     * Every key starts from the filter query ordered by stored position, descending, which is the
     * Manual order. Kotlin's `sortedBy`, `sortedByDescending` and `sortedWith` are stable, so ties
     * keep that base order. For example, Price Asc with prices 10, 5, 10 gives 5 first, then the
     * two 10s in position order.
     */
    fun loadData() {
        val query = photoFilter.buildQuery().sort("position", Sort.DESCENDING)

        val state = sortState
        ideas = when (state.key) {
            SortKey.Manual -> query.toList()
            SortKey.CreatedAt -> {
                val order = if (state.dir == SortDir.Asc) Sort.ASCENDING else Sort.DESCENDING
                query.sort("createTime", order).toList()
            }
            SortKey.Name -> {
                // `false` sorts before `true`, so unnamed ideas come first, then the named ones by
                // lowercase name. For example, "b", "", "A" becomes "", "A", "b".
                query.sortedWith(
                    compareBy<Outfit> { it.readName().isNotEmpty() }.thenBy { it.readName().lowercase() }
                )
            }
            SortKey.Category -> {
                query.sortedWith(
                    compareBy<Outfit> { it.readGroupOrder() }.thenBy { it.readSecondaryOrder() }
                )
            }
            SortKey.Color -> {
                query.sortedWith(
                    compareBy<Outfit>(
                        { it.widenColors.firstOrNull() },
                        { it.readBatchIndex() },
                        { it.widenColorPriority.size },
                        { it.readId() },
                    )
                )
            }
            SortKey.Price -> {
                if (state.dir == SortDir.Asc) {
                    query.sortedBy { it.readPrice() }
                } else {
                    query.sortedByDescending { it.readPrice() }
                }
            }
            SortKey.PurchasedAt -> {
                if (state.dir == SortDir.Asc) {
                    query.sort("purchaseDate", Sort.ASCENDING).toList()
                    // Dated items ascending, then the ones without a purchase date
                    val withDate = query.where()
                        .not()
                        .isNull("purchaseDate")
                        .sort("purchaseDate", Sort.ASCENDING)
                        .findAll()
                    val withoutDate = query.where()
                        .isNull("purchaseDate")
                        .findAll()

                    // Appending the undated results after the dated ones keeps null dates last,
                    // whatever Realm's own null ordering would be.
                    ArrayList<Outfit>().also {
                        it.addAll(withDate)
                        it.addAll(withoutDate)
                    }.toList()
                } else {
                    query.sort("purchaseDate", Sort.DESCENDING).toList()
                }
            }
            SortKey.WearDays -> {
                if (state.dir == SortDir.Asc) {
                    query.sortedBy { it.todayWearDays() }
                } else {
                    query.sortedByDescending { it.todayWearDays() }
                }
            }
            SortKey.LastWornAt -> {
                if (state.dir == SortDir.Asc) {
                    query.sortedBy { it.readLastWornAt() }
                } else {
                    query.sortedByDescending { it.readLastWornAt() }
                }
            }
            SortKey.OutfitCount -> {
                if (state.dir == SortDir.Asc) {
                    query.sortedBy { it.readOutfitCount() }
                } else {
                    query.sortedByDescending { it.readOutfitCount() }
                }
            }
            SortKey.CPW -> {
                if (state.dir == SortDir.Asc) {
                    query.sortedBy { it.readCostPerWear() }
                } else {
                    query.sortedByDescending { it.readCostPerWear() }
                }
            }
            SortKey.WearRatio -> {
                if (state.dir == SortDir.Asc) {
                    query.sortedBy { it.readWearRatio() }
                } else {
                    query.sortedByDescending { it.readWearRatio() }
                }
            }
            SortKey.Album -> {
                // Orders ideas by their album's position, ascending.
                query
                    .sort("album.position", Sort.ASCENDING)
                    .toList()
            }
            else -> query.toList()
        }
    }

    fun updateSortLabel() {
        binding.orderLabel.text = sortState.key.text()
        // The arrow follows sortState.dir, not the ascending field. Only onTapSortDirection sets
        // that field, and it starts false.
        binding.orderIcon.setImageResource(
            if (sortState.dir == SortDir.Asc) {
                R.drawable.icon_sort_arrow_up
            } else {
                R.drawable.icon_sort_arrow_down
            }
        )
    }

    /**
     * Sets, persists and displays a sort state, and refreshes the popup's checked item. It does
     * not reload `ideas`; callers that need new data call `refreshList`.
     */
    private fun applySortState(state: SortState) {
        sortState = state
        state.save(ContentType.Idea)
        updateSortLabel()

        updateManualResetButton()
        updateSortIcon()
        orderPopup?.refreshItems()
    }

    /**
     * Shown only under Manual order with no effective filter; any other key or an active filter
     * hides it.
     */
    private fun updateManualResetButton() {
        binding.manualResetButton.visibility =
            visibleIf(sortState.key == SortKey.Manual && !photoFilter.isEffective(false), true)
    }

    override fun isEnabled(): Boolean {
        // Returns false while selecting or under any key other than Manual.
        return !selectMode && sortState.key == SortKey.Manual
    }

    private fun updateSortIcon() {
        // With direction None, as for Manual or Album, the direction control is hidden entirely.
        if (sortState.dir == SortDir.None) {
            binding.dirView.hide()
        } else {
            binding.dirView.show()
            binding.dirButton.setImageResource(
                if (sortState.dir == SortDir.Asc) {
                    R.drawable.icon_sort_list_asc
                } else {
                    R.drawable.icon_sort_list_desc
                }
            )
        }
    }

    /**
     * Swaps the normal toolbar and setting bar for the select toolbar according to `selectMode`,
     * then updates the title.
     */
    fun updateSelectionBars() {
        val toolbar = currentBinding().toolbarLayout.toolbar as Toolbar

        toolbar.visibility = hiddenIf(selectMode, true)
        currentBinding().selectToolbar.visibility = visibleIf(selectMode, true)
        currentBinding().settingBar.visibility = hiddenIf(selectMode, true)
        updateTitle()

        if (selectMode) {
            val itemCount = ideas.size
            val selectedCount = selectedIdeas.size
            // The label reads "select all" unless every item is selected, and always when the list
            // is empty. For example, 2 of 3 selected shows select all; 3 of 3 shows cancel.
            currentBinding().selectAllButton.text = if (itemCount == 0 || selectedCount < itemCount) {
                getFormattedString(R.string.select_all)
            } else {
                getFormattedString(R.string.cancel_select_all)
            }
            setupBottomToolView()
        }
    }

    fun updateTitle() {
        val itemCount = ideas.size
        val selectedCount = selectedIdeas.size
        if (selectMode) {
            currentBinding().selectCountLabel.text = getFormattedString(
                R.string.content_select_count, selectedCount, itemCount
            )
        } else {
            val type = getFormattedString(
                if (ideas.size == 1) {
                    R.string.content_idea
                } else {
                    R.string.content_ideas
                }
            )
            val toolbar = currentBinding().toolbarLayout.toolbar as Toolbar
            toolbar.title = getFormattedString(R.string.content_type_count,
                itemCount, type
            )
        }
    }

    override fun getCount(): Int {
        return ideas.size
    }

    override fun getOrderItems(): List<SortOptionItem> {
        // Marks the option matching the current key. When the current key is not one of
        // `sortKeys`, no option is marked.
        val items = sortKeys.mapTo(ArrayList<SortOptionItem>()) {
            SortOptionItem(it, it == sortState.key)
        }
        return items
    }

    /**
     * Each key gets its default direction. Price and CPW start ascending, the date and count keys
     * start descending, and Manual, Album and the rest get None, which hides the direction
     * control.
     */
    override fun sortBy(key: SortKey) {
        applySortState(SortState(
            key,
            when (key) {
                SortKey.Price, SortKey.CPW -> SortDir.Asc
                SortKey.CreatedAt, SortKey.LastWornAt, SortKey.WearDays, SortKey.WearRatio, SortKey.PurchasedAt, SortKey.OutfitCount -> SortDir.Desc
                else -> SortDir.None
            }
        ))
        orderPopup?.dismiss()

        // The reload runs 300 ms after the popup is dismissed.
        runDelayed(300) {
            refreshList()
        }
    }

    override fun hasItems(): Boolean {
        return SharedPreferencesUtils.instance.getIdeaContentListContentFill2()
    }

    override fun isSelectionMode(): Boolean {
        return selectMode
    }

    override fun getLayout(): ContentListLayout {
        // The stored layout value is mapped through `ContentListLayout.fromValue`.
        val layout = SharedPreferencesUtils.instance.getIdeaContentListLayout2()
        return ContentListLayout.fromValue(layout)
    }

    /**
     * Album gives the album's name, Tag gives the tag names joined by the
     * `punctuation_chinese_comma` string, and Note gives the description. Any other property gives
     * null.
     */
    private fun textOfIdea(item: Outfit, property: ContentListProperty): String? {
        return when (property) {
            ContentListProperty.Album -> item.album?.readName()
            ContentListProperty.Tag -> item.tags.joinToString(getFormattedString(R.string.punctuation_chinese_comma)) {
                it.name
            }
            ContentListProperty.Note -> item.description
            else -> null
        }
    }

    /**
     * Before building models, ideas that are no longer valid Realm objects (for example, deleted
     * ones) are dropped from the selection. Each idea then becomes one list-row or grid-cell model
     * carrying its position and selection mark. An invalid idea still gets a model, with no
     * property texts.
     */
    override fun getItems2(): List<Any> {
        val selectedItems = selectedIdeas.let { list ->
            list.filter { RealmObject.isValid(it) }
        }
        selectedIdeas = ArrayList(selectedItems)
        val items = ArrayList<Any>()
        ideas.forEachIndexed { position, item ->
            val selected = selectMode && selectedIdeas.contains(item)
            val props = if (!RealmObject.isValid(item)) {
                listOf<Any>()
            } else {
                val parts = ContentListSettingHelper.arrangeProperties(ContentType.Idea, sortState)
                val labels = ArrayList<Any>()
                if (getLayout() == ContentListLayout.List) {
                    parts.forEachIndexed { index, obj ->
                        when (obj) {
                            is String -> {
                                // In the list layout, a string part at index 1 is always shown as
                                // "-", whatever its text; string parts at other indexes are kept.
                                if (index == 1) {
                                    labels.add("-")
                                } else {
                                    labels.add(obj)
                                }
                            }
                            is ContentListProperty -> {
                                val text = textOfIdea(item, obj)
                                if (obj == ContentListProperty.Note) {
                                    // Note may stay empty, while other missing properties show
                                    // "-".
                                    labels.add(text ?: "")
                                } else {
                                    labels.add(text.takeUnless { it.isNullOrEmpty() } ?: "-")
                                }
                            }
                            is List<*> -> {
                                val list = ArrayList<String>()
                                for (prop in obj) {
                                    val text = if (prop is ContentListProperty) {
                                        textOfIdea(item, prop)
                                    } else {
                                        null
                                    }
                                    if (!text.isNullOrEmpty()) {
                                        list.add(text)
                                    }
                                }
                                // Empty texts are skipped before joining. For example, album
                                // "Summer" with no tags gives "Summer", and both empty give "".
                                labels.add(list.joinToString(" \u2022 "))
                            }
                        }
                    }
                } else {
                    // The grid layout keeps only property parts, and each missing text becomes
                    // "-".
                    for (obj in parts) {
                        if (obj !is ContentListProperty) continue
                        labels.add(textOfIdea(item, obj).takeUnless { it.isNullOrEmpty() } ?: "-")
                    }
                }
                labels
            }
            if (getLayout() == ContentListLayout.List) {
                items.add(
                    ContentListItemModel(
                        props as List<String>,
                        item.readName(),
                        selected,
                        position,
                        item,
                    )
                )
            } else {
                items.add(
                    ContentItemModel(
                        props as List<String>,
                        item.readName(),
                        selected,
                        position,
                        item,
                    )
                )
            }
        }
        return items
    }

    companion object
}

// Ideas have no category, colour, wear, outfit count, cost per wear or wear ratio: the sort offers
// none of these keys, and a stored one keeps the base order. Price is the idea's own.
private fun Outfit.readGroupOrder(): Int = 0
private fun Outfit.readSecondaryOrder(): Int = 0
private val Outfit.widenColors: List<Int> get() = emptyList()
private fun Outfit.readBatchIndex(): Int = 0
private val Outfit.widenColorPriority: List<Int> get() = emptyList()
private fun Outfit.readPrice(): Double = price
private fun Outfit.todayWearDays(): Int = 0
private fun Outfit.readLastWornAt(): java.util.Date? = null
private fun Outfit.readOutfitCount(): Int = 0
private fun Outfit.readCostPerWear(): Float = 0f
private fun Outfit.readWearRatio(): Float = 0f
