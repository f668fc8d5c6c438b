package sorting

import app.callbacks.ComposeIdeaIntentExtra
import app.callbacks.ComposeItemIntentExtra
import app.callbacks.ComposeOutfitIntentExtra
import app.callbacks.ContentItemModel
import app.callbacks.ContentListController
import app.callbacks.StatsValueModel
import app.closet.support.GlobalCache
import app.model.ItemFilter
import app.model.OutfitFilter
import app.model.StatsCurrencyTarget
import app.model2.Item2
import app.model2.Outfit
import app.model2.Outfit2
import dates.DateUtils
import emptyview.EmptyViewConfig
import io.realm.RealmQuery
import io.realm.a0_2
import ordering.IdeaComparator
import appstate.ActivityHolder
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.ContentListLayout
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.feature.ComposeIdeaActivity
import tech.weldator.simplecloset.feature.ComposeIdeaMode
import tech.weldator.simplecloset.feature.ComposeItemActivity
import tech.weldator.simplecloset.feature.ComposeItemMode
import tech.weldator.simplecloset.feature.ComposeOutfitActivity
import tech.weldator.simplecloset.feature.ComposeOutfitMode
import tech.weldator.simplecloset.feature.StatsPropertyType
import tech.weldator.simplecloset.extensions.formatValueWithSymbol
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.getFormattedString
import java.util.Collections

/**
 * Backs a stats drill-down grid. The items come from the stats query, are filtered by type, then
 * sorted.
 */
