/*
 * Shows search results for items, outfits or ideas, picked by a content type passed in the
 * arguments, inside a child ContentListFragment, with a sort chosen from a popup and optional
 * filter popups. onCreate picks the filter class and the saved sort, then copies the search text
 * into the filter. onStart registers a Realm change listener and calls reload, which queries
 * through the filter, orders the rows by sortState, stores them in items, updates the header and
 * refreshes the child list. The child reads the rows back through the ContentListController
 * methods (getCount, getItems2, getLayout, setItem), and setItem hands the list to a compose
 * screen through GlobalCache. contentType and filterOptions must be set in onCreate before
 * anything casts them, and reload and refreshHeader do nothing until onCreateView has set binding.
 */
package tech.weldator.simplecloset.feature

import app.callbacks.SearchPopupListener
import io.realm.RealmModel
import app.model2.Item2 as Item
import app.model2.Occasion
import app.model2.Tag
import tech.weldator.simplecloset.widget.ContentFilterCustomType
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui2.BaseFragment
import app.closet.support.GlobalCache
import app.callbacks.AscendingItemCountComparator
import app.callbacks.ItemKeyAscComparator as AscendingItemCpwComparator
import app.callbacks.AscendingItemDateNullsLastComparator
import tech.weldator.simplecloset.feature.AscendingItemFloatComparator
import app.callbacks.ItemOutfitCountComparator as AscendingItemOutfitCountComparator
import app.callbacks.AscendingItemOutfitIntComparator
import app.callbacks.BlankLastComparator
import app.callbacks.NameTieComparator as BlankLastNameComparator
import app.callbacks.CombinedWeightDescComparator
import app.callbacks.ComposeIdeaIntentExtra
import app.callbacks.ComposeItemIntentExtra
import app.callbacks.ComposeOutfitIntentExtra
import app.callbacks.ContentItemModel
import app.callbacks.ContentListController
import app.callbacks.ContentListItemModel
import app.callbacks.DbSortAscComparator
import app.callbacks.DescendingItemDateZeroComparator
import tech.weldator.simplecloset.feature.DescendingItemFloatComparator
import app.callbacks.DescendingItemDateZeroComparator as DescendingItemLastWornComparator
import app.callbacks.DescendingItemOutfitComparator
import app.callbacks.ItemOutfitCountReverseComparator as DescendingItemOutfitCountComparator
import app.callbacks.DescendingItemOutfitIntComparator
import app.callbacks.FragmentTransactionCallback
import app.callbacks.ItemComparator
import app.callbacks.ItemCountComparator
import app.callbacks.ItemEmptyComparator
import app.callbacks.ItemFloatAscendingComparator
import app.callbacks.ItemFloatDescendingAltComparator
import app.callbacks.ItemFloatDescendingComparator
import app.callbacks.ItemKeyAscComparator
import app.callbacks.ItemKeyDescComparator
import app.callbacks.ItemOutfitSortKeyComparator
import app.callbacks.ItemSecondaryKeyAscComparator
import app.callbacks.NameTieComparator
import app.callbacks.OrderComparator
import app.callbacks.SortOrderComparator as OutfitCategoryComparator
import app.callbacks.ResultCountComparator
import app.callbacks.ReverseSearchResultComparator
import app.callbacks.SearchResultComparator
import app.callbacks.SearchResultsComparator
import app.callbacks.SecondaryOrderComparator
import app.callbacks.SecondaryOrderComparator as SortOrderComparator2
import app.callbacks.ItemOutfitDateComparator as IdeaLastWornAscComparator
import app.callbacks.ItemKeyAscComparator as IdeaCpwAscComparator
import app.callbacks.ItemKeyDescComparator as IdeaCpwDescComparator
import app.callbacks.ItemSecondaryKeyAscComparator as IdeaWearRatioAscComparator
import app.callbacks.ItemEmptyComparator as SearchResultsFragmentNameComparator
import helpers.daysBetween as compare
import helpers.formatDate
import helpers.formatDate as formatShortDate
import helpers.now
import helpers.toVisibility
import helpers.today
import databinding.FragmentSearchResultsBinding
import emptyview.EmptyViewConfig
import app.model2.Item2
import app.model2.Outfit
import app.model2.Outfit2
import io.realm.Sort
import io.realm.a0_2
import io.realm.RealmObject
import io.realm.RealmResults
import app.model.ItemFilter
import app.model.OutfitFilter
import app.model.PhotoFilter
import app.model.SortState
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.ContentListLayout
import tech.weldator.simplecloset.enums.ContentListProperty
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.enums.EmptyViewType
import tech.weldator.simplecloset.extensions.formatPercent
import tech.weldator.simplecloset.extensions.formatValueWithSymbol
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.models.SortDir
import tech.weldator.simplecloset.models.SortKey
import tech.weldator.simplecloset.utils.priceInfo
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.utils.getQuantityText
import tech.weldator.simplecloset.utils.runDelayed
import tech.weldator.simplecloset.widget.ContentFilterPopup
import tech.weldator.simplecloset.widget.ContentOrderPopup
import app.ui.SortOptionItem as OrderItem
import app.ui.SortableItemSource as OrderItemsDelegate
import java.util.Date

/**
 * The fragment plays two roles: it is the controller the child ContentListFragment reads its rows
 * from, and the source of sort options for ContentOrderPopup.
 */
