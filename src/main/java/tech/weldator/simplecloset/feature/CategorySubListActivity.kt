/*
 * Lists one Category's SubCategory rows as sections in a HomeListFragment, acting as that
 * fragment's ContentListDataSource. onCreate loads the Category from the "id" intent extra,
 * installs the fragment, creates the Realm change listeners and schedules reloadData. reloadData
 * rebuilds displayItems and re-attaches those listeners, so later Realm changes call it again.
 * getSectionItems orders one section's Items by the saved SortState for items, using the
 * comparators declared in this class, and moveItem reorders rows through a Realm transaction.
 * Picture results and menu actions pass their data to other screens through GlobalCache and
 * intents.
 */
package tech.weldator.simplecloset.feature

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmModel
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.Sort

import app.callbacks.ComposeItemIntentExtra
import app.callbacks.ContentListDataSource
import app.callbacks.OptionIntentExtra

import app.closet.support.GlobalCache

import tech.weldator.simplecloset.databinding.ActivityCategorySubListBinding

import app.model.SortState

import app.model2.Subcategory as Category
import app.model2.ColorTag
import app.model2.Event
import app.model2.Item2 as Item
import app.model2.Outfit2 as Outfit
import app.model2.Positioned
import app.model2.Item as SubCategory

import emptyview.EmptyViewConfig

import appstate.MessageEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.MessageType
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.enums.CustomType
import tech.weldator.simplecloset.enums.EmptyViewType
import tech.weldator.simplecloset.enums.PictureRequestCode
import tech.weldator.simplecloset.enums.TagGroupType
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.models.SortDir
import tech.weldator.simplecloset.models.SortKey
import tech.weldator.simplecloset.utils.AddContentHelper
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.Router
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.runSoon

class CategorySubListActivity : BaseActivity(), ContentListDataSource {
    companion object

    private lateinit var binding: ActivityCategorySubListBinding
    /**
     * Set once in onCreate; reloadData returns early once this object is no longer valid in Realm.
     */
    lateinit var category: Category
    /**
     * Live results of category.subcategoryItems, watched by categoryChangeListener; reloadData
     * detaches the listener before replacing this field.
     */
    private lateinit var subCategories: RealmResults<SubCategory>
    /**
     * Items matched by queryItemsByCategory(true); this class reads it only to attach
     * itemsChangeListener.
     */
    private lateinit var items: RealmResults<Item>
    /**
     * Items from queryItemsSorted(true); when non-empty, a row from
     * DBHelper.createNoValueSubcategory is put first in displayItems, and every row with id -1
     * reads its Items from here.
     */
    private lateinit var noCategoriesItems: RealmResults<Item>
    /**
     * Every Event in the Realm, queried only while sorting by WearDays or LastWornAt so that a
     * change to any Event refreshes the list; otherwise it stays null or keeps an older query with
     * its listeners removed.
     */
    private var wearSortResults: RealmResults<Event>? = null
    /**
     * False until the first reloadData finishes; getSelection uses it to blank the empty-view text
     * so no empty message flashes before data loads.
     */
    private var initialized = false
    private var listFragment = HomeListFragment()
    /**
     * Rows of the list, also the sections that the data-source methods index with position or
     * section.
     */
    private var displayItems: List<SubCategory> = emptyList()
    /**
     * Created in onCreate before the first reloadData runs, which needs both listeners to exist
     * when it attaches them.
     */
    private lateinit var itemsChangeListener: RealmChangeListener<RealmResults<Item>>
    private lateinit var categoryChangeListener: RealmChangeListener<RealmResults<SubCategory>>

    /**
     * Orders Items by their category's position, and an Item with no category gets Int.MAX_VALUE
     * so it sorts after all others; both arguments are cast to Item.
     */
    private class CategoryPositionComparator : Comparator<RealmModel> {
        override fun compare(o1: RealmModel?, o2: RealmModel?): Int {
            return compareValues(
                (o1 as Item).category?.position ?: Int.MAX_VALUE,
                (o2 as Item).category?.position ?: Int.MAX_VALUE
            )
        }
    }

    /**
     * Uses base first and only on a tie compares subCategory positions, with a missing subCategory
     * sorting last; SortKey.Category wraps CategoryPositionComparator in it.
     */
    private class SubCategoryPositionComparator(private val base: Comparator<RealmModel>) :
        Comparator<RealmModel> {
        override fun compare(o1: RealmModel?, o2: RealmModel?): Int {
            val c = base.compare(o1, o2)
            if (c == 0) {
                return compareValues(
                    (o1 as Item).subCategory?.position ?: Int.MAX_VALUE,
                    (o2 as Item).subCategory?.position ?: Int.MAX_VALUE
                )
            }
            return c
        }
    }

