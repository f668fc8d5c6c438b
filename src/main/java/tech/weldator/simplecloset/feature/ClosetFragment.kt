/*
 * Supplies a child HomeListFragment with one row per Subcategory, plus a first row with categoryId
 * -1 that gathers the items that have no category. onBeforeReload queries items and subcategories,
 * rebuilds the row list and attaches change listeners, and loadData then only asks the child list
 * to refresh its adapter. getItems resolves the items of one row and orders them by the SortState
 * saved for item content. EventBus messages drive reloads, and moveItem rewrites subcategory
 * positions in one Realm transaction before reloading. Every index passed by the list is a row
 * index into categories.
 */
package tech.weldator.simplecloset.feature

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBindings
import app.closet.support.GlobalCache
import app.callbacks.ComposeItemIntentExtra
import app.callbacks.ContentListDataSource
import app.callbacks.RealmChangeDispatcher
import app.callbacks.RealmUpdateListener
import app.databinding.ScrollFrameBinding
import emptyview.EmptyViewConfig
import app.model2.ColorTag
import app.model2.Event
import app.model2.Item2
import app.model2.Outfit2
import app.model2.Positioned
import app.model2.Subcategory
import appstate.MessageEvent
import dates.DateUtils
import io.realm.OrderedRealmCollection
import io.realm.RealmChangeListener
import io.realm.RealmModel
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.Sort
import app.model.SortState
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.MessageType
import tech.weldator.simplecloset.core.base.HomeFragment
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.enums.EmptyViewType
import tech.weldator.simplecloset.models.SortDir
import tech.weldator.simplecloset.models.SortKey
import tech.weldator.simplecloset.utils.AddContentHelper
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.Router
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.getFormattedString
import util.CostComparisons
import app.util.ItemOrderHelper
import app.util.StorageHelpers
import java.util.ArrayList

/**
 * Row lookups index into categories as built by the last onBeforeReload, so an index taken before
 * a reload can point at a different row afterwards.
 */
class ClosetFragment : HomeFragment(), ContentListDataSource {
    private var binding: ScrollFrameBinding? = null

    private lateinit var itemResults: RealmResults<Item2>
    private lateinit var categoryResults: RealmResults<Subcategory>
    private lateinit var itemsChangeListener: RealmUpdateListener
    private lateinit var categoryChangeListener: RealmChangeDispatcher

    /**
     * Holds an Event query only when the item sort key is WearDays or LastWornAt; otherwise
     * onBeforeReload never assigns it.
     */
    private var wearDaysResults: RealmResults<Event>? = null

    /**
     * Stays false until the first onBeforeReload; getSelection blanks the empty view's text until
     * then.
     */
    private var hasLoaded: Boolean = false

    /**
     * Created with the fragment itself, so the same instance is put into the container by
     * onViewCreated and refreshed by loadData.
     */
    private val childListFragment = HomeListFragment()

    // Data-Model
    private var allCategories: List<Item2> = listOf()
    /**
     * Row list: the synthetic -1 row first when allCategories is non-empty, then subcategories in
     * ascending position. allCategories holds the items without a category, captured at the last
     * reload.
     */
    private var categories: List<Subcategory> = listOf()

    /**
     * Returns 0 for the synthetic row, 2 for a subcategory that has items and 1 for an empty one,
     * which only exists when empty categories are shown.
     */
    override fun getViewType(index: Int): Int {
        val category = this.categories[index]

        if (category.categoryId == -1)
            return 0

        // Runs a fresh query on every call rather than using the counts from the last reload.
        val items = category.queryItemsByCategory(true)
        return if (items.size > 0) {
            2
        } else {
            1
        }
    }

    override fun getCount(): Int {
        return this.categories.size
    }

    /**
     * Returns the item count of the row rather than an identifier: the captured uncategorized list
     * size for the synthetic row, a fresh query count otherwise.
     */
    override fun getItemId(index: Int): Int {
        val category = this.categories[index]

        if (category.categoryId == -1) {
            return this.allCategories.size
        }

        return category.queryItemsByCategory(true).size
    }