class SearchResultsFragment : BaseFragment(), ContentListController, OrderItemsDelegate {
    /**
     * Set in onCreateView; reload and refreshHeader check isInitialized and return early until it
     * exists.
     */
    lateinit var binding: FragmentSearchResultsBinding
    /**
     * Read from the arguments in onCreate; it decides the filter class, the comparators, the
     * column text and which compose screen setItem opens.
     */
    lateinit var contentType: ContentType
    /**
     * Created with the fragment and attached in onCreateView; reload refreshes it only once
     * isAdded is true.
     */
    val contentListFragment = ContentListFragment()
    /**
     * applySearchText copies this into the filter. In reload an empty value gives an empty result
     * for items and outfits, while the idea branch queries regardless.
     */
    var searchText: String = ""
    /**
     * The rows from the last reload, as Realm objects of the current content type; getCount,
     * getItems2 and setItem all index into this list, so their positions refer to it.
     */
    var items: List<Any> = emptyList()
    /**
     * Kept so onStop removes the same instance onStart added.
     */
    var dbListener: FragmentTransactionCallback? = null
    /**
     * Built on the first click of the order view and reused after that.
     */
    var orderPopup: ContentOrderPopup? = null
    /**
     * Built lazily by CategoryFilterClick, and only for items.
     */
    var categoryFilterPopup: ContentFilterPopup? = null
    /**
     * Built lazily by MoreFilterClick and reused on later clicks.
     */
    var moreFilterPopup: ContentFilterPopup? = null
    /**
     * Read only by refreshHeader to pick the orderIcon arrow; false selects the down arrow.
     */
    var sortAscending: Boolean = false
    /**
     * Loaded per content type in onCreate, replaced by sortBy and flipped by SortToggleClick;
     * reload reads key and dir from it on every call.
     */
    lateinit var sortState: SortState
    /**
     * Holds an ItemFilter, OutfitFilter or PhotoFilter that matches contentType; the code casts it
     * by contentType, so the two must stay in step.
     */
    lateinit var filterOptions: Any
    // False until onCreate has made the filter.
    val hasFilterOptions: Boolean get() = ::filterOptions.isInitialized