    /**
     * Keys an Item or Outfit by the DBHelper price key and anything else by 0; compareValues puts
     * a null key before any non-null one.
     */
    private class AscendingPriceComparator : Comparator<RealmModel> {
        override fun compare(o1: RealmModel?, o2: RealmModel?): Int {
            val first: Comparable<*>? = when (o1) {
                is Item -> DBHelper.getPriceSortKey(o1, Sort.ASCENDING)
                is Outfit -> DBHelper.getOutfitPriceSortKey(o1, Sort.ASCENDING)
                else -> 0
            }
            val second: Comparable<*>? = when (o2) {
                is Item -> DBHelper.getPriceSortKey(o2, Sort.ASCENDING)
                is Outfit -> DBHelper.getOutfitPriceSortKey(o2, Sort.ASCENDING)
                else -> 0
            }
            return compareValues(first, second)
        }
    }

    /**
     * Sorts high to low by computing the key of o2 first and comparing it to o1's, instead of
     * negating the ascending result.
     */
    private class DescendingPriceComparator : Comparator<RealmModel> {
        override fun compare(o1: RealmModel?, o2: RealmModel?): Int {
            val first: Comparable<*>? = when (o2) {
                is Item -> DBHelper.getPriceSortKey(o2, Sort.DESCENDING)
                is Outfit -> DBHelper.getOutfitPriceSortKey(o2, Sort.DESCENDING)
                else -> 0
            }
            val second: Comparable<*>? = when (o1) {
                is Item -> DBHelper.getPriceSortKey(o1, Sort.DESCENDING)
                is Outfit -> DBHelper.getOutfitPriceSortKey(o1, Sort.DESCENDING)
                else -> 0
            }
            return compareValues(first, second)
        }
    }

    /**
     * Counts wearDates for an Item or Outfit, so the least-worn entries come first; other types
     * count as 0.
     */
    private class AscendingWearDaysComparator : Comparator<RealmModel> {
        override fun compare(o1: RealmModel?, o2: RealmModel?): Int {
            val a: Int = when (o1) {
                is Item -> o1.wearDates.size
                is Outfit -> o1.wearDates.size
                else -> 0
            }
            val b: Int = when (o2) {
                is Item -> o2.wearDates.size
                is Outfit -> o2.wearDates.size
                else -> 0
            }
            return compareValues(a, b)
        }
    }

    /**
     * Same counts as the ascending form with the arguments swapped, so the most-worn entries come
     * first.
     */
    private class DescendingWearDaysComparator : Comparator<RealmModel> {
        override fun compare(o1: RealmModel?, o2: RealmModel?): Int {
            val a: Int = when (o2) {
                is Item -> o2.wearDates.size
                is Outfit -> o2.wearDates.size
                else -> 0
            }
            val b: Int = when (o1) {
                is Item -> o1.wearDates.size
                is Outfit -> o1.wearDates.size
                else -> 0
            }
            return compareValues(a, b)
        }
    }

    /**
     * Uses the last-worn time in milliseconds; a never-worn entry gets Long.MAX_VALUE, so e.g. a
     * time of 1000 sorts before a missing date and unworn entries come last.
     */
    private class AscendingLastWornComparator : Comparator<RealmModel> {
        override fun compare(o1: RealmModel?, o2: RealmModel?): Int {
            val a: Comparable<*> = when (o1) {
                is Item -> o1.lastWornDate?.time ?: Long.MAX_VALUE
                is Outfit -> o1.lastWornDate?.time ?: Long.MAX_VALUE
                else -> 0
            }
            val b: Comparable<*> = when (o2) {
                is Item -> o2.lastWornDate?.time ?: Long.MAX_VALUE
                is Outfit -> o2.lastWornDate?.time ?: Long.MAX_VALUE
                else -> 0
            }
            return compareValues(a, b)
        }
    }

