/*
 * Lists clothing items whose status is Archive or Abandon as a grid of wear records, and serves
 * them to the hosted ContentListFragment through the ContentListController calls. trashMode, set
 * by the toggle group, picks the status; loadData then rebuilds the record query, the price total
 * and the header hint, and refreshes the fragment. Tapping imageView turns on selection mode: cell
 * taps toggle records in selectedItems, and the bottom toolbar recovers, moves or deletes the
 * chosen items in the background, then setupSelection(false) resets the screen. onCreate also
 * starts a background delete of abandoned items matched against a date 30 days back.
 */
package tech.weldator.simplecloset.feature

import android.content.Intent
import android.os.Bundle
import io.realm.RealmFieldType
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.Sort
import io.realm.p_2
import app.callbacks.CollapseOnAnimationEndListener
import app.callbacks.ComposeItemIntentExtra
import app.callbacks.ContentItemModel
import app.callbacks.ContentListController
import app.databinding.ActivityTrashBinding
import emptyview.EmptyViewConfig
import helpers.addDays
import helpers.daysBetween
import helpers.hiddenIf as hiddenWhen
import helpers.visibleIf as shownWhen
import appstate.ActivityHolder
import app.model2.Item2
import app.model2.WearLog
import app.poster.PosterRenderer
import app.stats.PriceStats
import app.closet.support.GlobalCache as DataHolder
import app.ui.BottomToolBar
import app.ui.BottomToolItemTypeWrapper
import app.util.StorageHelpers
import app.util.ToastUtil
import java.util.Date
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.enums.ContentListLayout
import tech.weldator.simplecloset.enums.EmptyViewType
import tech.weldator.simplecloset.enums.ItemStatus
import tech.weldator.simplecloset.extensions.formatValueWithSymbol
import tech.weldator.simplecloset.extensions.hide
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.extensions.show
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.doInBackground
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.utils.getQuantityText
import tech.weldator.simplecloset.utils.runSoon
import tech.weldator.simplecloset.widget.BottomToolItemType
import tech.weldator.simplecloset.widget.ConfirmPopup

/**
 * The fragment pulls its layout, count, empty view and cell models from this class and reports
 * taps back through setItem.
 */
class TrashActivity: BaseActivity(), ContentListController {

    private lateinit var binding: ActivityTrashBinding
    /**
     * Must be assigned before the first loadData, since loadData hands it to each new result set;
     * onCreate builds it to call loadData() with no delay.
     */
    private lateinit var itemsChangeListener: p_2<RealmResults<WearLog>>
    /**
     * Null until the first loadData; every reader treats null as an empty list.
     */
    var items: RealmResults<WearLog>? = null
    private var selecting = false
    /**
     * Holds the chosen records themselves rather than positions; getItems2 filters it again before
     * each render.
     */
    private var selectedItems = ArrayList<WearLog>()
    private var bottomToolView: BottomToolBar? = null
    private var contentListFragment = ContentListFragment()
    /**
     * Sum of prices over every item with the current status, not only the listed records; a null
     * value makes the hint show currency_rate_unavailable.
     */
    private var totalValue: Float? = 0f
    /**
     * 0 shows the Archive box, any other value the Abandon box; set from the toggle group.
     */
    var trashMode = 0

    override fun getLayout(): ContentListLayout = ContentListLayout.Grid

    override fun getCount(): Int {
        return items?.size ?: 0
    }

    override fun hasItems(): Boolean {
        return SharedPreferencesUtils.instance.shouldShowItemInfo()
    }

    override fun getAdapter(): EmptyViewConfig {
        val config = EmptyViewConfig(EmptyViewType.Item)
        config.description = (getFormattedString(R.string.empty_desc_trash))
        return config
    }

    override fun move(fromPosition: Int, toPosition: Int) {

    }

    /**
     * In selection mode a tap toggles the record at position; otherwise it opens
     * ComposeItemActivity on the item of every listed record, starting at position. The indexes
     * line up because getItems2 keeps each record's own index and config.items maps every record
     * in order.
     */
    override fun setItem(position: Int, model: RealmObject) {
        if (selecting) {
            items?.get(position)?.let {
                if (selectedItems.contains(it)) {
                    selectedItems.remove(it)
                } else {
                    selectedItems.add(it)
                }
                this.refreshSelectionUi()
            }
        } else {
            val config = ComposeItemIntentExtra(ComposeItemMode.Single)
            config.items = ArrayList(items?.map { it.item!! })
            config.position = position
            config.onComplete = null
            // The config goes through DataHolder rather than the Intent, so it has to be set
            // before startActivity.
            DataHolder.composeItemIntentExtra = config
            startActivity(Intent(this, ComposeItemActivity::class.java))
        }
    }