    /**
     * Order matters here: contentType comes first because the filter class and saved sort depend
     * on it, and applySearchText comes last because it writes into filterOptions.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt yields 0 when the key is missing, so the fragment should be built through
        // newInstance, which puts the value.
        contentType = ContentType.fromValue(requireArguments().getInt("contentType"))
        // Any type other than Item, Outfit or Idea throws here, so later casts of filterOptions
        // always find the class their contentType expects.
        filterOptions = when (contentType) {
            ContentType.Item -> ItemFilter()
            ContentType.Outfit -> OutfitFilter()
            ContentType.Idea -> PhotoFilter()
            else -> throw IllegalStateException("Unsupported search content type: $contentType")
        }
        // Saved per content type, so each kind of content keeps its own sort across sessions.
        sortState = SortState.factory.loadSaved(contentType)
        // Puts the search text into the filter before the first query runs.
        applySearchText()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSearchResultsBinding.inflate(inflater, container, false)
        // replace removes any fragment already in R.id.contentList before adding the list, so a
        // recreated view holds a single child.
        childFragmentManager.beginTransaction().also { tx ->
            tx.replace(R.id.contentList, contentListFragment)
            tx.commit()
        }
        // 初始化排序项和过滤项
        binding.orderView.setOnClickAction(OrderPopupClick(this))
        // Each handler keeps a reference to this fragment and reads its fields when clicked, not
        // when wired, so they see the current sort and filter.
        binding.dirButton.setOnClickAction(SortToggleClick(this))
        binding.layoutButton.setOnClickAction(SettingClick(this))
        binding.moreFilterButton.setOnClickAction(MoreFilterClick(this))
        binding.categoryFilterButton.setOnClickAction(CategoryFilterClick(this))
        // The category filter button and both dividers follow isItem, and CategoryFilterClick
        // ignores clicks for other types anyway.
        val isItem = contentType == ContentType.Item
        binding.categoryFilterButton.visibility = isItem.toVisibility(true)
        binding.categoryDivider.visibility = isItem.toVisibility(true)
        binding.moreDivider.visibility = isItem.toVisibility(true)
        // binding has just been set, so this is the first refreshHeader call that actually updates
        // the header.
        refreshHeader()
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // A new listener is made on every start and added to the Realm current at that moment.
        dbListener = FragmentTransactionCallback(this, 1)
        // The !! holds because dbListener was assigned one line above.
        DBHelper.instance.getCurrentRealm().addChangeListener(dbListener!!)
        // Runs right away so the results reflect any data that changed while the fragment was
        // stopped.
        reload()
    }

    override fun onStop() {
        if (dbListener != null) {
            // Removes the listener from whatever Realm is current at stop time.
            DBHelper.instance.getCurrentRealm().removeChangeListener(dbListener!!)
        }
        // Cleared so the next onStart builds a fresh listener.
        dbListener = null
        super.onStop()
    }

    /**
     * Rebuilds items for the current type. The query comes from the filter and is first sorted by
     * position descending. Each key then applies either a Realm field sort or an in-memory
     * sortedWith. Kotlin's sortedWith is stable, so rows a comparator treats as equal keep their
     * position-descending order: items at positions 5 and 3 with the same category stay 5 then 3.
     * Afterwards the header is redrawn and the child list is refreshed.
     */
    fun reload() {
        // Returns before onCreateView has run, because refreshHeader and the child list both need
        // the view.
        if (!::binding.isInitialized) {
            return
        }
        if (contentType == ContentType.Item) {
            // This cast holds because onCreate made an ItemFilter for the item type.
            val filter = filterOptions as ItemFilter
            items = if (searchText.isEmpty()) {
                emptyList()
            } else {
                if (sortState.key != SortKey.WearDays) {
                    // position descending is the base order; Manual returns it unchanged, and the
                    // other in-memory comparators break their ties with it.
                    val sort = (filter.buildQuery() as RealmResults<Item2>).sort("position", Sort.DESCENDING)
                    when (sortState.key) {
                        SortKey.Manual -> {
                            sort.toList()
                        }

                        // Only SortDir.Asc gives ascending here; Desc and None both sort
                        // createTime descending.
                        SortKey.CreatedAt -> {
                            val order =
                                if (sortState.dir == SortDir.Asc) Sort.ASCENDING else Sort.DESCENDING
                            sort.sort("createTime", order).toList()
                        }

                        // Category, Color, Name, Album and Manual never read sortState.dir, so the
                        // direction button has no effect for them.
                        SortKey.Category -> {
                            sort.sortedWith(SecondaryOrderComparator<Any>(OrderComparator<Any>()))
                        }

                        // compareBy tries each selector in turn: the first source's sortOrder,
                        // then the second, third and fourth. Take one item with source orders [2]
                        // and another with [2, 5]. The first keys tie at 2, and the second keys
                        // are -1 against 5, so the single-source item comes first.
                        SortKey.Color -> {
                            sort.sortedWith(compareBy(ReloadSortKey5, ReloadSortKey6,ReloadSortKey7, ReloadSortKey8))
                        }

                        SortKey.Name -> {
                            sort.sortedWith(NameTieComparator<Any>(ItemEmptyComparator<Any>()))
                        }

                        // In this when every key with a direction tests for Asc, so both Desc and
                        // None select the descending comparator.
                        SortKey.Price -> {
                            if (sortState.dir == SortDir.Asc) sort.sortedWith(DbSortAscComparator()) else sort.sortedWith(CombinedWeightDescComparator())
                        }

                        SortKey.PurchasedAt -> {
                            if (sortState.dir == SortDir.Asc) {
                                sort.sort("purchaseDate", Sort.ASCENDING).toList()
                                // 有购买日期的按升序在前，没有购买日期的排在最后
                                val sortedItems = sort.where().apply {
                                    not()
                                    isNull("purchaseDate")
                                    this.sort("purchaseDate", Sort.ASCENDING)
                                }.findAll()
                                // Rows without a purchase date come from a second query and are
                                // appended after the dated ones.
                                val nullItems = sort.where().isNull("purchaseDate").findAll()
                                (sortedItems + nullItems).toList()
                            } else {
                                // Descending is a single Realm sort, with no separate handling of
                                // missing dates.
                                sort.sort("purchaseDate", Sort.DESCENDING).toList()
                            }
                        }

                        // Asc uses ItemOutfitDateComparator, and any other direction uses the
                        // descending last-worn comparator.
                        SortKey.LastWornAt -> {
                            if (sortState.dir == SortDir.Asc) {
                                sort.sortedWith(ItemOutfitDateComparator())
                            } else {
                                sort.sortedWith(DescendingItemLastWornComparator<Any>())
                            }
                        }

                        // Outfit count ascends only for Asc; Desc and None take the descending
                        // comparator.
                        SortKey.OutfitCount -> {
                            if (sortState.dir == SortDir.Asc) {
                                sort.sortedWith(AscendingItemOutfitCountComparator())
                            } else {
                                sort.sortedWith(DescendingItemOutfitCountComparator())
                            }
                        }

                        SortKey.WearDays -> {
                            if (sortState.dir == SortDir.Asc) {
                                sort.sortedWith(AscendingItemFloatComparator())
                            } else {
                                sort.sortedWith(DescendingItemFloatComparator())
                            }
                        }

                        // Wear ratio: ascending comparator for Asc, the alternate descending one
                        // otherwise.
                        SortKey.WearRatio -> {
                            if (sortState.dir == SortDir.Asc) {
                                sort.sortedWith(ItemFloatAscendingComparator<Any>())
                            } else {
                                sort.sortedWith(ItemFloatDescendingAltComparator<Any>())
                            }
                        }

                        // Cost per wear: ascending for Asc, ItemFloatDescendingComparator
                        // otherwise.
                        SortKey.CPW -> {
                            if (sortState.dir == SortDir.Asc) {
                                sort.sortedWith(AscendingItemCpwComparator())
                            } else {
                                sort.sortedWith(ItemFloatDescendingComparator<Any>())
                            }
                        }

                        // Sorts through the linked album's position with Realm's dotted field
                        // path, always ascending.
                        SortKey.Album -> {
                            sort.sort("album.position", Sort.ASCENDING).toList()
                        }

                        else -> {
                            // Any key not listed keeps the position-descending base order.
                            sort.toList()
                        }
                    }
                } else {
                    // 穿着天数的排序依赖当前筛选条件
                    if (sortState.dir == SortDir.Asc) filter.buildQuery().sort("position", Sort.DESCENDING).sortedWith(
                        SearchResultComparator<Any>(this, filter)
                    ) else filter.buildQuery().sort("position", Sort.DESCENDING).sortedWith(
                        ReverseSearchResultComparator<Any>(this, filter)
                    )
                }
            }
        } else if (contentType == ContentType.Outfit) {
            // Mirrors the item branch, using OutfitFilter.buildQuery(null) and the outfit
            // comparators.
            val filter = filterOptions as OutfitFilter
            items = if (searchText.isEmpty()) {
                emptyList()
            } else {
                if (sortState.key != SortKey.WearDays) {
                    val sort =
                        filter.buildQuery(null).sort("position", Sort.DESCENDING)
                    when (sortState.key) {
                        SortKey.Manual -> {
                            sort.toList()
                        }

                        SortKey.CreatedAt -> {
                            val order =
                                if (sortState.dir == SortDir.Asc) Sort.ASCENDING else Sort.DESCENDING
                            sort.sort("createTime", order).toList()
                        }

                        SortKey.Category -> {
                            sort.sortedWith(SortOrderComparator2<Any>(OutfitCategoryComparator<Any>()))
                        }

                        SortKey.Color -> {
                            sort.sortedWith(compareBy(ReloadSortKey5, ReloadSortKey6, ReloadSortKey7, ReloadSortKey8))
                        }

                        SortKey.Name -> {
                            sort.sortedWith(BlankLastNameComparator<Any>(BlankLastComparator<Any>()))
                        }

                        // For price, Asc picks ItemOutfitSortKeyComparator and any other direction
                        // picks DescendingItemOutfitComparator.
                        SortKey.Price -> {
                            if (sortState.dir == SortDir.Asc) sort.sortedWith(
                                ItemOutfitSortKeyComparator<Any>()
                            ) else sort.sortedWith(DescendingItemOutfitComparator<Any>())
                        }

                        SortKey.PurchasedAt -> {
                            if (sortState.dir == SortDir.Asc) {
                                sort.sort("purchaseDate", Sort.ASCENDING).toList()
                                // 有购买日期的按升序在前，没有购买日期的排在最后
                                val sortedItems = sort.where().apply {
                                    not()
                                    isNull("purchaseDate")
                                    this.sort("purchaseDate", Sort.ASCENDING)
                                }.findAll()
                                val nullItems = sort.where().isNull("purchaseDate").findAll()
                                (sortedItems + nullItems).toList()
                            } else {
                                sort.sort("purchaseDate", Sort.DESCENDING).toList()
                            }
                        }

                        // Last worn for outfits: nulls-last ascending comparator for Asc, the
                        // descending comparator otherwise.
                        SortKey.LastWornAt -> {
                            if (sortState.dir == SortDir.Asc) {
                                sort.sortedWith(AscendingItemDateNullsLastComparator<Any>())
                            } else {
                                sort.sortedWith(DescendingItemDateZeroComparator<Any>())
                            }
                        }

                        SortKey.OutfitCount -> {
                            if (sortState.dir == SortDir.Asc) {
                                sort.sortedWith(AscendingItemOutfitCountComparator<Any>())
                            } else {
                                sort.sortedWith(DescendingItemOutfitCountComparator<Any>())
                            }
                        }

                        SortKey.WearDays -> {
                            if (sortState.dir == SortDir.Asc) {
                                sort.sortedWith(AscendingItemOutfitIntComparator<Any>())
                            } else {
                                sort.sortedWith(DescendingItemOutfitIntComparator<Any>())
                            }
                        }

                        SortKey.WearRatio -> {
                            if (sortState.dir == SortDir.Asc) {
                                sort.sortedWith(ItemSecondaryKeyAscComparator())
                            } else {
                                sort.sortedWith(ItemComparator())
                            }
                        }

                        SortKey.CPW -> {
                            if (sortState.dir == SortDir.Asc) {
                                sort.sortedWith(ItemKeyAscComparator())
                            } else {
                                sort.sortedWith(ItemKeyDescComparator())
                            }
                        }

                        SortKey.Album -> {
                            sort.sort("album.position", Sort.ASCENDING).toList()
                        }

                        else -> {
                            sort.toList()
                        }
                    }
                } else {
                    // 穿着天数的排序依赖当前筛选条件
                    if (sortState.dir == SortDir.Asc) filter.buildQuery(null).sort("position", Sort.DESCENDING).sortedWith(
                        SearchResultsComparator<Any>(this, filter)
                    ) else filter.buildQuery(null).sort("position", Sort.DESCENDING).sortedWith(
                        ResultCountComparator<Any>(this, filter)
                    )
                }
            }
        } else if (contentType == ContentType.Idea) {
            // Unlike the item and outfit branches, this one never checks searchText, so ideas are
            // queried even when the text is empty.
            items = (filterOptions as PhotoFilter).buildQuery()
                .sort("position", Sort.DESCENDING)
                .run {
                    when (sortState.key) {
                        SortKey.Manual -> {
                            toList()
                        }

                        // createTime is ascending only for Asc, otherwise descending.
                        SortKey.CreatedAt ->
                            sort(
                                "createTime",
                                if (sortState.dir == SortDir.Asc) Sort.ASCENDING else Sort.DESCENDING
                            ).toList()

                        SortKey.Name -> {
                            sortedWith(NameTiebreakComparator(SearchResultsFragmentNameComparator<Any>()))
                        }

                        SortKey.Category -> {
                            sortedWith(SecondaryIndexComparator(ItemIndexComparator()))
                        }

                        SortKey.Color -> {
                            sortedWith(compareBy(ReloadSortKey5, ReloadSortKey6, ReloadSortKey7, ReloadSortKey8))
                        }

                        SortKey.Price -> {
                            if (sortState.dir == SortDir.Asc) {
                                sortedWith(AscendingItemScoreComparator())
                            } else {
                                sortedWith(DescendingDbRankComparator())
                            }
                        }

                        SortKey.PurchasedAt -> {
                            if (sortState.dir == SortDir.Asc) {
                                // Follows the same dated-first, undated-last rule as the other
                                // branches, with the queries built on the idea results.
                                sort("purchaseDate", Sort.ASCENDING).toList()
                                // 有购买日期的按升序在前，没有购买日期的排在最后
                                val sortedItems = where().apply {
                                    not()
                                    isNull("purchaseDate")
                                    this.sort("purchaseDate", Sort.ASCENDING)
                                }.findAll()
                                val nullItems = where().isNull("purchaseDate").findAll()
                                (sortedItems + nullItems).toList()
                            } else {
                                sort("purchaseDate", Sort.DESCENDING).toList()
                            }
                        }

                        SortKey.WearDays -> {
                            if (sortState.dir == SortDir.Asc) {
                                sortedWith(ItemOutfitIntComparator())

                            } else {
                                sortedWith(ReversedItemOutfitIntComparator())
                            }
                        }

                        SortKey.LastWornAt -> {
                            if (sortState.dir == SortDir.Asc) {
                                sortedWith(IdeaLastWornAscComparator())
                            } else {
                                sortedWith(ItemOutfitDateZeroComparator())
                            }
                        }

                        SortKey.OutfitCount -> {
                            if (sortState.dir == SortDir.Asc) {
                                sortedWith(ItemCollectionSizeComparator())
                            } else {
                                sortedWith(ReversedItemCollectionSizeComparator())
                            }
                        }

                        SortKey.CPW -> {
                            if (sortState.dir == SortDir.Asc) {
                                sortedWith(IdeaCpwAscComparator())
                            } else {
                                sortedWith(IdeaCpwDescComparator())
                            }
                        }

                        SortKey.WearRatio -> {
                            if (sortState.dir == SortDir.Asc) {
                                sortedWith(IdeaWearRatioAscComparator())
                            } else {
                                sortedWith(ItemRelevanceComparator())
                            }
                        }

                        // Ideas can also be ordered by album position, the one key in
                        // getOrderItems that is only offered for ideas.
                        SortKey.Album -> {
                            sort("album.position", Sort.ASCENDING).toList()
                        }

                        else -> {
                            toList()
                        }
                    }
                }
        } else {
            // Fallback for any other content type, which onCreate already rejects.
            items = emptyList()
        }
        // The header is redrawn even when the item list is unchanged, because the sort label and
        // icons follow sortState.
        refreshHeader()
        // Skips the refresh until the transaction from onCreateView has attached the child.
        if (contentListFragment.isAdded) {
            contentListFragment.refresh()
        }
    }