    /**
     * Builds a row's item list and orders it by the saved SortState. Base order is position
     * descending, and Kotlin's sortedWith is stable, so items that tie under a comparator keep
     * that order; for example two items both named "Shirt" stay in descending position order.
     */
    fun getItems(categoryIndex: Int): List<Item2> {
        val category = this.categories[categoryIndex]
        val results: OrderedRealmCollection<Item2> = if (category.categoryId == -1) {
            val query = DBHelper.getCurrentRealm().where(Item2::class.java)

            // The synthetic row re-queries by the ids captured at reload, so an item that gains a
            // category after the reload still appears here until the next reload.
            val ids = this.allCategories.map { it.readId() }.toTypedArray()
            DateUtils.whereIn(query, "id", ids).n()
        } else {
            category.queryItemsByCategory(true)
        }

        val sortState = SortState.factory.load(ContentType.Item)
        val sorted = results.sort("position", Sort.DESCENDING)

        return when (sortState.key) {
            SortKey.Manual -> sorted.toList()
            SortKey.CreatedAt -> sorted.sort(
                "createTime",
                if (sortState.dir == SortDir.Asc) Sort.ASCENDING else Sort.DESCENDING,
            ).toList()
            // Null or empty names map to true and sort after named items; the rest compare by
            // lowercase name. This branch ignores the direction.
            SortKey.Name -> sorted.sortedWith(
                compareBy<RealmModel> { (it as Item2).name.isNullOrEmpty() }
                    .thenBy {
                        val item = it as Item2
                        println(item.name?.lowercase())
                        item.name?.lowercase()
                    }
            )
            // Items with no category or subcategory get Int.MAX_VALUE and sort last; the direction
            // is ignored.
            SortKey.Category -> sorted.sortedWith(
                compareBy<RealmModel> { (it as Item2).category?.sortOrder ?: Int.MAX_VALUE }
                    .thenBy { (it as Item2).subcategory?.sortOrder ?: Int.MAX_VALUE }
            )
            // The first source's sortOrder decides, with source-less items last. A missing later
            // source maps to -1, so among ties an item with fewer sources comes first: [3] before
            // [3, 5], since -1 < 5.
            SortKey.Color -> sorted.sortedWith(
                compareBy<RealmModel>(
                    {
                        val item = it as Item2
                        if (item.sources.isNotEmpty()) item.sources[0]!!.sortOrder else Int.MAX_VALUE
                    },
                    {
                        val item = it as Item2
                        if (item.sources.size > 1) item.sources[1]!!.sortOrder else -1
                    },
                    {
                        val item = it as Item2
                        if (item.sources.size > 2) item.sources[2]!!.sortOrder else -1
                    },
                    {
                        val item = it as Item2
                        if (item.sources.size > 3) item.sources[3]!!.sortOrder else -1
                    },
                )
            )
            // Price is computed by DBHelper with the sort direction passed in; the branches only
            // choose ascending or descending comparison of that value.
            SortKey.Price -> if (sortState.dir == SortDir.Asc) {
                sorted.sortedWith(compareBy<RealmModel> {
                    when (it) {
                        is Item2 -> DBHelper.itemPrice(it, Sort.ASCENDING)
                        is Outfit2 -> DBHelper.outfitPrice(it, Sort.ASCENDING)
                        else -> 0
                    }
                })
            } else {
                sorted.sortedWith(compareByDescending<RealmModel> {
                    when (it) {
                        is Item2 -> DBHelper.itemPrice(it, Sort.DESCENDING)
                        is Outfit2 -> DBHelper.outfitPrice(it, Sort.DESCENDING)
                        else -> 0
                    }
                })
            }
            // Ascending concatenates two queries derived from sorted, the first sorted by
            // purchaseDate ascending, so its items all precede the second's. Descending relies on
            // a single Realm sort by purchaseDate.
            SortKey.PurchasedAt -> if (sortState.dir == SortDir.Asc) {
                sorted.sort("purchaseDate", Sort.ASCENDING).toList()
                val datedItems = sorted.y().apply {
                    G()
                    A("purchaseDate")
                    sort("purchaseDate", Sort.ASCENDING)
                }.n()
                val undatedItems = sorted.y().apply {
                    A("purchaseDate")
                }.n()
                val merged = ArrayList<Item2>()
                merged.addAll(datedItems)
                merged.addAll(undatedItems)
                merged.toList()
            } else {
                sorted.sort("purchaseDate", Sort.DESCENDING).toList()
            }
            SortKey.WearDays -> if (sortState.dir == SortDir.Asc) {
                sorted.sortedWith(compareBy<RealmModel> {
                    when (it) {
                        is Item2 -> it.wearDays
                        is Outfit2 -> it.wearDays
                        else -> 0
                    }
                })
            } else {
                sorted.sortedWith(compareByDescending<RealmModel> {
                    when (it) {
                        is Item2 -> it.wearDays
                        is Outfit2 -> it.wearDays
                        else -> 0
                    }
                })
            }
            // Items never worn map to Long.MAX_VALUE when ascending and to 0 when descending, so
            // they end up last in both directions.
            SortKey.LastWornAt -> if (sortState.dir == SortDir.Asc) {
                sorted.sortedWith(compareBy<RealmModel> {
                    when (it) {
                        is Item2 -> it.lastWornDate?.time ?: Long.MAX_VALUE
                        is Outfit2 -> it.lastWornDate?.time ?: Long.MAX_VALUE
                        else -> 0
                    }
                })
            } else {
                sorted.sortedWith(compareByDescending<RealmModel> {
                    when (it) {
                        is Item2 -> it.lastWornDate?.time ?: 0L
                        is Outfit2 -> it.lastWornDate?.time ?: 0L
                        else -> 0
                    }
                })
            }
            // A null outfit list compares below any size, so such items come first when ascending
            // and last when descending.
            SortKey.OutfitCount -> if (sortState.dir == SortDir.Asc) {
                sorted.sortedWith(compareBy<RealmModel> { (it as Item2).getLinkedOutfits()?.size })
            } else {
                sorted.sortedWith(compareByDescending<RealmModel> { (it as Item2).getLinkedOutfits()?.size })
            }
            // Each comparison computes one item's cost per wear and hands it to CostComparisons
            // with the other item. The descending branch swaps the roles of first and second,
            // which reverses the order.
            SortKey.CPW -> if (sortState.dir == SortDir.Asc) {
                sorted.sortedWith(Comparator<RealmModel> { first, second ->
                    val cost = DBHelper.costPerWear(first as Item2, Sort.ASCENDING)
                    CostComparisons.compareCostPerWear(DBHelper, second as Item2, Sort.ASCENDING, cost)
                })
            } else {
                sorted.sortedWith(Comparator<RealmModel> { first, second ->
                    val cost = DBHelper.costPerWear(second as Item2, Sort.DESCENDING)
                    CostComparisons.compareCostPerWear(DBHelper, first as Item2, Sort.DESCENDING, cost)
                })
            }
            // Descending compares second's ratio against first's: with first at 0.2 and second at
            // 0.5, 0.5.compareTo(0.2) is positive, so the 0.5 item sorts ahead.
            SortKey.WearRatio -> if (sortState.dir == SortDir.Asc) {
                sorted.sortedWith(Comparator<RealmModel> { first, second ->
                    val ratio = DBHelper.wearRatio(first as Item2, Sort.ASCENDING)
                    ratio.compareTo(DBHelper.wearRatio(second as Item2, Sort.ASCENDING))
                })
            } else {
                sorted.sortedWith(Comparator<RealmModel> { first, second ->
                    val ratio = DBHelper.wearRatio(second as Item2, Sort.DESCENDING)
                    ratio.compareTo(DBHelper.wearRatio(first as Item2, Sort.DESCENDING))
                })
            }
            // Always ascending by album position, whatever the saved direction.
            SortKey.Album -> sorted.sort("album.position", Sort.ASCENDING).toList()
            else -> sorted.toList()
        }
    }