    override fun isSelectionMode(): Boolean {
        return selecting
    }

    override fun isEnabled(): Boolean {
        return false
    }

    /**
     * Called on mode change, on the first load and from itemsChangeListener; delay defers only the
     * fragment refresh.
     */
    fun loadData(delay: Boolean = false) {
        items?.r()
        val realm = DBHelper.instance
        val statusValue = if (trashMode == 0) ItemStatus.Archive else ItemStatus.Abandon
        val query = realm.getCurrentRealm().X(WearLog::class.java)
        // The status is matched on the linked item through the item.status path, since the query
        // runs over WearLog records.
        StorageHelpers.filterByStatus(
            statusValue,
            query,
            "item.status"
        )
        if (trashMode == 1) {
            // Only records from the last 30 days
            val thirtyDaysAgo = addDays(Date(), -30)
            query.b.s()
            val descriptor = query.d.h("date", RealmFieldType.DATE)
            query.c.j(descriptor.d(), descriptor.e(), thirtyDaysAgo)
        }
        // Newest records come first, which sets the order of cells and of the indexes used by
        // setItem.
        query.K("date", Sort.DESCENDING)
        items = query.n()
        items?.l(itemsChangeListener)

        // A second query over Item2 feeds the total, so the sum covers items of this status even
        // when the record list in mode 1 is narrowed by the date rule.
        val allQuery = realm.getCurrentRealm().X(Item2::class.java)
        val status = if (trashMode == 0) ItemStatus.Archive else ItemStatus.Abandon
        allQuery.h("status", status.value)
        totalValue = PriceStats.sumPrices(allQuery.n())

        var hint = if (trashMode == 0) getFormattedString(R.string.trash_guide_archive) else
            getFormattedString(R.string.trash_guide_abandon)
        // Counts and total are appended only when records exist; with 3 records, trash_guide_stats
        // is formatted with 3 and the total string, and with none the plain guide text stays.
        items?.let {
            if (it.isNotEmpty()) {
                val totalStr = totalValue?.formatValueWithSymbol(realm.getCurrencySymbol())
                    ?: getFormattedString(R.string.currency_rate_unavailable)
                hint += getFormattedString(R.string.trash_guide_stats, it.size, totalStr)
            }
        }
        binding!!.rightTitle.text = hint
        // onCreate passes true right after committing the fragment transaction, so the refresh is
        // queued through runSoon instead of running at once.
        if (delay) {
            runSoon { contentListFragment.refresh() }
        } else {
            contentListFragment.refresh()
        }
    }

    /**
     * Swaps the toolbar and title for the bottom layout while selecting. The summary button reads
     * select all unless every item is chosen: 5 of 5 selected shows cancel_select_all, and 0 items
     * always shows select_all.
     */
    private fun refreshSelectionUi() {
        binding!!.toolbar.visibility = hiddenWhen(selecting, true)
        binding!!.rightTitle.visibility = hiddenWhen(selecting, true)
        binding!!.bottomLayout.visibility = shownWhen(selecting, true)
        updateSelectCount()

        if (selecting) {
            val itemCount = items?.size ?: 0
            val selectAllStr = getFormattedString(R.string.select_all)
            val cancelAllStr = getFormattedString(R.string.cancel_select_all)
            binding!!.summaryText.text =
                if (itemCount == 0 || selectedItems.size < itemCount) selectAllStr else cancelAllStr
            setupBottomToolView()
        }
    }