    /**
     * Builds the sort menu: 12 keys for items, 5 for outfits and 3 for ideas. Each key is paired
     * with a flag that is true only for sortState.key, so with an outfit sorted by Price the third
     * entry is marked. reload handles more keys than some of these menus offer.
     */
    override fun getOrderItems(): List<OrderItem> {
        return when (contentType) {
            ContentType.Item -> listOf(SortKey.Manual, SortKey.CreatedAt, SortKey.Category, SortKey.Color, SortKey.Name, SortKey.Price, SortKey.PurchasedAt, SortKey.WearDays, SortKey.LastWornAt, SortKey.OutfitCount, SortKey.CPW, SortKey.WearRatio)
            ContentType.Outfit -> listOf(SortKey.Manual, SortKey.CreatedAt,  SortKey.Price, SortKey.WearDays, SortKey.LastWornAt)
            ContentType.Idea -> listOf(SortKey.Manual, SortKey.CreatedAt, SortKey.Album)
            else -> emptyList()
        }.map { key -> OrderItem(key, key == sortState.key) }
    }

    /**
     * Gives a newly picked key its starting direction. Price and CPW start ascending, and the
     * date, count and ratio keys start descending. Manual, Category, Color, Name and Album get
     * None, which hides dirView in refreshHeader.
     */
    override fun sortBy(key: SortKey) {
        val asc = key == SortKey.Price || key == SortKey.CPW
        val desc = key == SortKey.CreatedAt || key == SortKey.PurchasedAt || key == SortKey.LastWornAt || key == SortKey.WearDays || key == SortKey.WearRatio || key == SortKey.OutfitCount
        val newDir = when {
            asc -> SortDir.Asc
            desc -> SortDir.Desc
            else -> SortDir.None
        }
        sortState = SortState(key, newDir)
        orderPopup?.j()
        // reload is handed to runDelayed with 300, so the new sort takes effect in that callback
        // rather than inline.
        runDelayed(300) {
            reload()
        }
    }