    /**
     * Prefers the linked itemRef's name2 and falls back to the category note when itemRef or name2
     * is null.
     */
    override fun getSubtitle(index: Int): String? {
        val category = this.categories[index]
        return category.itemRef?.name2 ?: category.note
    }

    override fun getItem(index: Int): RealmObject {
        return this.categories[index]
    }

    override fun getLabel(index: Int): String {
        return this.categories[index].name
    }

    /**
     * index is a position inside the row's sorted items, so the full sort in getItems is
     * recomputed on every call.
     */
    override fun formatRange(index: Int, categoryIndex: Int): String? {
        val items = this.getItems(categoryIndex)
        val item = items[index]

        return item?.barcode
    }

    override fun isReadOnly(): Boolean {
        return SharedPreferencesUtils.isHomeReadOnly()
    }

    override fun isMultiSelect(): Boolean {
        return SharedPreferencesUtils.isHomeMultiSelect()
    }

    override fun isSelectable(): Boolean {
        return SharedPreferencesUtils.isHomeSelectable()
    }

    /**
     * True for every subcategory row and false only for the synthetic -1 row.
     */
    override fun isItemSelected(index: Int): Boolean {
        val category = this.categories[index]
        return category.categoryId != -1
    }

    /**
     * The config is always for item content; while nothing has loaded, title and message are
     * blanked so an empty state never flashes.
     */
    override fun getSelection(): EmptyViewConfig {
        var args = EmptyViewConfig(EmptyViewType.Item, true)

        if (!this.hasLoaded) {// Prevent showing empty view while loading
            args.title = ""
            args.message = ""
        }

        return args
    }