class ContentListModel(val type: ContentType,
                       val statsParams: StatsValueModel?) : ContentListController {
    var helper: Any? = null
    var ascending = false

    init {
        // Only Item and Outfit lists get a filter. Other types use the raw query result.
        helper = when (type) {
            ContentType.Item -> {
                ItemFilter()
            }
            ContentType.Outfit -> {
                OutfitFilter()
            }
            else -> {
                null
            }
        }
    }

    override fun isEnabled(): Boolean = false

    override fun getLayout(): ContentListLayout = ContentListLayout.Grid

    override fun getAdapter(): EmptyViewConfig = EmptyViewConfig()

    override fun getItems2(): List<ContentItemModel> {
        val container = ArrayList<ContentItemModel>()
        // The index is the position in getItems(), so setItem can map a tap back to the same list.
        // It is kept even when an element yields no model.
        getItems().forEachIndexed { index, any ->
            var item: ContentItemModel? = null
            if (any is Item2) {
                var value: String? = null
                statsParams?.let {
                    if (it.propertyType == StatsPropertyType.Purchase) {
                        any.purchasedAt?.let { date -> value = DateUtils.formatDate(date) }
                    } else if (it.propertyType == StatsPropertyType.Price) {
                        val currency = it.target as? StatsCurrencyTarget
                        // A currency target with its own symbol shows the stored raw price.
                        // Otherwise the converted priceValue is shown with the default symbol.
                        if (currency != null && !currency.followsDefault) {
                            value = formatValueWithSymbol(any.price, currency.symbol)
                        } else {
                            any.priceValue?.let {
                                value = formatValueWithSymbol(it.toFloat(), DBHelper.getCurrencySymbol())
                            }
                            // A null priceValue means no conversion was possible, so a notice
                            // replaces the amount.
                            if (value == null) {
                                value = getFormattedString(R.string.currency_rate_unavailable)
                            }
                        }
                    }
                }
                item = ContentItemModel(if (value == null) emptyList() else listOf(value!!),
                    any.barcode, index = index)
            } else if (any is Outfit2) {
                item = ContentItemModel(imageName = any.nameValue, index = index)
            } else if (any is Outfit) {
                item = ContentItemModel(imageName = any.readName(), index = index)
            }
            if (item != null) {
                container.add(item)
            }
        }
        return container
    }

    /**
     * Re-runs the query, filter and sort on every call.
     */
    override fun getCount(): Int = getItems().size

    @Suppress("UNCHECKED_CAST")
    fun getItems(): List<Any> {
        val statsParams = statsParams
        if (statsParams == null) {
            return emptyList()
        }
        // Null stats params give an empty list. Otherwise the query must be a RealmQuery.
        val originItems = (statsParams.query as RealmQuery<*>).findAll()
        var items = originItems.toList() as List<Any>
        if (helper is ItemFilter) {
            // The filter re-queries the fetched results, replacing the unfiltered list.
            items = (helper as ItemFilter).buildQuery(originItems.where()).toList()
        }
        if (helper is OutfitFilter) {
            items = (helper as OutfitFilter).buildQuery(originItems.where() as RealmQuery<Outfit2>).toList()
        }
        var sorted = false
        if (statsParams.propertyType == StatsPropertyType.Purchase) {
            if (usesPriceFilter()) {
                sorted = true
                Collections.sort(items, SortComparator(this, 0))
            }
        } else if (statsParams.propertyType == StatsPropertyType.Price) {
            if (usesPriceFilter()) {
                sorted = true
                if (isPriceSortEnabled()) {
                    val list = ArrayList<Any>()
                    items.forEach {
                        // Every element is assumed to be an Item2. Items priced zero or less are
                        // dropped before sorting.
                        if ((it as Item2).price > 0.toFloat())
                            list.add(it)
                    }
                    items = list
                }
                Collections.sort(items, OrderComparator(this, 0))
            }
        }
        // The default per-type order applies only when neither stats-specific sort ran.
        if (!sorted) {
            when (type) {
                ContentType.Item -> {
                    Collections.sort(items) { a, b -> compareItems(a as Item2, b as Item2) }
                }
                ContentType.Outfit -> {
                    Collections.sort(items, OutfitIdComparator)
                }
                ContentType.Idea -> {
                    Collections.sort(items, IdeaComparator.DEFAULT)
                }
                else -> {
                }
            }
        }
        return items
    }

    /**
     * True only for Purchase or Price stats whose target is not -1.
     */
    fun usesPriceFilter(): Boolean {
        statsParams?.let {
            return (it.propertyType == StatsPropertyType.Purchase
                    || it.propertyType == StatsPropertyType.Price)
                    && it.target != -1
        }
        return false
    }

    fun isPriceSortEnabled(): Boolean {
        statsParams?.let {
            if (it.propertyType == StatsPropertyType.Price) {
                return SharedPreferencesUtils.priceSortEnabled
            }
        }
        return false
    }

    /**
     * Purchase and Price stats read their direction from preferences. In all other cases the local
     * ascending field decides.
     */
    fun isAscending(): Boolean {
        statsParams?.let {
            if (it.propertyType == StatsPropertyType.Purchase) {
                return SharedPreferencesUtils.purchaseAscending
            } else if (it.propertyType == StatsPropertyType.Price) {
                return SharedPreferencesUtils.priceAscending
            }
        }
        return ascending
    }

    /**
     * getItems() is run again here, so position matches only while the data and preferences are
     * unchanged since the grid was built.
     */
    override fun setItem(position: Int, realmObject: io.realm.RealmObject?) {
        val items = ArrayList<Any>()
        items.addAll(getItems())
        val obj = items[position]
        if (obj is Item2) {
            val activity = ActivityHolder.activity!!
            val container1 = ComposeItemIntentExtra(ComposeItemMode.Single).apply {
                this.items = items as ArrayList<Item2>
                this.position = position
                this.onItemChanged = null
            }
            // The list and position are placed in GlobalCache before the activity starts. Each
            // content type uses its own cache field.
            GlobalCache.cardStore = container1
            ComposeItemActivity.start(activity)
        } else if (obj is Outfit2) {
            val activity = ActivityHolder.activity!!
            val container2 = ComposeOutfitIntentExtra(ComposeOutfitMode.Single).apply {
                this.outfits = items as ArrayList<Outfit2>
                this.index = position
            }
            GlobalCache.accountStore = container2
            ComposeOutfitActivity.start(activity)
        } else if (obj is Outfit) {
            val activity = ActivityHolder.activity!!
            val container3 = ComposeIdeaIntentExtra(ComposeIdeaMode.Single).apply {
                this.ideaItems = items as ArrayList<Outfit>
                this.pageIndex = position
            }
            GlobalCache.orderStore = container3
            ComposeIdeaActivity.start(activity)
        }
    }

    override fun move(fromPosition: Int, toPosition: Int) {
    }

    override fun hasItems(): Boolean = false

    override fun isSelectionMode(): Boolean = false

    /**
     * Tie-breaker for equal or missing prices: brand sortOrder, then category position (missing
     * ones last), then higher readPosition first. It does not depend on the direction.
     */
    fun compareItems(item1: Item2, item2: Item2): Int {
        val sortOrder1 = item1.brand?.sortOrder ?: Int.MAX_VALUE
        val sortOrder2 = item2.brand?.sortOrder ?: Int.MAX_VALUE
        if (sortOrder1 == sortOrder2) {
            val category1 = item1.category
            val catValue1 = category1?.positionValue ?: Int.MAX_VALUE
            val category2 = item2.category
            val catValue2 = category2?.positionValue ?: Int.MAX_VALUE
            return if (catValue1 == catValue2) {
                compareValues(item2.readPosition(), item1.readPosition())
            } else {
                compareValues(catValue1, catValue2)
            }
        } else {
            return compareValues(sortOrder1, sortOrder2)
        }
    }

}
