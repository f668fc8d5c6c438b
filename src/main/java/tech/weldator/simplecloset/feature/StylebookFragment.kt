/*
 * Shows the outfit home tab as a list of occasions, each standing for its outfits, and serves that
 * list to a child HomeListFragment through the ContentListDataSource callbacks. onBeforeReload
 * runs the Realm queries under the season setting, builds occasionItems, with a pseudo occasion of
 * id -1 for outfits lacking an occasion, and re-attaches change listeners so database changes call
 * reloadData again. EventBus messages trigger a full reload or just an adapter refresh. getOutfits
 * resolves one row's outfits and orders them by the stored outfit SortState, using the comparators
 * of this package; taps, add buttons and drags open other screens or rewrite occasion positions in
 * one Realm transaction.
 */
package tech.weldator.simplecloset.feature

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBindings
import app.closet.support.GlobalCache
import app.databinding.FrameBinding
import appstate.MessageEvent
import app.model.OutfitFilter
import app.model.SortState
import app.util.ItemOrderHelper
import app.util.StorageHelpers
import io.realm.RealmChangeListener
import io.realm.RealmModel
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.Sort
import app.model2.ColorTag
import app.model2.Event
import app.model2.Item2
import app.model2.Occasion
import app.model2.Outfit2
import app.model2.Positioned
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.MessageType
import tech.weldator.simplecloset.core.base.HomeFragment
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.enums.EmptyViewType
import tech.weldator.simplecloset.enums.Season
import tech.weldator.simplecloset.models.SortDir
import tech.weldator.simplecloset.models.SortKey
import tech.weldator.simplecloset.utils.AddContentHelper
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import app.callbacks.ComposeOutfitIntentExtra
import app.callbacks.ContentListDataSource
import emptyview.EmptyViewConfig

/**
 * Every position-based callback indexes into occasionItems, so each answer reflects the rows built
 * by the most recent onBeforeReload.
 */
class StylebookFragment : HomeFragment(), ContentListDataSource {

    /**
     * Built once in onCreate; onCreateView only returns its root.
     */
    lateinit var binding: FrameBinding
    /**
     * Child list placed into childFragmentContainer by onViewCreated; loadData asks it to refresh
     * its adapter.
     */
    var listFragment = HomeListFragment()
    /**
     * Rows shown by the list, replaced as a whole by onBeforeReload; the pseudo occasion, when
     * present, is at index 0.
     */
    var occasionItems = listOf<Occasion>()
    /**
     * Season-filtered outfits with no occasion, highest position first; they back the id -1 row
     * and getOutfits re-queries them by id.
     */
    var allOutfits = listOf<Outfit2>()
    /**
     * Both listeners only call reloadData, and they are detached before new result sets replace
     * the old ones so replaced results stop triggering reloads.
     */
    lateinit var outfitsListener: RealmChangeListener<RealmResults<Outfit2>>
    lateinit var occasionsListener: RealmChangeListener<RealmResults<Occasion>>
    lateinit var outfitResults: RealmResults<Outfit2>
    lateinit var occasionResults: RealmResults<Occasion>
    /**
     * Queried only while the outfit sort key is WearDays or LastWornAt, so changes to Event
     * records reload the list only under those keys.
     */
    lateinit var wearLogResults: RealmResults<Event>
    /**
     * Becomes true after onBeforeReload first builds the data and is not reset here; until then
     * getSelection blanks the empty-view text.
     */
    var loaded = false