    /**
     * Passes the row's categoryId as "id", which is -1 for the synthetic row; nothing happens when
     * the fragment has no activity.
     */
    override fun selectAt(index: Int) {
        val category = this.categories[index]
        val context = getActivity()

        if (context != null) {
            val intent = Intent(context, CategorySubListActivity::class.java)
            intent.putExtra("id", category.categoryId)
            context.startActivity(intent)
        }
    }

    /**
     * A non-null content must be a Subcategory or the cast throws; with null the row's own
     * category is shown.
     */
    override fun setItem(index: Int, content: RealmObject?) {
        val category = this.categories[index]
        val param = if (content != null) content as Subcategory else category

        Router.showItems(requireActivity(), param)
    }

    /**
     * Redraws from the data already held without querying again, and clears needsReload so a
     * pending reload is considered done.
     */
    override fun loadData() {
        this.childListFragment.refreshAdapter()
        this.needsReload = false
    }

    override fun onBeforeReload() {
        // The old results' listeners are removed first, so repeated reloads never stack them.
        if (this::itemResults.isInitialized)
            this.itemResults.r()
        if (this::categoryResults.isInitialized)
            this.categoryResults.r()
        // Each reload replaces both result sets with new queries; the listeners attached below go
        // onto these new objects.
        this.itemResults = DBHelper.queryActiveItemsIn(true)
        this.categoryResults = DBHelper.getCurrentRealm().where(Subcategory::class.java).findAll().sort("position", Sort.ASCENDING)
        // Copied to a list so the synthetic row's count and ids stay fixed until the next reload.
        this.allCategories = DBHelper.queryItemsWithoutCategory(true).toList()
        val categories = ArrayList<Subcategory>()

        // The synthetic row is added only when uncategorized items exist; id -1 is what every
        // other method checks to recognise it.
        if (this.allCategories.isNotEmpty())
            categories.add(
                Subcategory(-1, getFormattedString(R.string.no_category_title), -1)
            )

        // Subcategories without items are dropped unless the showEmptyCategories setting is on.
        this.categoryResults.forEach {
            if (SharedPreferencesUtils.showEmptyCategories() || it.queryItemsByCategory(true).isNotEmpty())
                categories.add(it)
        }
        this.categories = categories

        // The listeners are created in onCreate, so this must run after onCreate or the lateinit
        // access throws.
        this.itemResults.l(this.itemsChangeListener)
        this.categoryResults.l(this.categoryChangeListener)

        this.hasLoaded = true

        this.wearDaysResults?.r()

        // Event data is queried only for the two sort keys whose order depends on wear history,
        // and gets its own dispatcher built with the same arguments as categoryChangeListener.
        val shouldQueryWearDays = listOf(
            SortKey.WearDays,
            SortKey.LastWornAt,
        ).contains(SortState.factory.load(ContentType.Item).key)
        if (shouldQueryWearDays) {
            this.wearDaysResults = DBHelper.getCurrentRealm()
                .where(Event::class.java).n()
            this.wearDaysResults!!.l(RealmChangeDispatcher(this, 3))
        }
    }

    /**
     * The layout is inflated here rather than in onCreateView, and the binding is assembled by
     * hand from the inflated root and its child container.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(R.layout.fragment_closet, null, false)
        val layout = ViewBindings.findChildViewById<FrameLayout>(view, R.id.childFragmentContainer)
        // A layout without the child container fails fast with the resource name in the message.
        if (layout == null) {
            val resourceName = view.resources.getResourceName(R.id.childFragmentContainer)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        this.binding = ScrollFrameBinding(view as FrameLayout, layout, 0)

        this.itemsChangeListener = RealmUpdateListener(this, 2)
        this.categoryChangeListener = RealmChangeDispatcher(this, 3)

        // Registration here pairs with the unregister in onDestroy, so events arrive for the
        // fragment's whole lifetime, not only while its view exists.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Returns the view built in onCreate; the binding must still be non-null at this point or
        // the call throws.
        return this.binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // replace swaps in the same child instance each time the view is created, instead of
        // stacking another child list.
        this.childFragmentManager.beginTransaction().apply {
            replace(R.id.childFragmentContainer, this@ClosetFragment.childListFragment)
            commit()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Guarded because onBeforeReload may never have run, leaving these lateinit fields unset.
        if (this::itemResults.isInitialized)
            this.itemResults.r()
        if (this::categoryResults.isInitialized)
            this.categoryResults.r()

        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        this.binding = null
    }

    /**
     * The synthetic row passes null so new items are offered without a preset category.
     */
    override fun onAddClicked(categoryIndex: Int) {
        val category = this.categories[categoryIndex]

        AddContentHelper.showAddItemOptions(
            requireActivity(),
            if (category.categoryId == -1) null else category,
        )
    }