    /**
     * Arguments are swapped and a missing date maps to 0L, so unworn entries also come last here:
     * with o1 worn at 1000 and o2 never worn, compareValues(0, 1000) is negative and o1 goes
     * first.
     */
    private class DescendingLastWornComparator : Comparator<RealmModel> {
        override fun compare(o1: RealmModel?, o2: RealmModel?): Int {
            val a: Comparable<*> = when (o2) {
                is Item -> o2.lastWornDate?.time ?: 0L
                is Outfit -> o2.lastWornDate?.time ?: 0L
                else -> 0
            }
            val b: Comparable<*> = when (o1) {
                is Item -> o1.lastWornDate?.time ?: 0L
                is Outfit -> o1.lastWornDate?.time ?: 0L
                else -> 0
            }
            return compareValues(a, b)
        }
    }

    /**
     * Orders Items by how many outfitRefs they have; a null list gives a null count, which
     * compareValues places before any number.
     */
    class AscendingOutfitCountComparator : Comparator<RealmModel> {
        override fun compare(o1: RealmModel?, o2: RealmModel?): Int {
            val a = (o1 as Item).outfitRefs?.size
            val b = (o2 as Item).outfitRefs?.size
            return compareValues(a, b)
        }
    }

    /**
     * Arguments swapped so larger counts come first; a null count lands after every number because
     * it is now the second argument.
     */
    class DescendingOutfitCountComparator : Comparator<RealmModel> {
        override fun compare(o1: RealmModel?, o2: RealmModel?): Int {
            val a = (o2 as Item).outfitRefs?.size
            val b = (o1 as Item).outfitRefs?.size
            return compareValues(a, b)
        }
    }

    /**
     * Compares the DBHelper cost-per-wear keys of two Items in ascending order.
     */
    class AscendingCostPerWearComparator : Comparator<RealmModel> {
        override fun compare(o1: RealmModel?, o2: RealmModel?): Int {
            val first = DBHelper.getCostPerWearSortKey(o1 as Item, Sort.ASCENDING)
            return compareValues(first, DBHelper.getCostPerWearSortKey(o2 as Item, Sort.ASCENDING))
        }
    }

    /**
     * Keys are built with Sort.DESCENDING and compared with o2 before o1, which gives high-to-low
     * order.
     */
    class DescendingCostPerWearComparator : Comparator<RealmModel> {
        override fun compare(o1: RealmModel?, o2: RealmModel?): Int {
            val first = DBHelper.getCostPerWearSortKey(o2 as Item, Sort.DESCENDING)
            return compareValues(first, DBHelper.getCostPerWearSortKey(o1 as Item, Sort.DESCENDING))
        }
    }

    /**
     * Compares the DBHelper wear-ratio keys of two Items in ascending order.
     */
    class AscendingWearRatioComparator : Comparator<RealmModel> {
        override fun compare(o1: RealmModel?, o2: RealmModel?): Int {
            val first = DBHelper.getWearRatioSortKey(o1 as Item, Sort.ASCENDING)
            return compareValues(first, DBHelper.getWearRatioSortKey(o2 as Item, Sort.ASCENDING))
        }
    }

    /**
     * Descending form of the wear-ratio order, built by swapping the arguments.
     */
    class DescendingWearRatioComparator : Comparator<RealmModel> {
        override fun compare(o1: RealmModel?, o2: RealmModel?): Int {
            val first = DBHelper.getWearRatioSortKey(o2 as Item, Sort.DESCENDING)
            return compareValues(first, DBHelper.getWearRatioSortKey(o1 as Item, Sort.DESCENDING))
        }
    }

    /**
     * Compares whether each name is null or empty; false orders before true, so named Items come
     * before unnamed ones.
     */
    class NameEmptyFirstComparator : Comparator<RealmModel> {
        override fun compare(o1: RealmModel?, o2: RealmModel?): Int {
            return compareValues(
                (o1 as Item).name.isNullOrEmpty(),
                (o2 as Item).name.isNullOrEmpty()
            )
        }
    }

    /**
     * Uses base first and breaks ties by lowercase name; a null name sorts before any text.
     */
    private class NameTieBreakComparator(private val base: Comparator<RealmModel>) : Comparator<RealmModel> {
        override fun compare(o1: RealmModel?, o2: RealmModel?): Int {
            val c = base.compare(o1, o2)
            if (c == 0) {
                println((o1 as Item).name?.lowercase())
                val first = o1.name?.lowercase()
                println((o2 as Item).name?.lowercase())
                val second = o2.name?.lowercase()
                return compareValues(first, second)
            }
            return c
        }
    }