    /**
     * Reads the layout from shared preferences on each call; ideas and any other type share the
     * idea setting. getItems2 calls it for every row.
     */
    override fun getLayout() = when (contentType) {
        ContentType.Item -> {
            ContentListLayout.fromValue(SharedPreferencesUtils.instance.getItemContentListLayout2())
        }

        ContentType.Outfit -> {
            ContentListLayout.fromValue(SharedPreferencesUtils.instance.getOutfitContentListLayout2())
        }

        else -> {
            ContentListLayout.fromValue(SharedPreferencesUtils.instance.getIdeaContentListLayout2())
        }
    }

    /**
     * Builds the empty-state config with search-specific title and description text; anything not
     * Item or Outfit uses the Idea empty view type.
     */
    override fun getAdapter(): EmptyViewConfig {
        val type = when (contentType) {
            ContentType.Item -> EmptyViewType.Item
            ContentType.Outfit -> EmptyViewType.Outfit
            else -> EmptyViewType.Idea
        }
        return EmptyViewConfig(type, true).also {
            it.title = R.string.empty_title_search.getFormattedString()
            it.description = R.string.empty_desc_search.getFormattedString()
        }
    }

    /**
     * The value comes from the per-type ContentFill preference, not from items; unknown types give
     * false.
     */
    override fun hasItems() = when (contentType) {
        ContentType.Item -> {
            SharedPreferencesUtils.instance.getItemContentListContentFill2()
        }

        ContentType.Outfit -> {
            SharedPreferencesUtils.instance.getOutfitContentListContentFill2()
        }

        ContentType.Idea -> {
            SharedPreferencesUtils.instance.getIdeaContentListContentFill2()
        }

        else -> {
            false
        }
    }

    override fun getCount(): Int {
        // The count of rows from the last reload, which stays 0 until a query has run.
        return items.size
    }

    /**
     * Turns each row into a display model. arrangeProperties gives column entries of three kinds:
     * a plain String, which in List layout becomes "-" at column 1; a single property, run through
     * textFor, where Note gives "" when null and other properties give "-" when null or empty; or
     * a list of properties, whose non-empty texts are joined with " • ". For example, the list
     * [Name, Price] for an item named "Coat" whose Price text is null gives "Coat".
     */
    override fun getItems2(): List<Any> {
        return items.mapIndexed { index, element ->
            val realmObject = element as a0_2
            val columns = ContentListSettingHelper.arrangeProperties(contentType, sortState)
                .mapIndexed { column, item ->
                    when (item) {
                        is String -> when {
                            this.getLayout() == ContentListLayout.List && column == 1 -> "-"
                            else -> item
                        }

                        is ContentListProperty -> {
                            val value = textFor(realmObject, item)
                            when (item) {
                                ContentListProperty.Note -> value ?: ""
                                else -> value?.takeIf { it.isNotEmpty() } ?: "-"
                            }
                        }

                        is List<*> -> {
                            item.filterIsInstance<ContentListProperty>()
                                .mapNotNull { property ->
                                    textFor(realmObject, property)
                                        ?.takeIf { it.isNotEmpty() }
                                }
                                .joinToString(separator = " • ")
                        }

                        else -> ""
                    }
                }
            // The second field is the item's barcode, or nameValue for both outfit classes;
            // anything null becomes "".
            val barcode = when (realmObject) {
                is Item2 -> realmObject.barcode

                is Outfit2 -> {
                    realmObject.nameValue
                }

                is Outfit -> {
                    realmObject.nameValue
                }

                else -> null
            } ?: ""
            // List layout gets ContentListItemModel and other layouts get ContentItemModel; both
            // carry index, the position setItem later receives.
            if (this.getLayout() == ContentListLayout.List) ContentListItemModel(
                columns,
                barcode,
                false,
                index,
                realmObject
            ) else ContentItemModel(columns, barcode, false, index, realmObject)
        }
    }

    /**
     * Always false for search results.
     */
    override fun isEnabled(): Boolean {
        return false
    }

    /**
     * Opens the compose screen for a tapped row. The rows of the type's model class are copied
     * into an ArrayList and placed with the position in a GlobalCache extra, and only then is the
     * activity started. position matches the filtered list only while every element of items has
     * that class.
     */
    override fun setItem(position: Int, item: RealmObject?) {
        when (contentType) {
            ContentType.Item -> {
                val context = requireContext()
                val list = items.filterIsInstance<Item2>()
                GlobalCache.composeItemIntentExtra =
                    ComposeItemIntentExtra(ComposeItemMode.Single).also {
                        it.items = ArrayList(list)
                        it.position = position
                        it.item = null
                    }
                ComposeItemActivity.start(context)
            }

            ContentType.Outfit -> {
                val context = requireContext()
                val list = items.filterIsInstance<Outfit2>()
                GlobalCache.composeOutfitIntentExtra =
                    ComposeOutfitIntentExtra(ComposeOutfitMode.Single).also {
                        it.outfits = ArrayList(list)
                        it.index = position
                    }
                ComposeOutfitActivity.start(context)
            }

            ContentType.Idea -> {
                val context = requireContext()
                val list = items.filterIsInstance<Outfit>()
                GlobalCache.composeIdeaIntentExtra =
                    ComposeIdeaIntentExtra(ComposeIdeaMode.Single).also {
                        it.ideaItems = ArrayList(list)
                        it.pageIndex = position
                    }
                ComposeIdeaActivity.start(context)
            }

            else -> {}
        }
    }