    /**
     * src and dest are row indexes, but the move works on the rows' sortOrder values. The category
     * found at srcPosition must be Positioned or the method throws before any write. When moving
     * to a higher position, the categories selected between the two positions shift by -1; when
     * moving to a lower one they shift by +1. Either way the moved category then gets
     * destPosition, so moving from 2 to 5 sets it to 5 and shifts the others down by one.
     */
    override fun moveItem(src: Int, dest: Int) {
        val srcCategory = this.categories[src]
        val destCategory = this.categories[dest]

        val srcPosition = srcCategory.sortOrder
        val destPosition = destCategory.sortOrder

        val realm = DBHelper.getCurrentRealm()
        // Equal positions skip the transaction entirely, but the reload below still runs.
        if (srcPosition != destPosition) {
            val srcCategoryNew: RealmModel? = StorageHelpers.queryValue(
                srcPosition, realm.where(Subcategory::class.java), "position"
            )

            if (srcCategoryNew !is Positioned) {
                throw IllegalArgumentException("The target is not movable")
            }

            realm.E { transactionRealm ->
                val modifyPosition: Int
                val existingCategories: MutableList<RealmModel>
                if (srcPosition < destPosition) {
                    modifyPosition = -1
                    existingCategories = transactionRealm.where(Subcategory::class.java).apply {
                        q(srcPosition)
                        D(destPosition)
                    }.n().toMutableList<RealmModel>()
                } else {
                    modifyPosition = 1
                    existingCategories = transactionRealm.where(Subcategory::class.java).apply {
                        s(destPosition)
                        B(srcPosition)
                    }.n().toMutableList<RealmModel>()
                }

                val subcategoryItemLinks = ArrayList<Item2>()
                existingCategories.forEach { category ->
                    if (category is Positioned) {
                        ItemOrderHelper.shiftPosition(category, modifyPosition)

                        if (category is ColorTag) {
                            category.`realmGet$tagLinks`()?.toList()?.let { links -> subcategoryItemLinks.addAll(links.filterIsInstance<Item2>()) }
                        }
                    }
                }

                srcCategoryNew.setPosition(destPosition)
                if (srcCategoryNew is ColorTag) {
                    srcCategoryNew.`realmGet$tagLinks`()?.toList()?.let { links ->
                        subcategoryItemLinks.addAll(links.filterIsInstance<Item2>())
                    }
                }

                existingCategories.add(srcCategoryNew)

                transactionRealm.U(existingCategories)
            }
        }

        // Reloads in every case so the row list reflects the new positions.
        this.reloadData()
    }

    /**
     * Starts ComposeItemActivity in single mode on a copy of the row's sorted items, opened at
     * src. The data travels through GlobalCache rather than intent extras, so it must be set
     * before the start call.
     */
    override fun swapItems(src: Int, categoryIndex: Int) {
        val items = ArrayList<Item2>(this.getItems(categoryIndex))
        val activity = requireActivity()

        GlobalCache.composeItemIntentExtra =
            ComposeItemIntentExtra(ComposeItemMode.Single).apply {
                this.items = items
                position = src
                item = null
            }

        ComposeItemActivity.start(activity)
    }

    /**
     * Runs on the main thread. Data changes, season changes and changes to empty-category
     * visibility for items all reload; a UI-only change for items redraws through loadData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        if (event.type == MessageType.RealmChanged) {
            this.reloadPosted = true
            this.reloadData()
        } else if (event.type == MessageType.HomeUIChanged) {
            // A UI-only change redraws without querying again and applies only to item content;
            // a reload still pending (another screen in front) is left for onResume.
            if (event.value == ContentType.Item.value && !this.needsReload)
                this.loadData()
        } else if (event.type == MessageType.HomeEmptyVisibilityChanged) {
            // Only the item content type matters here, because it decides whether empty
            // subcategory rows are kept.
            if (event.value == ContentType.Item.value)
                this.reloadData()
        } else if (event.type == MessageType.SettingSeasonChanged) {
            this.reloadData()
        }
    }
}