    /**
     * Moves target to toPosition and shifts the SubCategory rows between the two positions by one
     * to close the gap. The query covers every SubCategory in the Realm and is not filtered by
     * category.
     */
    internal class MoveItemTransaction(
        private val fromPosition: Int,
        private val toPosition: Int,
        private val target: RealmModel
    ) : Realm.Transaction {
        override fun execute(realm: Realm) {
            val diff: Int
            val results: MutableList<RealmModel>
            // Moving down, e.g. from 2 to 5, rows at 3..5 drop to 2..4; moving up from 5 to 2,
            // rows at 2..4 rise to 3..5. In both cases the target then takes toPosition.
            if (fromPosition < toPosition) {
                diff = -1
                val query = realm.where(SubCategory::class.java)
                query.greaterThan("position", fromPosition)
                query.lessThanOrEqualTo("position", toPosition)
                results = query.findAll().toMutableList<RealmModel>()
            } else {
                diff = 1
                val query = realm.where(SubCategory::class.java)
                query.greaterThanOrEqualTo("position", toPosition)
                query.lessThan("position", fromPosition)
                results = query.findAll().toMutableList<RealmModel>()
            }
            val links = mutableListOf<RealmModel>()
            for (r in results) {
                // Rows that are not Positioned keep their position.
                if (r !is Positioned) continue
                r.position = r.position + diff
                if (r is ColorTag) {
                    val l = r.tagLinks ?: continue
                    links.addAll(l.toList())
                }
            }
            (target as Positioned).position = toPosition
            if (target is ColorTag) {
                val getTag = target.tagLinks
                if (getTag != null) {
                    links.addAll(getTag.toList())
                }
            }
            // Appended so that the target's new position is saved in the same copyToRealmOrUpdate
            // call as the shifted rows.
            results.add(target)
            realm.copyToRealmOrUpdate(results)
        }
    }

    /**
     * Returns the Items of one displayItems section in the saved item sort order. A row with id -1
     * draws from noCategoriesItems and every other row from its own queryItems(true). Each call
     * rebuilds the list, so callers get a snapshot.
     */
    fun getSectionItems(section: Int): List<Item> {
        val subCategory = displayItems[section]
        val sectionItems = if (subCategory.id == -1) {
            noCategoriesItems
        } else {
            subCategory.queryItems(true)
        }
        val sortState = SortState.forContentType(ContentType.Item)
        // Every branch starts from position descending; SortKey.Manual returns this order as it
        // is, and sortedWith is stable, so ties in the other orders keep it.
        val subItems = sectionItems.sort("position", Sort.DESCENDING)
        return when (sortState.key) {
            SortKey.Manual -> {
                subItems.toList()
            }

            SortKey.CreatedAt -> {
                subItems.sort(
                    "createTime",
                    if (sortState.dir == SortDir.Asc) Sort.ASCENDING else Sort.DESCENDING
                ).toList()
            }

            SortKey.Name -> {
                subItems.sortedWith(
                    NameTieBreakComparator(
                        NameEmptyFirstComparator()
                    )
                )
            }

            SortKey.Category -> {
                subItems.sortedWith(
                    SubCategoryPositionComparator(
                        CategoryPositionComparator()
                    )
                )
            }

            // Keys on the positions of up to the first four sources. An Item with no sources sorts
            // last, and missing later sources count as -1. For example, [3] sorts before [3, 1]
            // because the second key is -1 against 1.
            SortKey.Color -> {
                subItems.sortedWith(
                    compareBy<RealmModel>(
                        {
                            val item = it as Item
                            if (item.sources.isNotEmpty()) item.sources[0].position else Int.MAX_VALUE
                        },
                        {
                            val item = it as Item
                            if (item.sources.size > 1) item.sources[1].position else -1
                        },
                        {
                            val item = it as Item
                            if (item.sources.size > 2) item.sources[2].position else -1
                        },
                        {
                            val item = it as Item
                            if (item.sources.size > 3) item.sources[3].position else -1
                        }
                    )
                )
            }

            SortKey.Price -> {
                if (sortState.dir == SortDir.Asc) {
                    subItems.sortedWith(AscendingPriceComparator())
                } else {
                    subItems.sortedWith(DescendingPriceComparator())
                }
            }

            // The ascending branch builds its own list from two queries, while descending relies
            // only on Realm's sort.
            SortKey.PurchasedAt -> {
                if (sortState.dir == SortDir.Asc) {
                    subItems.sort("purchaseDate", Sort.ASCENDING).toList()
                    // Items with a purchase date first, in ascending order, then those without one
                    val query = subItems.where()
                    query.not()
                    query.isNull("purchaseDate")
                    query.sort("purchaseDate", Sort.ASCENDING)
                    val ascNonNull = query.findAll()
                    // Items with no purchase date are appended after the dated ones, so they
                    // always follow them in ascending order.
                    val nullQuery = subItems.where()
                    nullQuery.isNull("purchaseDate")
                    val descNull = nullQuery.findAll()
                    val list = ArrayList<Item>()
                    list.addAll(ascNonNull)
                    list.addAll(descNull)
                    list.toList()
                } else {
                    subItems.sort("purchaseDate", Sort.DESCENDING).toList()
                }
            }

            SortKey.WearDays -> {
                if (sortState.dir == SortDir.Asc) {
                    subItems.sortedWith(AscendingWearDaysComparator())
                } else {
                    subItems.sortedWith(DescendingWearDaysComparator())
                }
            }

            SortKey.LastWornAt -> {
                if (sortState.dir == SortDir.Asc) {
                    subItems.sortedWith(AscendingLastWornComparator())
                } else {
                    subItems.sortedWith(DescendingLastWornComparator())
                }
            }

            SortKey.OutfitCount -> {
                if (sortState.dir == SortDir.Asc) {
                    subItems.sortedWith(AscendingOutfitCountComparator())
                } else {
                    subItems.sortedWith(DescendingOutfitCountComparator())
                }
            }

            SortKey.CPW -> {
                if (sortState.dir == SortDir.Asc) {
                    subItems.sortedWith(AscendingCostPerWearComparator())
                } else {
                    subItems.sortedWith(DescendingCostPerWearComparator())
                }
            }

            SortKey.WearRatio -> {
                if (sortState.dir == SortDir.Asc) {
                    subItems.sortedWith(AscendingWearRatioComparator())
                } else {
                    subItems.sortedWith(DescendingWearRatioComparator())
                }
            }

            // Orders by the linked album's position, as a Realm sort on the related field.
            SortKey.Album -> {
                subItems.sort("album.position", Sort.ASCENDING).toList()
            }

            else -> {
                subItems.toList()
            }
        }
    }