    /**
     * Does nothing, so drag moves leave items and the stored position values untouched.
     */
    override fun move(fromPosition: Int, toPosition: Int) {
    }

    override fun isSelectionMode(): Boolean {
        return false
    }

    /**
     * Items match on keyword, while outfits and ideas match on note; any other filter class is
     * left unchanged.
     */
    fun applySearchText() {
        when (val options = filterOptions) {
            is ItemFilter -> options.keyword = searchText
            is OutfitFilter -> options.note = searchText
            is PhotoFilter -> options.note = searchText
        }
    }

    /**
     * Keeps the item's dates that fall within the filter's optional dateFrom and dateTo, each
     * bound needing a non-negative result from compare. A missing bound passes every date, so with
     * no range the full collectDates list comes back. The size of the result is the WearDays
     * column count.
     */
    fun filterItemsByDate(item: Item2, options: ItemFilter): List<Date> {
        return item.collectDates().filter { date ->
            val startMatches = options.dateFrom?.let { start ->
                compare(start, date) >= 0
            } ?: true
            val endMatches = options.dateTo?.let { end ->
                compare(date, end) >= 0
            } ?: true
            startMatches && endMatches
        }
    }

    /**
     * The outfit counterpart of filterItemsByDate: it checks eventDates against startDate and
     * endDate with the same rule, and a null bound passes everything.
     */
    fun filterOutfitsByDate(outfit: Outfit2, filter: OutfitFilter): List<Date> {
        return outfit.eventDates.filter { date ->
            val startMatches = filter.startDate?.let { start ->
                compare(start, date) >= 0
            } ?: true
            val endMatches = filter.endDate?.let { end ->
                compare(date, end) >= 0
            } ?: true
            startMatches && endMatches
        }
    }

    /**
     * Returns display text for one property of a row, or null when there is nothing to show;
     * getItems2 turns null into "-" or "". Item2 maps properties by name, Outfit2 by ordinal and
     * Outfit handles only three properties.
     */
    fun textFor(item: a0_2?, property: ContentListProperty): String? {
        return when (item) {
            is Item2 -> when (property) {
                ContentListProperty.Name -> item.name
                // Brand title and category name are joined with "-", with nulls dropped: both
                // present gives "A-B", only a brand gives "A", and neither gives null.
                ContentListProperty.Category -> listOfNotNull(
                    item.brand?.title,
                    item.category?.nameValue
                ).joinToString("-").takeIf { it.isNotEmpty() }

                ContentListProperty.Location -> item.primaryTag?.readName()

                ContentListProperty.Brand -> item.photo?.nameValue

                // tags must be non-null because of !!; names are joined with the localized comma
                // string.
                ContentListProperty.Tag -> item.tags!!.joinToString(
                    R.string.punctuation_chinese_comma.getFormattedString(),
                    transform = TagNameText4
                )

                ContentListProperty.Size -> item.groups!!.joinToString(
                    R.string.punctuation_chinese_comma.getFormattedString(),
                    transform = TagNameText5
                )

                ContentListProperty.PurchaseDate -> item.purchasedAt?.formatDate()

                // Price text is produced only when size is non-empty; otherwise the column shows
                // "-".
                ContentListProperty.Price -> if (item.size.isNullOrEmpty()) null else item.formatPrice(item.priceInfo)

                ContentListProperty.LastWorn -> item.findNextDate()?.formatShortDate()

                ContentListProperty.WearDays -> {
                    // Counts only the wear dates inside the filter's range, so changing the date
                    // filter changes this number.
                    val count = filterItemsByDate(
                        item,
                        filterOptions as ItemFilter
                    ).size
                    // The count is passed both as the plural quantity and as the format argument.
                    R.plurals.days_count.getQuantityText(count, count)
                }

                // A null linked-outfit list counts as 0.
                ContentListProperty.Outfits -> R.string.content_count.getFormattedString(
                    item.getLinkedOutfits()?.size ?: 0
                )

                // Unlike WearDays, this uses every collected date, not just those in the filter
                // range; a null from convertPrice leaves the column empty.
                ContentListProperty.CPW -> {
                    if (item.size.isNullOrEmpty()
                            .not()
                    ) item.convertPrice(item.collectDates().size, false)
                        ?.let {
                            R.string.cpw_number.getFormattedString(item.formatPrice(it))
                        } else null
                }

                // Counts worn dates that fall between the purchase date and now, then divides by
                // the day span from purchase to today plus one. If compare returns 9 and 4 dates
                // qualify, 4 / 10f = 0.4 goes to formatPercent(100f). With no purchase date the
                // column is null.
                ContentListProperty.WearRatio -> {
                    val startDate = item.purchasedAt
                    if (startDate == null) {
                        null
                    } else {
                        val current = now()
                        val count = item.collectDates().count { date ->
                            val lessThanNow = (date.time - current.time <= 0)
                            lessThanNow && (date.time - startDate.time >= 0)
                        }
                        // The +1 keeps total at 1 rather than 0 when compare returns 0, so the
                        // division never divides by zero.
                        val total = compare(startDate, today()) + 1
                        (count / total.toFloat()).formatPercent(100f)
                    }
                }

                ContentListProperty.Note -> item.color

                else -> null
            }

            // 按 ContentListProperty 的序号匹配
            is Outfit2 -> when (property.ordinal) {
                // Never null: a missing total price gives the localized unavailable text instead.
                5 -> item.totalPrice
                    ?.toFloat()
                    ?.formatValueWithSymbol(DBHelper.instance.getCurrencySymbol())
                    ?: R.string.currency_rate_unavailable.getFormattedString()

                15 -> item.note

                14 -> item.occasions.joinToString(
                    R.string.punctuation_chinese_comma.getFormattedString(),
                    transform = OccasionNameText13
                )

                8 -> item.tags.joinToString(
                    R.string.punctuation_chinese_comma.getFormattedString(),
                    transform = TagNameText11
                )

                9 -> {
                    // Like the item column, this counts only event dates inside the outfit
                    // filter's range.
                    val count = filterOutfitsByDate(item, filterOptions as OutfitFilter).size
                    R.plurals.days_count.getQuantityText(count, count)
                }

                10 -> item.upcomingDate?.formatShortDate()
                else -> null
            }
            is Outfit -> when (property) {
                ContentListProperty.Tag -> item.tags.joinToString(
                    R.string.punctuation_chinese_comma.getFormattedString(),
                    transform = TagNameText14
                )
                ContentListProperty.Note -> item.note
                ContentListProperty.Album -> item.user?.nameValue
                else -> null
            }
            else -> null
        }
    }