    companion object {
        /**
         * The single view type getViewType reports for every row.
         */
        const val DEFAULT_VIEW_TYPE = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent in onCreate, so the binding exists before onCreateView asks
        // for its root.
        val view = layoutInflater.inflate(R.layout.fragment_stylebook, null, false)
        // Fails fast with the resource name if the layout lacks the container the child list
        // fragment is put into.
        if (ViewBindings.findChildViewById<FrameLayout>(view, R.id.childFragmentContainer) == null) {
            val resourceName = view.resources.getResourceName(R.id.childFragmentContainer)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        // The root of fragment_stylebook must be a FrameLayout for this cast to succeed.
        binding = FrameBinding(view as FrameLayout, 1)

        // Created once and kept in fields so the same instances can be removed in onBeforeReload
        // and onDestroy.
        outfitsListener = RealmChangeListener { reloadData() }
        occasionsListener = RealmChangeListener { reloadData() }

        // Registered in onCreate and unregistered in onDestroy, so messages reach this fragment
        // across the whole instance lifetime, also while its view is absent.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each result set stays uninitialized if no reload ever ran, hence the isInitialized
        // checks before removing listeners.
        if (this::outfitResults.isInitialized) {
            outfitResults.removeChangeListener(outfitsListener)
        }
        if (this::occasionResults.isInitialized) {
            occasionResults.removeChangeListener(occasionsListener)
        }
        if (this::wearLogResults.isInitialized) {
            // Its listener is an inline lambda with no stored reference, so all listeners are
            // removed instead of one.
            wearLogResults.removeAllChangeListeners()
        }
        EventBus.getDefault().unregister(this)
    }

    /**
     * ThreadMode.MAIN delivers these messages on the main thread, so reloads and adapter refreshes
     * triggered here run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.type) {
            MessageType.RealmChanged -> {
                reloadPosted = true
                reloadData()
            }
            MessageType.HomeUIChanged -> {
                // Only re-binds the adapter with no new query, and only for the Outfit tab; a reload
                // still pending (another screen in front) is left for onResume.
                if (event.value == ContentType.Outfit.value && !needsReload) {
                    loadData()
                }
            }
            MessageType.HomeEmptyVisibilityChanged -> {
                // Only the Outfit tab's empty-visibility change causes a full reload here.
                if (event.value == ContentType.Outfit.value) {
                    reloadData()
                }
            }
            MessageType.SettingSeasonChanged -> {
                // The season setting feeds both outfit queries in onBeforeReload, so a change
                // needs a full reload.
                reloadData()
            }
            else -> {
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // replace keeps a single list fragment in the container if the view is created again.
        childFragmentManager.beginTransaction()
            .replace(R.id.childFragmentContainer, listFragment)
            .commit()
    }

    /**
     * Refreshes the child adapter from data already built without querying; clearing needsReload
     * lets later HomeUIChanged messages take this path.
     */
    override fun loadData() {
        listFragment.refreshAdapter()
        needsReload = false
    }

    override fun onBeforeReload() {
        // Outfit query used only to hold the change listener; it is filtered by season but not by
        // occasion.
        val outfitsQuery = DBHelper.getCurrentRealm().where(Outfit2::class.java)
        // With no seasons selected the query stays unfiltered. Otherwise each selected season adds
        // one alternative inside a group and or() joins them; for example seasons [-1, 2] give
        // (seasonsString null or empty) or the clause built from "2".
        SharedPreferencesUtils.settingSeasons2.let {
            if (it.isNotEmpty()) {
                // Match any of the selected seasons; -1 stands for outfits without a season
                outfitsQuery.beginGroup()
                it.forEachIndexed { index, season ->
                    if (index > 0) {
                        outfitsQuery.or()
                    }
                    // The extra or() keeps the null and empty checks as two alternatives of the
                    // same group.
                    if (season == -1) {
                        outfitsQuery.isNull("seasonsString")
                        outfitsQuery.or()
                        outfitsQuery.isEmpty("seasonsString")
                    } else if (season == Season.All.value) {
                        val allSeasons =
                            arrayListOf(Season.Spring, Season.Summer, Season.Autumn, Season.Winter)
                        outfitsQuery.i("seasonsString", Season.toSeasonsString(allSeasons))
                    } else {
                        outfitsQuery.c(season.toString())
                    }
                }
                outfitsQuery.endGroup()
            }
        }
        // The old result sets lose their listeners before the fields are reassigned; otherwise
        // they would keep calling reloadData.
        if (this::outfitResults.isInitialized) {
            outfitResults.removeChangeListener(outfitsListener)
        }
        if (this::occasionResults.isInitialized) {
            occasionResults.removeChangeListener(occasionsListener)
        }
        // Sorted by position descending, so higher positions come first.
        outfitResults = outfitsQuery.findAll().sort("position", Sort.DESCENDING)

        // All occasions, lowest position first; this is the row order after the pseudo row.
        occasionResults =
            DBHelper.getCurrentRealm().where(Occasion::class.java).findAll().sort("position", Sort.ASCENDING)

        // Outfits that are not assigned to any occasion
        val filteredListQuery =
            DBHelper.getCurrentRealm().where(Outfit2::class.java).isEmpty("occasions")
        // Same season grouping as above, layered on the isEmpty("occasions") condition so
        // unassigned outfits follow the setting too.
        SharedPreferencesUtils.settingSeasons2.let {
            if (it.isNotEmpty()) {
                filteredListQuery.beginGroup()
                it.forEachIndexed { index, season ->
                    if (index > 0) {
                        filteredListQuery.or()
                    }
                    if (season == -1) {
                        filteredListQuery.isNull("seasonsString")
                        filteredListQuery.or()
                        filteredListQuery.isEmpty("seasonsString")
                    } else if (season == Season.All.value) {
                        val allSeasons =
                            arrayListOf(Season.Spring, Season.Summer, Season.Autumn, Season.Winter)
                        filteredListQuery.i("seasonsString", Season.toSeasonsString(allSeasons))
                    } else {
                        filteredListQuery.c(season.toString())
                    }
                }
                filteredListQuery.endGroup()
            }
        }

        // Copied into a list, so which outfits it holds stays fixed until the next reload.
        allOutfits = filteredListQuery.findAll().sort("position", Sort.DESCENDING).toList()

        val occasions = mutableListOf<Occasion>()
        // The pseudo row appears only when some outfit lacks an occasion, and it is added before
        // every real occasion.
        if (allOutfits.isNotEmpty()) {
            // Pseudo occasion with id -1 that groups the outfits without an occasion
            val noOccasions =
                Occasion(-1, getFormattedString(R.string.no_occasion_title), -1)
            occasions.add(noOccasions)
        }
        // An occasion whose queryClothes() is empty is dropped unless the show-empty-occasion
        // setting is on.
        occasions.addAll(occasionResults.filter {
            SharedPreferencesUtils.outfitHomeShowEmptyOccasion2 || it.queryClothes().isNotEmpty()
        })
        occasionItems = occasions

        // Attached to the freshly queried result sets; the listeners were detached from the
        // previous ones above.
        outfitResults.addChangeListener(outfitsListener)
        occasionResults.addChangeListener(occasionsListener)

        loaded = true

        if (this::wearLogResults.isInitialized) {
            wearLogResults.removeAllChangeListeners()
        }
        // Under any other sort key the old Event listeners are removed and none is added.
        if (SortState.factory.load(ContentType.Outfit).key in listOf(SortKey.WearDays, SortKey.LastWornAt)) {
            wearLogResults = DBHelper.getCurrentRealm().where(Event::class.java).findAll()
            wearLogResults.addChangeListener { _ ->
                reloadData()
            }
        }
    }

    override fun getCount(): Int {
        return occasionItems.size
    }

    override fun getViewType(position: Int): Int {
        return DEFAULT_VIEW_TYPE
    }

    /**
     * Opens OutfitsActivity for the tapped row; a non-null item argument replaces the row's
     * occasion, and season filtering is copied only when seasons are selected.
     */
    override fun setItem(position: Int, item: RealmObject?) {
        var targetItem: Occasion? = occasionItems[position]
        if (item != null) {
            targetItem = item as Occasion
        }
        val context = requireContext()

        val filter = OutfitFilter()
        SharedPreferencesUtils.settingSeasons2.let {
            if (it.isNotEmpty()) {
                filter.seasons = ArrayList(it)
            }
        }
        if (targetItem != null) {
            filter.occasions = arrayListOf(targetItem)
            filter.sortOrder = SortState.factory.load(ContentType.Outfit)
        }
        // The filter travels through GlobalCache, not the intent, so it is stored before the
        // activity starts.
        GlobalCache.outfitFilter = filter
        StorageHelpers.startActivityOf(context, OutfitsActivity::class.java)
    }

    override fun getItem(position: Int): RealmObject {
        return occasionItems[position]
    }

    /**
     * Returns the row's outfit count rather than an identifier: allOutfits' size for the pseudo
     * row, otherwise the size of the occasion's queryClothes().
     */
    override fun getItemId(position: Int): Int {
        return if (occasionItems[position].id == -1) {
            allOutfits.size
        } else {
            occasionItems[position].queryClothes().size
        }
    }

    /**
     * itemRow picks the occasion and columnIndex the outfit in its sorted list, so each call runs
     * getOutfits again; a column past the list's end throws IndexOutOfBoundsException.
     */
    override fun formatRange(columnIndex: Int, itemRow: Int): String? {
        val outfit = getOutfits(itemRow)[columnIndex]
        return outfit?.name
    }

    /**
     * The pseudo row passes null as the occasion; a real row passes itself.
     */
    override fun onAddClicked(position: Int) {
        val item = occasionItems[position]
        val activity = requireActivity()
        if (item.id == -1) {
            AddContentHelper.showAddOutfitOptions(activity, null)
        } else {
            AddContentHelper.showAddOutfitOptions(activity, item)
        }
    }

    /**
     * This flag and the two below each read a separate outfit home list setting on every call,
     * with no caching.
     */
    override fun isReadOnly(): Boolean {
        return SharedPreferencesUtils.outfitHomeListContentFill2
    }

    override fun isSelectable(): Boolean {
        return SharedPreferencesUtils.outfitHomeListMultipleColumns2
    }

    override fun isMultiSelect(): Boolean {
        return SharedPreferencesUtils.outfitHomeListShowBorder2
    }

    /**
     * Falls back to the occasion's note when it has no item or the item's name is null.
     */
    override fun getSubtitle(position: Int): String? {
        val item = occasionItems[position]
        val rep = item.item
        return rep?.name ?: item.note
    }

    /**
     * Only the pseudo row, id -1, reports false.
     */
    override fun isItemSelected(position: Int): Boolean {
        return occasionItems[position].id != -1
    }

    /**
     * Selecting a row has no effect here.
     */
    override fun selectAt(position: Int) {
    }

    override fun getLabel(index: Int): String {
        return occasionItems[index].name
    }

    /**
     * Before the first load the empty view gets a blank title and message, so no empty-state text
     * shows until data has been built.
     */
    override fun getSelection(): EmptyViewConfig {
        val config = EmptyViewConfig(EmptyViewType.Outfit, true)
        if (!loaded) {
            config.title = ""
            config.message = ""
        }
        return config
    }

    /**
     * Opens ComposeOutfitActivity in single mode on the outfits of row toIndex, starting at index
     * fromIndex, with the extra passed through GlobalCache.
     */
    override fun swapItems(fromIndex: Int, toIndex: Int) {
        val outfits = ArrayList(getOutfits(toIndex))
        val activity = requireActivity()
        ComposeOutfitIntentExtra(ComposeOutfitMode.Single).also { extra ->
            extra.outfits = outfits
            extra.index = fromIndex
            GlobalCache.composeOutfitIntentExtra = extra
            ComposeOutfitActivity.start(activity)
        }
    }

    /**
     * Moves the occasion at fromIndex to the position held by the one at toIndex, writes all
     * changes in one transaction, then reloads.
     */
    override fun moveItem(fromIndex: Int, toIndex: Int) {
        val fromItem = occasionItems[fromIndex]
        val toItem = occasionItems[toIndex]
        val fromPosition = fromItem.position
        val toPosition = toItem.position
        val realm = DBHelper.getCurrentRealm()
        // Equal positions skip the transaction but still reload.
        if (fromPosition != toPosition) {
            // The occasion to move is fetched through StorageHelpers.queryValue using fromPosition
            // and the position field.
            val target = StorageHelpers.queryValue(
                fromPosition,
                realm.where(Occasion::class.java),
                "position"
            ) as RealmModel?
            if (target !is Positioned) {
                throw IllegalArgumentException("The target is not movable")
            }
            // Shift the occasions between both positions by one, then place the target
            realm.executeTransaction { transactionRealm ->
                val offset: Int
                val list: MutableList<RealmModel>
                // The offset follows the direction: moving from position 2 to 5 gives -1 for the
                // shifted occasions, from 5 to 2 gives +1.
                if (fromPosition < toPosition) {
                    offset = -1
                    val query = transactionRealm.where(Occasion::class.java)
                    query.q(fromPosition)
                    query.D(toPosition)
                    list = query.findAll().toMutableList<RealmModel>()
                } else {
                    offset = 1
                    val query = transactionRealm.where(Occasion::class.java)
                    query.s(toPosition)
                    query.B(fromPosition)
                    list = query.findAll().toMutableList<RealmModel>()
                }
                val changedItems = ArrayList<Any?>()
                for (model in list) {
                    if (model is Positioned) {
                        ItemOrderHelper.shiftPosition(model, offset)
                        if (model is ColorTag) {
                            model.`realmGet$tagLinks`()?.toList()?.let { changedItems.addAll(it) }
                        }
                    }
                }
                // The target's position is written after the others are shifted, and the target
                // joins list so that every changed model goes to U together.
                target.setPosition(toPosition)
                if (target is ColorTag) {
                    target.`realmGet$tagLinks`()?.toList()?.let { changedItems.addAll(it) }
                }
                list.add(target)
                transactionRealm.U(list)
            }
        }
        // Reloads even when nothing moved, rebuilding the rows from the database.
        reloadData()
    }

    /**
     * Returns the row's outfits ordered by the outfit SortState. The base order is position
     * descending; Manual keeps it, CreatedAt and Album re-sort in Realm, PurchasedAt splits by
     * date, and the other keys use in-memory comparators, where the stable sortedWith keeps
     * position order among ties.
     */
    fun getOutfits(position: Int): List<Outfit2> {
        val occasion = occasionItems[position]
        // The pseudo row re-queries by the ids captured in allOutfits, so an outfit deleted since
        // the last reload drops out, while new unassigned outfits wait for the next reload.
        val results = if (occasion.id == -1) {
            val realm = DBHelper.getCurrentRealm()
            realm.where(Outfit2::class.java)
                .`in`("id", allOutfits.map { it.id }.toTypedArray())
                .findAll()
        } else {
            @Suppress("UNCHECKED_CAST")
            (occasion.queryClothes() as RealmResults<Outfit2>)
        }
        val sortState = SortState.factory.load(ContentType.Outfit)
        return results.sort("position", Sort.DESCENDING).run {
            when (sortState.key) {
                SortKey.Manual -> this.toList()
                SortKey.CreatedAt -> this.sort(
                    "createTime",
                    if (sortState.dir == SortDir.Asc) Sort.ASCENDING else Sort.DESCENDING
                ).toList()
                // Name and Category wrap a base comparator in a fallback that runs only on ties.
                SortKey.Name -> sortedWith(NameFallbackComparator(NameComparator()))
                SortKey.Category -> sortedWith(CategoryFallbackComparator(CategoryComparator()))
                // Compares up to four sources entries by sort order: a missing first entry counts
                // as MAX_VALUE and sorts last, missing later entries count as -1 and sort first.
                // For example [3] against [3, 1] compares -1 with 1, so the single-source value
                // comes first.
                SortKey.Color -> sortedWith(compareBy<Any?>({
                    val item = it as Item2
                    if (item.sources.isNotEmpty()) {
                        item.sources[0]!!.getSortOrder()
                    } else {
                        Integer.MAX_VALUE
                    }
                }, {
                    val item = it as Item2
                    if (item.sources.size > 1) {
                        item.sources[1]!!.getSortOrder()
                    } else {
                        -1
                    }
                }, {
                    val item = it as Item2
                    if (item.sources.size > 2) {
                        item.sources[2]!!.getSortOrder()
                    } else {
                        -1
                    }
                }, {
                    val item = it as Item2
                    if (item.sources.size > 3) {
                        item.sources[3]!!.getSortOrder()
                    } else {
                        -1
                    }
                }))
                // For each of these keys the direction picks an ascending or a descending
                // comparator; any direction other than Asc takes the descending one.
                SortKey.Price -> {
                    when (sortState.dir) {
                        SortDir.Asc -> sortedWith(PriceAscComparator())
                        else -> sortedWith(PriceDescComparator())
                    }
                }
                SortKey.PurchasedAt -> {
                    when (sortState.dir) {
                        SortDir.Asc -> {
                            val keepData =
                                sort("purchaseDate", Sort.ASCENDING).toList()

                            // Outfits with a purchase date are sorted ascending, and those without
                            // one are appended after them with no date sort applied.
                            val dateExist =
                                where().not().isNull("purchaseDate").sort(
                                    "purchaseDate",
                                    Sort.ASCENDING
                                )
                                    .findAll()

                            val dateNotExist =
                                where().isNull("purchaseDate")
                                    .findAll()

                            // Outfits with a purchase date first, the rest after them
                            val resultList = mutableListOf<Outfit2>()
                            resultList.addAll(dateExist)
                            resultList.addAll(dateNotExist)
                            resultList.toList()
                        }

                        else -> sort(
                            "purchaseDate",
                            Sort.DESCENDING
                        ).toList()
                    }
                }
                SortKey.WearDays -> {
                    when (sortState.dir) {
                        SortDir.Asc -> sortedWith(WearDaysAscComparator())
                        else -> sortedWith(WearDaysDescComparator())
                    }
                }
                SortKey.LastWornAt -> {
                    when (sortState.dir) {
                        SortDir.Asc -> sortedWith(LastWornAtAscComparator())
                        else -> sortedWith(LastWornAtDescComparator())
                    }
                }
                SortKey.OutfitCount -> {
                    when (sortState.dir) {
                        SortDir.Asc -> sortedWith(OutfitCountAscComparator())
                        else -> sortedWith(OutfitCountDescComparator())
                    }
                }
                SortKey.CPW -> {
                    when (sortState.dir) {
                        SortDir.Asc -> sortedWith(CostPerWearAscComparator())
                        else -> sortedWith(CostPerWearDescComparator())
                    }
                }
                SortKey.WearRatio -> {
                    when (sortState.dir) {
                        SortDir.Asc -> sortedWith(WearRatioAscComparator())
                        else -> sortedWith(WearRatioDescComparator())
                    }
                }
                SortKey.Album -> {
                    // Sorted in Realm by the position of the outfit's album, lowest first.
                    sort("album.position", Sort.ASCENDING).toList()
                }
                else -> this.toList()
            }
        }
    }
}