    /**
     * from and to are displayItems indexes, which are turned into stored positions. The
     * SubCategory holding position1 is found with findFirst, and when both positions match nothing
     * is written, but the list still reloads.
     */
    override fun moveItem(from: Int, to: Int) {
        val item1 = displayItems[from]
        val item2 = displayItems[to]
        val position1 = item1.position
        val position2 = item2.position
        val r = DBHelper.getCurrentRealm()
        if (position1 != position2) {
            val query = r.where(SubCategory::class.java)
            query.equalTo("position", position1)
            val movable: RealmModel? = query.findFirst()
            // Stops the move by throwing when the lookup finds nothing or finds a row that is not
            // Positioned.
            if (movable !is Positioned) {
                throw IllegalArgumentException("The target is not movable")
            }
            r.executeTransaction(MoveItemTransaction(position1, position2, movable))
        }
        reloadData()
    }

    /**
     * Rebuilds the rows and re-arms the listeners, and is called from every change listener, from
     * moveItem and from the EventBus handler. The isInitialized checks cover the first call, when
     * no results exist yet.
     */
    fun reloadData() {
        if (!RealmObject.isValid(category)) return
        if (::subCategories.isInitialized) subCategories.removeChangeListener(categoryChangeListener)
        if (::items.isInitialized) items.removeChangeListener(itemsChangeListener)
        subCategories = category.subcategoryItems!!
        items = category.queryItemsByCategory(true)
        noCategoriesItems = category.queryItemsSorted(true)
        if (RealmObject.isValid(category)) {
            val newList = ArrayList<SubCategory>()
            // The row for Items with no SubCategory is only shown when such Items exist.
            if (noCategoriesItems.isNotEmpty()) {
                newList.add(DBHelper.createNoValueSubcategory(category))
            }
            val sorted = category.subcategoryItems
            if (sorted != null) {
                for (subCategory in sorted) {
                    // Unless the show-empty preference is set, SubCategories whose
                    // queryItems(true) is empty get no row.
                    if (!SharedPreferencesUtils.getItemHomeShowEmptyCategory2 && subCategory.queryItems(true).isEmpty()) {
                        continue
                    }
                    newList.add(subCategory)
                }
            }
            displayItems = newList
        }
        // Listeners are attached only after displayItems is replaced, so a callback never sees the
        // old list.
        initialized = true
        subCategories.addChangeListener(categoryChangeListener)
        items.addChangeListener(itemsChangeListener)
        wearSortResults?.removeAllChangeListeners()
        // Wear-based orders depend on Event data, so only these keys watch Events for changes.
        if (listOf(SortKey.WearDays, SortKey.LastWornAt).contains(SortState.forContentType(ContentType.Item).key)) {
            wearSortResults = DBHelper.getCurrentRealm().where(Event::class.java).findAll()
            wearSortResults?.addChangeListener(RealmChangeListener<RealmResults<Event>> { listFragment.refreshAdapter() })
        }
        listFragment.refreshAdapter()
    }