    /**
     * Redraws the sort label and arrow, shows dirView only when the direction is not None, sets
     * the asc or desc icon, and marks the filter buttons as active. A filter counts as active when
     * hasFilters(true) or isEffective(true) returns true.
     */
    fun refreshHeader() {
        if (!::binding.isInitialized) {
            return
        }
        binding.orderLabel.text = sortState.key.text()
        binding.orderIcon.setImageResource(
            if (sortAscending) R.drawable.icon_sort_arrow_up else R.drawable.icon_sort_arrow_down
        )
        binding.dirView.visibility = (sortState.dir != SortDir.None).toVisibility(true)
        if (sortState.dir != SortDir.None) {
            binding.dirButton.setImageResource(
                if (sortState.dir == SortDir.Asc) R.drawable.icon_sort_list_asc else R.drawable.icon_sort_list_desc
            )
        }
        val moreActive = when (val options = filterOptions) {
            is ItemFilter -> options.hasFilters(true)
            is OutfitFilter -> options.isEffective(true)
            is PhotoFilter -> options.isEffective(true)
            else -> false
        }
        binding.moreFilterButton.setImageResource(
            if (moreActive) R.drawable.icon_sort_filter_more_active else R.drawable.icon_sort_filter_more
        )
        if (contentType == ContentType.Item) {
            // The category icon is active when any category or subcategory is selected, and it is
            // checked only for items.
            val categoryActive = (filterOptions as ItemFilter).categorySubCategories.isNotEmpty()
            binding.categoryFilterButton.setImageResource(
                if (categoryActive) R.drawable.icon_sort_filter_category_active else R.drawable.icon_sort_filter_category
            )
        }
    }

    /**
     * Sort key for the first source's sortOrder. sources must be non-null because of !!; only the
     * first element is read.
     */
    internal object ReloadSortKey5 : Function1<RealmModel, Comparable<*>> {
        override fun invoke(it: RealmModel): Comparable<*> {
            val item = it as Item
            // Items without any source sort last
            return if (item.sources!!.isNotEmpty()) {
                item.sources!![0]!!.sortOrder
            } else {
                Int.MAX_VALUE
            }
        }
    }

    /**
     * Second source's sortOrder, or -1 when there is none, so an item with fewer sources comes
     * before one that shares its earlier keys but has more.
     */
    internal object ReloadSortKey6 : Function1<RealmModel, Comparable<*>> {
        override fun invoke(it: RealmModel): Comparable<*> {
            val item = it as Item
            return if (item.sources!!.size > 1) {
                item.sources!![1]!!.sortOrder
            } else {
                -1
            }
        }
    }

    /**
     * Third source's sortOrder, or -1 when there are fewer than three.
     */
    internal object ReloadSortKey7 : Function1<RealmModel, Comparable<*>> {
        override fun invoke(it: RealmModel): Comparable<*> {
            val item = it as Item
            return if (item.sources!!.size > 2) {
                item.sources!![2]!!.sortOrder
            } else {
                -1
            }
        }
    }

    /**
     * Fourth source's sortOrder, or -1 when there are fewer than four; compareBy stops here, so
     * later sources never affect the order.
     */
    internal object ReloadSortKey8 : Function1<RealmModel, Comparable<*>> {
        override fun invoke(it: RealmModel): Comparable<*> {
            val item = it as Item
            return if (item.sources!!.size > 3) {
                item.sources!![3]!!.sortOrder
            } else {
                -1
            }
        }
    }

    /**
     * Compares items by their brand's sortOrder; both arguments are cast to Item.
     */
    internal class ItemIndexComparator<T> : Comparator<T> {
        override fun compare(
            a: T,
            b: T,
        ): Int {
            // Items without a brand sort last
            val brandA = (a as Item).brand
            val keyA = brandA?.sortOrder ?: Int.MAX_VALUE
            val brandB = (b as Item).brand
            return compareValues(keyA, brandB?.sortOrder ?: Int.MAX_VALUE)
        }
    }

    /**
     * Uses the wrapped comparator first and, only on a tie, compares lowercased priceText.
     * compareValues places null before any text, and case-only differences such as "Coat" and
     * "coat" stay tied, so the stable sort keeps their earlier order.
     */
    internal class NameTiebreakComparator<T>(
        val comparator: Comparator<T>,
    ) : Comparator<T> {
        override fun compare(
            a: T,
            b: T,
        ): Int {
            var result = comparator.compare(a, b)
            if (result == 0) {
                val itemA = a as Item
                println(itemA.priceText?.lowercase())
                val keyA = itemA.priceText?.lowercase()
                val itemB = b as Item
                println(itemB.priceText?.lowercase())
                val keyB = itemB.priceText?.lowercase()
                result = compareValues(keyA, keyB)
            }
            return result
        }
    }

    /**
     * Keys come from DBHelper.getWearRatioSortKey with Sort.DESCENDING. Because the arguments are
     * swapped, a null key for a would make compareValues put a after b.
     */
    internal class ItemRelevanceComparator<T> : Comparator<T> {
        override fun compare(
            a: T,
            b: T,
        ): Int {
            val sort = Sort.DESCENDING
            // Descending order: b's key is compared against a's
            val keyB = DBHelper.getWearRatioSortKey(b as Item, sort)
            return compareValues(keyB, DBHelper.getWearRatioSortKey(a as Item, sort))
        }
    }

    /**
     * A tie in the wrapped comparator falls back to the category's position, and a missing
     * category becomes Int.MAX_VALUE and goes after all others.
     */
    internal class SecondaryIndexComparator<T>(
        val comparator: Comparator<T>,
    ) : Comparator<T> {
        override fun compare(
            a: T,
            b: T,
        ): Int {
            var result = comparator.compare(a, b)
            if (result == 0) {
                val categoryA = (a as Item).category
                val keyA = categoryA?.position ?: Int.MAX_VALUE
                val categoryB = (b as Item).category
                result = compareValues(keyA, categoryB?.position ?: Int.MAX_VALUE)
            }
            return result
        }
    }