    /**
     * The bar is built and hooked up once; each later call only rebuilds its buttons so their
     * enabled state follows the selection.
     */
    private fun setupBottomToolView() {
        if (bottomToolView == null) {
            val bottomToolView = BottomToolBar(this)
            this.bottomToolView = bottomToolView
            binding!!.leftLayout.addView(bottomToolView)
            bottomToolView.onSelectItemCallback = { type ->
                when (type) {
                    BottomToolItemType.Recover -> {
                        // Ids are read here on the calling thread before the background work,
                        // because Realm objects are bound to the thread that loaded them.
                        val ids = selectedItems.map { it.item!!.readId() }
                        doInBackground({
                            DBHelper.instance.recoverItems(ids)
                        }) {
                            val text = getFormattedString(R.string.already_recover)
                            if (text.isNotEmpty()) {
                                // 17 is Gravity.CENTER
                                ActivityHolder.currentActivity?.let { ToastUtil.show(text, 17, 0, it) }
                            }
                            // Leaving selection mode clears selectedItems, fades out the bar and
                            // refreshes the grid.
                            setupSelection(false)
                        }
                    }
                    BottomToolItemType.BoxLeft -> {
                        val ids = selectedItems.map { it.item!!.readId() }
                        doInBackground({
                            DBHelper.instance.archiveItems(ids)
                        }) {
                            val text = getFormattedString(R.string.already_archive)
                            if (text.isNotEmpty()) {
                                ActivityHolder.currentActivity?.let { ToastUtil.show(text, 17, 0, it) }
                            }
                            setupSelection(false)
                        }
                    }
                    BottomToolItemType.BoxRight -> {
                        val ids = selectedItems.map { it.item!!.readId() }
                        doInBackground({
                            DBHelper.instance.abandonItems(ids)
                        }) {
                            val text = getFormattedString(R.string.already_abandon)
                            if (text.isNotEmpty()) {
                                ActivityHolder.currentActivity?.let { ToastUtil.show(text, 17, 0, it) }
                            }
                            setupSelection(false)
                        }
                    }
                    // Collects each outfit id once across all selected items; two items sharing
                    // outfit 7 with one also in outfit 9 give [7, 9], a count of 2.
                    BottomToolItemType.Delete -> {
                        var allOutfitIds = ArrayList<Int>()
                        selectedItems.forEach { item ->
                            item.item?.getLinkedOutfits()?.forEach { outfit ->
                                if (!allOutfitIds.contains(outfit.getIdValue())) {
                                    allOutfitIds.add(outfit.getIdValue())
                                }
                            }
                        }

                        val deleteStr = getFormattedString(R.string.content_item)
                        // The plural resource is chosen by how many items are selected, while its
                        // quantity is the number of distinct outfits.
                        val detailStr = if (allOutfitIds.isNotEmpty()) {
                            if (selectedItems.size > 1) {
                                getQuantityText(
                                    R.plurals.items_outfits_hint, allOutfitIds.size,
                                    allOutfitIds.size
                                )
                            } else {
                                getQuantityText(
                                    R.plurals.item_outfits_hint, allOutfitIds.size,
                                    allOutfitIds.size
                                )
                            }
                        } else {
                            ""
                        }
                        val title = getFormattedString(R.string.batch_delete_confirm_content,
                            selectedItems.size, deleteStr)
                        val detail = getFormattedString(R.string.delete_can_not_regret, detailStr)
                        // The extra action label is set only when some selected item is linked to
                        // an outfit.
                        val action = if (allOutfitIds.isNotEmpty()) {
                            getFormattedString(R.string.check_outfits)
                        } else {
                            ""
                        }
                        // The first lambda runs the delete; the lambda after action opens a grid
                        // of the outfits linked to the selected items.
                        ConfirmPopup.show(
                            this,
                            title,
                            detail,
                            "",
                            "",
                            null,
                            {
                                // The loading popup is shown before the background delete and
                                // cleared in its completion block.
                                PosterRenderer.plainInstance.showLoadingPopup(this, null)

                                val ids = selectedItems.map { it.item!!.readId() }
                                doInBackground({
                                    DBHelper.instance.deleteItems(ids)
                                }) {
                                    // A throw while clearing the popup is printed and swallowed,
                                    // so the toast and the selection reset still run.
                                    try {
                                        PosterRenderer.loadingPopup?.j()
                                        PosterRenderer.loadingPopup = null
                                    } catch (e: Throwable) {
                                        e.printStackTrace()
                                    }
                                    val text = getFormattedString(R.string.already_delete)
                                    if (text.isNotEmpty()) {
                                        ActivityHolder.currentActivity?.let { ToastUtil.show(text, 17, 0, it) }
                                    }
                                    setupSelection(false)
                                }
                            },
                            action,
                            {
                                ContentGridActivity.start(
                                    this,
                                    ContentGridType.ItemsOutfits,
                                    selectedItems.map { it.item!!.readId() })
                            },
                        )
                    }
                    else -> {}
                }
            }
        }

        // The middle button depends on the mode: archive shows BoxRight (moves to the abandon box)
        // and abandon shows BoxLeft (moves to the archive box).
        var items = arrayOf(
            BottomToolItemType.Recover,
            if (trashMode == 0) BottomToolItemType.BoxRight else BottomToolItemType.BoxLeft,
            BottomToolItemType.Delete,
        ).toList()
        // The local items list shadows the items field here; every button gets the same enabled
        // flag, false when nothing is selected.
        bottomToolView!!.adapter.f(
            items.map { item ->
                BottomToolItemTypeWrapper(
                    item, !selectedItems.isEmpty()
                )
            }
        )
    }

    /**
     * Writes the counter only while selecting, for example 2 chosen of 10 records.
     */
    private fun updateSelectCount() {
        val itemCount = items?.size ?: 0
        if (selecting) {
            binding!!.hintText.text =
                getFormattedString(R.string.content_select_count, selectedItems.size, itemCount)
        }
    }