    /**
     * The id extra defaults to 0, and the !! fails at once if no Category has that id. Listeners
     * are assigned before runSoon schedules the first reloadData, and EventBus registration comes
     * last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val catID = intent.getIntExtra("id", 0)
        val r = DBHelper.getCurrentRealm().where(Category::class.java)
        r.equalTo("id", catID)
        category = r.findFirst()!!
        binding = ActivityCategorySubListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applySystemBarStyle()
        val toolbar = binding.toolbarBinding.toolbar
        toolbar.title = category.title
        setupToolbar(toolbar)
        supportFragmentManager.beginTransaction()
            .replace(R.id.childFragmentContainer, listFragment)
            .commit()
        binding.fabView.setOnClickAction {
            AddContentHelper.addContent(this, category)
        }
        itemsChangeListener = RealmChangeListener { reloadData() }
        categoryChangeListener = RealmChangeListener { reloadData() }
        runSoon { reloadData() }
        EventBus.getDefault().register(this)
    }

    /**
     * Removes every listener from all three result sets and unregisters from EventBus.
     */
    public override fun onDestroy() {
        super.onDestroy()
        if (::items.isInitialized) {
            items.removeAllChangeListeners()
        }
        if (::subCategories.isInitialized) {
            subCategories.removeAllChangeListeners()
        }
        wearSortResults?.removeAllChangeListeners()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Reloads only for HomeEmptyVisibilityChanged on item content, so the show-empty preference is
     * applied again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.type) {
            MessageType.HomeEmptyVisibilityChanged -> {
                if (event.value == ContentType.Item.value) {
                    reloadData()
                }
            }

            else -> {}
        }
    }

    /**
     * Only RESULT_OK results are used. Picker codes read the selected Uris from data, whose !!
     * fails if data is null, and the capture code reads the photo Uri from GlobalCache.themeStore.
     * Both reuse GlobalCache.composeExtra when present, reset its mode, images and item, then open
     * ComposeItemActivity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) return
        when (val code = PictureRequestCode.fromValue(requestCode)) {
            PictureRequestCode.Item, PictureRequestCode.ItemMultiple -> {
                val mode = if (code == PictureRequestCode.Item) {
                    ComposeItemMode.Single
                } else {
                    ComposeItemMode.Multiple
                }
                val results = data!!.getParcelableArrayListExtra<Uri>("extra_result_selection") as ArrayList<Uri>
                val extra = GlobalCache.composeExtra ?: ComposeItemIntentExtra()
                extra.cardMode = mode
                extra.imageUris = results
                extra.item = null
                GlobalCache.composeExtra = extra

                ComposeItemActivity.start(this)
            }

            PictureRequestCode.ItemCapture -> {

                val mode = ComposeItemMode.Single
                // Returns without opening anything when no captured photo Uri is stored.
                val i: Uri = GlobalCache.themeStore?.photoUri ?: return

                val extra = GlobalCache.composeExtra ?: ComposeItemIntentExtra()
                extra.cardMode = mode
                extra.imageUris = arrayListOf(i)
                extra.item = null
                GlobalCache.composeExtra = extra

                ComposeItemActivity.start(this)
                // Cleared after the start so the same photo is not reused by a later capture
                // result.
                GlobalCache.themeStore = null

            }

            else -> {}
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.category_sublist_tool_menu, menu)
        return true
    }

    /**
     * Returns true for the four menu ids handled here and leaves every other id to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var consumed = true
        when (item.itemId) {
            R.id.all -> {
                Router.showItems(this, category)
            }

            R.id.mode -> {
                // Flips the stored multi-column flag and redraws, since isSelectable reads that
                // flag.
                SharedPreferencesUtils.setItemHomeListMultipleColumns(!SharedPreferencesUtils.getItemHomeListMultipleColumns2)
                listFragment.refreshAdapter()
            }

            R.id.option -> {
                // Hands the Category to ManageOptionsActivity through GlobalCache rather than
                // through intent extras.
                GlobalCache.getUserStore = OptionIntentExtra(CustomType.SubCategory, category, TagGroupType.Undefined, 0)
                startActivity(Intent(this, ManageOptionsActivity::class.java))
            }

            R.id.setting -> {
                val intent = Intent(this, HomeSettingActivity::class.java)
                intent.putExtra("kContentTypeKey", ContentType.Item.value)
                startActivity(intent)
            }

            else -> consumed = super.onOptionsItemSelected(item)
        }
        return consumed
    }

    /**
     * Copies the section's Items in their current sort order and passes them with index to
     * ComposeItemActivity through GlobalCache, so index must refer to that same ordering.
     */
    override fun swapItems(index: Int, section: Int) {
        val list = ArrayList(getSectionItems(section))
        val extra = ComposeItemIntentExtra(ComposeItemMode.Single)
        extra.items = list
        extra.index = index
        extra.pendingItem = null
        GlobalCache.composeExtra = extra
        startActivity(Intent(this, ComposeItemActivity::class.java))
    }

    override fun getCount(): Int {
        return displayItems.size
    }

    /**
     * Returns the number of Items in the row, using noCategoriesItems for the id -1 row, rather
     * than any stored id.
     */
    override fun getItemId(position: Int): Int {
        val item = displayItems[position]
        val sub = if (item.id == -1) {
            noCategoriesItems.size
        } else {
            item.queryItems(true).size
        }
        return sub
    }

    override fun getItem(position: Int): RealmObject {
        return displayItems[position]
    }

    /**
     * A null value opens the row itself; otherwise value must be a SubCategory, or the cast fails.
     */
    override fun setItem(position: Int, value: RealmObject?) {
        val parent = displayItems[position]
        val item = if (value != null) {
            value as SubCategory
        } else {
            parent
        }
        Router.openItems(this, category, item)
    }

    /**
     * The id -1 row passes null, so the new content is added with no SubCategory chosen.
     */
    override fun onAddClicked(position: Int) {
        val parent = displayItems[position]
        val sel = if (parent.id == -1) {
            null
        } else {
            parent
        }
        AddContentHelper.addContent(this, category, sel)
    }

    override fun getLabel(sortRow: Int): String {
        return displayItems[sortRow].title
    }

    /**
     * Indexes the freshly sorted section, so position must follow the same sort as the list shown.
     */
    override fun formatRange(position: Int, sectionIndex: Int): String? {
        val subList = getSectionItems(sectionIndex)
        val item = subList[position]
        return item?.image
    }

    /**
     * False only for the id -1 row that collects Items without a SubCategory.
     */
    override fun isItemSelected(position: Int): Boolean {
        return displayItems[position].id != -1
    }

    /**
     * Uses the image of the row's itemRef when there is one, and otherwise falls back to the row's
     * note.
     */
    override fun getSubtitle(position: Int): String? {
        val item = displayItems[position]
        val coverItem = item.itemRef
        val image = if (coverItem == null) {
            null
        } else {
            coverItem.image
        }
        return image ?: item.note
    }

    /**
     * Before the first load the title and message are blanked, so only the Item empty-view style
     * remains.
     */
    override fun getSelection(): EmptyViewConfig {
        val config = EmptyViewConfig(EmptyViewType.Item, true)
        if (!initialized) {
            config.title = ""
            config.message = ""
        }
        return config
    }

    /**
     * The three flags below read stored preferences directly, so changes apply at the next adapter
     * refresh.
     */
    override fun isSelectable(): Boolean {
        return SharedPreferencesUtils.getItemHomeListMultipleColumns2
    }

    override fun selectAt(position: Int) {

    }

    override fun isReadOnly(): Boolean {
        return SharedPreferencesUtils.getItemHomeListContentFill2
    }

    override fun isMultiSelect(): Boolean {
        return SharedPreferencesUtils.getItemHomeListShowBorder2
    }

    /**
     * Every row uses view type 0.
     */
    override fun getViewType(position: Int): Int {
        return 0
    }
}