    /**
     * Builds each key by model type: cost per wear for Item, outfit price for Outfit2 and 0 for
     * anything else, then compares them with compareValues.
     */
    internal class ItemOutfitKeyComparator<T> : Comparator<T> {
        override fun compare(
            a: T,
            b: T,
        ): Int {
            val modelA = a as RealmModel
            val keyA: Comparable<*> = if (modelA is Item) {
                DBHelper.getCostPerWearSortKey(modelA, Sort.ASCENDING)
            } else if (modelA is Outfit2) {
                DBHelper.getOutfitPriceSortKey(modelA, Sort.ASCENDING)
            } else {
                0
            }
            val modelB = b as RealmModel
            val keyB: Comparable<*> = if (modelB is Item) {
                DBHelper.getCostPerWearSortKey(modelB, Sort.ASCENDING)
            } else if (modelB is Outfit2) {
                DBHelper.getOutfitPriceSortKey(modelB, Sort.ASCENDING)
            } else {
                0
            }
            return compareValues(keyA, keyB)
        }
    }

    /**
     * Used as a joinToString transform; each of these name objects returns readName() for its
     * element.
     */
    private object OccasionNameText13 : Function1<Occasion, CharSequence> {
        override fun invoke(it: Occasion): CharSequence {
            return it.readName()
        }
    }

    private object TagNameText11 : Function1<Tag, CharSequence> {
        override fun invoke(it: Tag): CharSequence {
            return it.readName()
        }
    }

    private object TagNameText4 : Function1<Tag, CharSequence> {
        override fun invoke(it: Tag): CharSequence {
            return it.readName()
        }
    }

    private object TagNameText5 : Function1<Tag, CharSequence> {
        override fun invoke(it: Tag): CharSequence {
            return it.readName()
        }
    }

    private object TagNameText14 : Function1<Tag, CharSequence> {
        override fun invoke(it: Tag): CharSequence {
            return it.readName()
        }
    }

    /**
     * On the first click it builds the order popup, anchored at the parent of orderView and given
     * a SearchPopupListener, and stores it on the fragment. The popup receives the fragment as its
     * OrderItemsDelegate, so its entries come from getOrderItems. Later clicks reuse the stored
     * popup.
     */
    private class OrderPopupClick(
        val fragment: SearchResultsFragment,
    ) : Function1<View, Unit> {
        override fun invoke(it: View) {
            if (fragment.orderPopup == null) {
                val builder = ContentOrderPopup.createBuilder(fragment.requireContext(), fragment.binding.orderView.parent as View)
                builder.a.h = SearchPopupListener(fragment)
                val popup = ContentOrderPopup(fragment.requireContext(), fragment)
                builder.asCustom(popup)
                fragment.orderPopup = popup
            }
            fragment.orderPopup?.y()
        }
    }

    /**
     * Flips the direction and saves it per content type, so the choice outlasts this screen, then
     * reloads; refresh is also called directly afterwards.
     */
    private class SortToggleClick(
        val fragment: SearchResultsFragment,
    ) : Function1<View, Unit> {
        override fun invoke(it: View) {
            fragment.sortState.toggleDirection()
            fragment.sortState.save(fragment.contentType)
            fragment.reload()
            fragment.contentListFragment.refresh()
        }
    }

    /**
     * Opens the content list settings for this type; getLayout and hasItems read the resulting
     * preferences on their next call.
     */
    private class SettingClick(
        val fragment: SearchResultsFragment,
    ) : Function1<View, Unit> {
        override fun invoke(it: View) {
            ContentListSettingActivity.start(fragment.requireContext(), fragment.contentType)
        }
    }

    /**
     * The more-filter popup is built once with the fragment's filterOptions, and its change
     * callback reloads.
     */
    private class MoreFilterClick(
        val fragment: SearchResultsFragment,
    ) : Function1<View, Unit> {
        override fun invoke(it: View) {
            if (fragment.moreFilterPopup == null) {
                val popup = ContentFilterPopup.createInstance(fragment.requireContext(), fragment.contentType, fragment.filterOptions)
                popup.filterChangedCallback = MoreFilterChanged(fragment)
                fragment.moreFilterPopup = popup
            }
            val popup = fragment.moreFilterPopup
            if (popup != null) {
                // Recomputed on every click: the date range header is offered only while sorting
                // by WearDays, whose counts depend on the filter's dates.
                popup.headerDataItems = if (fragment.sortState.key == SortKey.WearDays) listOf(ContentFilterCustomType.DateRange) else emptyList()
                popup.y()
            }
        }
    }

    private class CategoryFilterClick(
        val fragment: SearchResultsFragment,
    ) : Function1<View, Unit> {
        override fun invoke(it: View) {
            val type = ContentType.Item
            // Clicks are ignored for types other than items, which matches the button being hidden
            // for them.
            if (fragment.contentType == type) {
                if (fragment.categoryFilterPopup == null) {
                    val popup = ContentFilterPopup.createInstance(fragment.requireContext(), type, fragment.filterOptions, true, true)
                    popup.filterChangedCallback = CategoryFilterChanged(fragment)
                    fragment.categoryFilterPopup = popup
                }
                fragment.categoryFilterPopup?.y()
            }
        }
    }

    private class CategoryFilterChanged(
        val fragment: SearchResultsFragment,
    ) : Function1<Any, Unit> {
        /**
         * Ignores the passed value and reruns the query with the fragment's current filter.
         */
        override fun invoke(it: Any) {
            fragment.reload()
        }
    }

    private class MoreFilterChanged(
        val fragment: SearchResultsFragment,
    ) : Function1<Any, Unit> {
        /**
         * Like CategoryFilterChanged, it discards the argument and calls reload.
         */
        override fun invoke(it: Any) {
            fragment.reload()
        }
    }

    companion object {
        /**
         * Stores contentType.value under "contentType", the key onCreate reads through
         * requireArguments; arguments are kept by the fragment manager, so the type survives the
         * fragment being recreated.
         */
        fun newInstance(contentType: ContentType): SearchResultsFragment {
            return SearchResultsFragment().apply {
                arguments = Bundle().apply {
                    putInt("contentType", contentType.value)
                }
            }
        }
    }
}