    /**
     * Builds one cell model per record; records without an item give null and are dropped, yet the
     * rest keep their original index so setItem can index items directly.
     */
    override fun getItems2(): List<Any> {
            val newSelectedItems = selectedItems.filter {
                RealmObject.y1(it)
            }
            // Selected records are filtered with RealmObject.y1 before any cell checks membership,
            // so the selection is refreshed on each render.
            selectedItems = ArrayList(newSelectedItems)
            return items?.mapIndexedNotNull { index, item ->
                var isSelectedItem = selecting && selectedItems.contains(item)
                val labels = ArrayList<String>()
                val value = item.item
                if (value != null) {
                    if (value.getStatus() != ItemStatus.Archive.value) {
                        // Items not in Archive show the days left of 30 since the record date; a
                        // record 12 days old shows 18.
                        val days = 30 - daysBetween(item.date, Date())
                        val label = getQuantityText(R.plurals.days_count, days, days)
                        labels.add(label)
                    }
                    ContentItemModel(
                        labels,
                        value.getBarcode(),
                        isSelectedItem,
                        index,
                        // The record goes with the cell, so a tap hands setItem a record
                        item
                    )
                } else {
                    null
                }
            } ?: emptyList()
    }

    /**
     * Order matters here: the binding comes first, and itemsChangeListener must exist before
     * toggleGroup.check, because check fires the checked listener, which calls loadData.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.binding = ActivityTrashBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        this.applySystemBarStyle()

        binding!!.toolbar.title = " "
        binding!!.imageView.setOnClickAction { setupSelection(true) }
        updateSelectCount()
        setupToolbar(binding!!.toolbar)
        binding!!.leftTitle.setOnClickAction { setupSelection(false) }
        // With fewer chosen than listed, this selects all records as a copy of items; otherwise it
        // clears the selection, e.g. 10 of 10 chosen becomes 0.
        binding!!.summaryText.setOnClickAction {
            val itemCount = items?.size ?: 0
            if (selectedItems.count() < itemCount) {
                selectedItems = ArrayList(items)
            } else {
                selectedItems.clear()
            }
            refreshSelectionUi()
            contentListFragment.refresh()
        }
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.contentList, contentListFragment)
        transaction.commit()
        refreshSelectionUi()
        // The bottom bar starts hidden; setupSelection fades it in and out.
        binding!!.leftLayout.hide()
        setupBottomToolView()

        itemsChangeListener = p_2 { _, _ -> loadData() }
        binding!!.toggleGroup.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (isChecked) {
                trashMode = if (checkedId == R.id.archiveButton) 0 else 1
                loadData()
            }
        }
        binding!!.toggleGroup.check(R.id.archiveButton)
        loadData(true)

        // Permanently delete abandoned items older than 30 days
        val thresholdDate = addDays(Date(), -30)
        // The purge query matches records of abandoned items against a date 30 days before now,
        // newest first.
        val query = DBHelper.instance.getCurrentRealm().X(
            WearLog::class.java
        )
        query.h("item.status", ItemStatus.Abandon.value)
        query.F("date", thresholdDate)
        query.K("date", Sort.DESCENDING)
        val items = query.n()
        // Ids are read on this thread before the background delete; the null callback means
        // nothing runs when it finishes.
        val itemIds = items.map { it.item!!.readId() }
        doInBackground({
            DBHelper.instance.deleteItems(itemIds)
        }, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on the current results when the screen is destroyed, the same call loadData makes
        // before it replaces them.
        items?.r()
    }

    companion object {

        /**
         * An extension in the companion object, so it can reach the private fields of
         * TrashActivity. The bar is set to alpha 0 and shown before fading in, and fading out ends
         * with CollapseOnAnimationEndListener on the view.
         */
        private fun TrashActivity.setupSelection(isSelecting: Boolean) {
            if (!isSelecting) selectedItems.clear()
            selecting = isSelecting
            refreshSelectionUi()

            val shortAnimationDuration = resources
                .getInteger(android.R.integer.config_shortAnimTime).toLong()
            val view = binding!!.leftLayout
            if (isSelecting) {
                view.alpha = 0f
                view.show()
                view.animate()
                    .alpha(1f)
                    .setDuration(shortAnimationDuration)
                    .setListener(null)
            } else {
                view.animate()
                    .alpha(0f)
                    .setDuration(shortAnimationDuration)
                    .setListener(CollapseOnAnimationEndListener(view))
            }

            // On exit the grid is refreshed so cells drop their selection marks.
            if (!isSelecting) {
                selectedItems.clear()
                contentListFragment.refresh()
            }

            // The navigation bar colour is set in a runSoon block, appFront while selecting and
            // appBg otherwise.
            runSoon {
                val color = tech.weldator.simplecloset.utils.getColor(
                    if (isSelecting) R.color.appFront else R.color.appBg
                )
                window.navigationBarColor = color
            }
        }
    }
}
