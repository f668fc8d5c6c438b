/*
 * Builds a bottom-sheet filter panel whose section views edit one shared filter object in place
 * and then pass that same object to filterChangedCallback. onCreate wires the reset, done and back
 * buttons and calls rebuildContentViews. rebuildContentViews clears the content column and refills
 * it from the current filter state. show repeats that rebuild on every later opening, so the views
 * match changes made while the popup was hidden. For items, a second ContentFilterPopup can be
 * opened over the same filter to pick categories, and its callback refreshes the category section
 * here. filterOptions must be the filter class that contentType's branch casts to: ItemFilter,
 * OutfitFilter, PhotoFilter for Idea, or DiaryFilter for Event.
 */
package tech.weldator.simplecloset.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.flyco.roundview.RoundTextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.util.XPopupUtils
import filters.AlbumFilter
import app.filter.CategoryFilter
import app.filter.CategoryFilter2
import app.filter.ColorFilter
import app.filter.CurrencyFilter
import filters.GroupTagFilter
import app.filter.OccasionFilter
import filters.PinyinFilter
import app.filter.SeasonFilter
import io.realm.Sort
import app.model2.ColorTag
import app.model2.PinyinName
import app.model2.Subcategory
import app.model.DiaryFilter
import app.model.ItemFilter
import app.model.OutfitFilter
import app.model.PhotoFilter
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.enums.EmptyViewType
import tech.weldator.simplecloset.enums.TagGroupType
import tech.weldator.simplecloset.extensions.isVisible
import tech.weldator.simplecloset.extensions.setMarginsPartial
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.appContext
import tech.weldator.simplecloset.utils.getColor
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.utils.isDarkMode
import dates.DateUtils as ViewUtils
import app.ui.EmptyStateView
import app.ui.KeywordFilterSectionView
import app.ui.OptionGroup
import app.ui.PriceFilterSectionView
import app.ui.SeparatorView

/**
 * The constructor flags decide what is shown. For Item content, showCategoryNav gives a
 * category-only popup, with a nav bar unless showCategoryDirectly is set. ignoreMainProperty drops
 * the category, occasion and season, or album sections. customDataItems replaces the whole layout
 * with only the listed sections. headerDataItems adds a date range above a separator, and
 * hideKeywordSearch drops the keyword box. ignoreMainProperty, customDataItems and headerDataItems
 * are read on every rebuild; showCategoryDirectly is read only in onCreate.
 */
@SuppressLint("ViewConstructor")
class ContentFilterPopup(
    context: Context,
    val contentType: ContentType,
    private val filterOptions: Any,
    private val showCategoryNav: Boolean = false,
    var showCategoryDirectly: Boolean = false,
    var ignoreMainProperty: Boolean = false,
    var customDataItems: List<ContentFilterCustomType> = listOf(),
    var headerDataItems: List<ContentFilterCustomType> = listOf(),
    private val hideKeywordSearch: Boolean = false,
) : CustomBottomPopupView(context) {

    /**
     * Assigned in onCreate; calling rebuildContentViews before then throws on the lateinit access.
     */
    lateinit var contentView: LinearLayout
    private lateinit var categoryNavBar: LinearLayout

    /**
     * Receives the same filterOptions instance after every edit, not a copy, so listeners see the
     * mutated object.
     */
    var filterChangedCallback: ((Any) -> Unit)? = null
    /**
     * Created on the first add-category tap and reused afterwards; it shares filterOptions with
     * this popup.
     */
    private var categoryPopup: ContentFilterPopup? = null

    /**
     * True until the first show; onCreate has already built the views, so that first show skips
     * the rebuild.
     */
    private var pendingFirstShow: Boolean = true
    /**
     * Extra category entry with id -1, placed at the front of the category list when active items
     * exist.
     */
    private val noCategoryItem = Subcategory(-1, R.string.no_category_title.getFormattedString(), -1)

    override fun onCreate() {
        super.onCreate()

        // Reset clears the criteria of the current filter type, rebuilds so every section shows
        // the cleared state, and only then notifies the listener.
        findViewById<RoundTextView>(R.id.resetButton).setOnClickAction {
            when (val d = filterOptions) {
                is ItemFilter -> {
                    // A category-nav popup clears only the category selections.
                    // The other criteria in the shared filter are left as they are.
                    if (showCategoryNav) {
                        d.categorySubCategories.clear()
                    } else {
                        d.categorySubCategories.clear()
                        d.seasons = null
                        d.colors = null
                        d.locations = null
                        d.brands = null
                        d.tagFilters.clear()
                        d.sizeTagFilters.clear()
                        d.keyword = null
                        d.minPrice = null
                        d.maxPrice = null
                        d.currencies = null
                        d.dateFrom = null
                        d.dateTo = null
                        d.purchaseDateFrom = null
                        d.purchaseDateTo = null
                    }
                }
                is OutfitFilter -> {
                    d.occasions = null
                    d.seasons = null
                    d.tagsByGroup.clear()
                    d.note = null
                    d.startDate = null
                    d.endDate = null
                }
                is DiaryFilter -> {
                    d.note = null
                    d.startDate = null
                    d.endDate = null
                    d.maxCost = null
                    d.minCost = null
                }
                is PhotoFilter -> {
                    d.albums = null
                    d.tagsByGroup.clear()
                    d.note = null
                }
            }

            rebuildContentViews()
            filterChangedCallback?.invoke(filterOptions)
        }

        // Done only dismisses; each section has already written its changes into filterOptions as
        // they happened.
        findViewById<RoundTextView>(R.id.doneButton).setOnClickAction {
            dismiss()
        }

        contentView = findViewById(R.id.contentView)
        categoryNavBar = findViewById(R.id.categoryNavBar)
        // The nav bar is visible only for a category-nav popup that is not opened directly on the
        // categories.
        categoryNavBar.visibility = ViewUtils.toVisibility(showCategoryNav && !showCategoryDirectly, true)

        // With the nav bar hidden the content column gets a 10dp top margin; with it visible the
        // margin is 0.
        contentView.setMarginsPartial(
            top = if (!categoryNavBar.isVisible()) ViewUtils.dpToPx(10) else 0,
        )
        findViewById<View>(R.id.backButton).setOnClickAction {
            dismiss()
        }

        rebuildContentViews()
    }

    override fun show(): BasePopupView {
        // Later openings rebuild because the shared filter may have changed while hidden, for
        // example through the category popup or a reset made there.
        if (!pendingFirstShow) {
            rebuildContentViews()
        }
        // Cleared before super.show, so every later call takes the rebuild path.
        pendingFirstShow = false
        super.show()
        return this
    }

    /**
     * Wraps the delegate in a ContentFilterSectionView and appends it to the column; the argument
     * must be an OptionGroup or the cast throws.
     */
    private fun addSectionView(filterDelegate: Any) {
        val delegate = filterDelegate as OptionGroup
        val sectionView = ContentFilterSectionView(context, delegate)
        contentView.addView(sectionView)

        // On any change in this section, deselect(filterOptions) is called on the delegate of
        // every section view in the column, not only the one that changed, and then the listener
        // is notified.
        sectionView.filterChangedCallback = {
            for (i in 0..contentView.childCount) {
                // getChildAt returns null at the index equal to childCount; the is-check skips
                // that null along with keyword, price and date views.
                val child = contentView.getChildAt(i)
                if (child is ContentFilterSectionView) {
                    child.delegate.deselect(filterOptions)
                }
            }

            filterChangedCallback?.invoke(filterOptions)
        }
    }

    private fun addCategorySections() {
        // Valid only for ItemFilter; each entry becomes its own section with the subcategories the
        // filter holds for it.
        val d = filterOptions as ItemFilter

        // The returned collection is copied into a mutable list so noCategoryItem can be inserted
        // at index 0.
        val orderedCategories = ai.onnxruntime.a_2
            .e(DBHelper, Subcategory::class.java, "position", Sort.ASCENDING)
            .toMutableList()

        // The no-category entry is added only when active items exist, so the list ends up empty
        // only when the query returned nothing and there are no active items.
        if (DBHelper.queryActiveItems().isNotEmpty()) {
            orderedCategories.add(0, noCategoryItem)
        }

        orderedCategories.forEach { category ->
            val subCategories = d.subCategoriesOf(category)
            addSectionView(CategoryFilter(category, subCategories))
        }

        // Empty-state height is the popup height minus the nav bar height (when visible), the
        // bottom bar height and 10dp; e.g. 1500 - 120 - 150 - 30 = 1200 px at 3 px per dp.
        if (orderedCategories.isEmpty()) {
            val mainButton = findViewById<LinearLayout>(R.id.bottomBar)
            val btnH = mainButton.layoutParams.height
            val topSpace = ViewUtils.dpToPx(10)
            val remainSpace = getPopupHeight() - (if (categoryNavBar.isVisible()) categoryNavBar.layoutParams.height else 0) - btnH - topSpace
            contentView.addView(EmptyStateView(context, EmptyViewType.Category, remainSpace))
        }
    }

    /**
     * Starts from the filter's occasions, or from a new empty list that this code does not store
     * back into the filter.
     */
    private fun addOccasionSection() {
        val d = filterOptions as OutfitFilter
        val occasions = d.occasions ?: arrayListOf()
        addSectionView(OccasionFilter(occasions))
    }

    /**
     * Clears the column and refills it using exactly one layout, checked in this order:
     * customDataItems, then the Item category-nav view, then the normal layout with its optional
     * header.
     */
    fun rebuildContentViews() {
        contentView.removeAllViews()

        if (customDataItems.isNotEmpty()) {
            // Occasion casts to OutfitFilter while Category and Season cast to ItemFilter, so the
            // listed types must match the filter; any other listed type adds nothing.
            customDataItems.forEach { when (it) {
                ContentFilterCustomType.Category -> {
                    addCategorySections()
                }
                ContentFilterCustomType.Occasion -> {
                    addOccasionSection()
                }
                ContentFilterCustomType.Season -> {
                    val d = filterOptions as ItemFilter
                    // Seasons start from the stored list, or from an empty list when it is null.
                    val selectedSeasons = d.seasons ?: arrayListOf()
                    addSectionView(SeasonFilter(selectedSeasons, contentType))
                }
                else -> {}
            }}

            // Returning here keeps keyword, tag and header sections from being added next to the
            // custom ones.
            return
        }

        // A category-nav popup for items shows only the category sections.
        if (contentType == ContentType.Item && showCategoryNav) {
            addCategorySections()
            return
        }

        // Only DateRange entries produce a view, but the separator is added whenever the header
        // list is non-empty.
        if (headerDataItems.isNotEmpty()) {
            headerDataItems.forEach { when (it) {
                ContentFilterCustomType.DateRange -> {
                    // PhotoFilter has no date fields, so both ends start as null for it. The
                    // callback below writes nothing back for it, yet still notifies the listener.
                    val sd = when(val d = filterOptions) {
                        is ItemFilter -> d.dateFrom
                        is OutfitFilter -> d.startDate
                        is DiaryFilter -> d.startDate
                        else -> null
                    }
                    val ed = when(val d = filterOptions) {
                        is ItemFilter -> d.dateTo
                        is OutfitFilter -> d.endDate
                        is DiaryFilter -> d.endDate
                        else -> null
                    }

                    // The title is always the wear-date-range string, whatever the content type.
                    val dateRangeContainer = ContentFilterDateRangeSectionView(context, sd, ed, contentType).apply {
                        setTitle(R.string.wear_date_range.getFormattedString())
                    }

                    contentView.addView(dateRangeContainer)

                    dateRangeContainer.filterChangedCallback = { start, end ->
                        when(val d = filterOptions) {
                            is ItemFilter -> {
                                d.dateFrom = start
                                d.dateTo = end
                            }
                            is OutfitFilter -> {
                                d.startDate = start
                                d.endDate = end
                            }
                            is DiaryFilter -> {
                                d.startDate = start
                                d.endDate = end
                            }
                        }
                        filterChangedCallback?.invoke(filterOptions)
                    }
                }
                else -> {}
            }}

            // The separator's margins are set on the existing layout params of its binding
            // container: 14dp above and 4dp below.
            contentView.addView(
                SeparatorView(appContext).apply {
                    setColor(getColor(R.color.separatorGrey))
                    (binding.container.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        topMargin = ViewUtils.dpToPx(14)
                        bottomMargin = ViewUtils.dpToPx(4)
                    }
                }
            )
        }

        when (contentType) {
            ContentType.Item -> {
                // 搜索
                val d = (filterOptions as ItemFilter)
                // The keyword box starts from the stored keyword, or empty text when it is null.
                if (!hideKeywordSearch) {
                    val keywordFilterView = KeywordFilterSectionView(context, d.keyword ?: "", R.string.filter_keyword_item_hint.getFormattedString())
                    contentView.addView(keywordFilterView)

                    keywordFilterView.filterChangedCallback = { keyword ->
                        d.keyword = keyword

                        filterChangedCallback?.invoke(filterOptions)
                    }
                }

                // 物品分类
                if (!ignoreMainProperty) {
                    // The add action opens a second popup in category-nav mode over the same
                    // filter object, so its edits land directly in d.categorySubCategories.
                    addSectionView(CategoryFilter2(d.categorySubCategories).apply {
                        onAddCategory = {
                            if (categoryPopup == null) {
                                val builder = XPopup.Builder(context)
                                // These builder settings take their values from the popupBg color
                                // and from the inverse of isDarkMode(), and all are applied before
                                // asCustom attaches the popup.
                                builder.a.l = getColor(R.color.popupBg)
                                builder.e(!isDarkMode())
                                builder.d(!isDarkMode())
                                val info = builder.a
                                info.g = false
                                info.t = false
                                info.q = false
                                info.s = false
                                info.x = false
                                // showCategoryNav = true gives the child popup the category-only
                                // layout and a reset that clears only the categories.
                                val popup = ContentFilterPopup(context, ContentType.Item, filterOptions, showCategoryNav = true)
                                builder.asCustom(popup)
                                categoryPopup = popup

                                // Refresh the category section of this popup when the category popup changes the filter
                                popup.filterChangedCallback = {
                                    val parentContentView = this@ContentFilterPopup.contentView
                                    for (i in 0..parentContentView.childCount) {
                                        // Only the first CategoryFilter2 section found is
                                        // refreshed, and this popup's listener is notified only
                                        // when such a section exists.
                                        val child = parentContentView.getChildAt(i)
                                        if (child is ContentFilterSectionView && child.delegate is CategoryFilter2) {
                                            child.refreshItems()
                                            this@ContentFilterPopup.filterChangedCallback?.invoke(this@ContentFilterPopup.filterOptions)
                                            break
                                        }
                                    }
                                }
                            }

                            categoryPopup?.show()
                        }
                    })
                }

                // 季节
                val selectedSeasons = d.seasons ?: arrayListOf()
                addSectionView(SeasonFilter(selectedSeasons, contentType))

                // 颜色
                if (DBHelper.realm.where(ColorTag::class.java).findAll().sort("position", Sort.ASCENDING).isNotEmpty()) {
                    // The colors section appears only when at least one ColorTag record exists.
                    val selectedColors = d.colors ?: arrayListOf()
                    addSectionView(ColorFilter(selectedColors))
                }

                // 地点
                val locations = DBHelper.getOrCreateLocationGroup()
                // Locations appear only when the location group has back-linked entries; null
                // backlinks count as none.
                if (locations.backlinks?.isNotEmpty() == true) {
                    val selectedLocations = d.locations ?: arrayListOf()
                    addSectionView(GroupTagFilter(locations, selectedLocations))
                }

                // 品牌
                if (DBHelper.realm.where(PinyinName::class.java).findAll().sort("pinyin", Sort.ASCENDING).isNotEmpty()) {
                    // The brands section appears only when PinyinName records exist.
                    val selectedBrands = d.brands ?: arrayListOf()
                    addSectionView(PinyinFilter(selectedBrands))
                }

                // Other item tags
                DBHelper.queryTagGroupsOfType(TagGroupType.Item.value).forEach {
                    // Each item tag group with back-links gets a section. A group missing from
                    // tagFilters starts from a new empty list that this code does not put into the
                    // map.
                    if (it.backlinks?.isNotEmpty() == true) {
                        addSectionView(GroupTagFilter(it, d.tagFilters[it] ?: arrayListOf()))
                    }
                }

                // Item size tags
                DBHelper.queryTagGroupsOfType(TagGroupType.Size.value).forEach {
                    // Size tag groups follow the same rule but read sizeTagFilters.
                    if (it.backlinks?.isNotEmpty() == true) {
                        addSectionView(GroupTagFilter(it, d.sizeTagFilters[it] ?: arrayListOf()))
                    }
                }

                // Price range
                val promotionTag = PriceFilterSectionView(context, d.minPrice, d.maxPrice)
                // The price view writes both bounds back together on every change, and either
                // bound may be null.
                contentView.addView(promotionTag)

                promotionTag.filterChangedCallback = { minPrice, maxPrice ->
                    d.minPrice = minPrice
                    d.maxPrice = maxPrice

                    filterChangedCallback?.invoke(filterOptions)
                }

                // 货币
                val selectedCurrencies = d.currencies ?: arrayListOf()
                val currencyFilter = CurrencyFilter(selectedCurrencies)
                // Currency is shown when multi-currency is enabled or the filter offers more than
                // one choice; e.g. with multi-currency disabled, 2 choices still show it and 1
                // hides it.
                if (DBHelper.getMainCloset().multiCurrenciesEnabled() || currencyFilter.choices.size > 1) {
                    addSectionView(currencyFilter)
                }

                // 日期
                val datesFilterContainer = ContentFilterDatesSectionView(context, d.purchaseDateFrom, d.purchaseDateTo, ContentType.Item)
                // These purchase dates are separate from the header date range, which edits
                // dateFrom and dateTo instead.
                contentView.addView(datesFilterContainer)

                datesFilterContainer.filterChangedCallback = { date1, date2 ->
                    d.purchaseDateFrom = date1
                    d.purchaseDateTo = date2

                    filterChangedCallback?.invoke(filterOptions)
                }
            }
            ContentType.Outfit -> {
                // 搜索
                val d = (filterOptions as OutfitFilter)
                if (!hideKeywordSearch) {
                    val keywordFilterView = KeywordFilterSectionView(context, d.note ?: "", R.string.filter_keyword_outfit_hint.getFormattedString())
                    contentView.addView(keywordFilterView)

                    keywordFilterView.filterChangedCallback = { keyword ->
                        d.note = keyword

                        filterChangedCallback?.invoke(filterOptions)
                    }
                }

                // For outfits, ignoreMainProperty hides both the occasion and the season sections.
                if (!ignoreMainProperty) {
                    // 场合
                    addOccasionSection()

                    // 季节
                    val selectedSeasons = d.seasons ?: arrayListOf()
                    addSectionView(SeasonFilter(selectedSeasons, contentType))
                }

                // Other outfit tags
                DBHelper.queryTagGroupsOfType(TagGroupType.Outfit.value).forEach {
                    if (it.backlinks?.isNotEmpty() == true) {
                        addSectionView(GroupTagFilter(it, d.tagsByGroup[it] ?: arrayListOf()))
                    }
                }
            }
            ContentType.Idea -> {
                val d = (filterOptions as PhotoFilter)

                if (!hideKeywordSearch) {
                    val keywordFilterView = KeywordFilterSectionView(context, d.note ?: "", R.string.filter_keyword_idea_hint.getFormattedString())
                    contentView.addView(keywordFilterView)

                    keywordFilterView.filterChangedCallback = { keyword ->
                        d.note = keyword

                        filterChangedCallback?.invoke(filterOptions)
                    }
                }

                // For ideas, ignoreMainProperty hides the album section.
                if (!ignoreMainProperty) {
                    // 專輯
                    addSectionView(AlbumFilter(d.albums ?: arrayListOf()))
                }

                // Other idea tags
                DBHelper.queryTagGroupsOfType(TagGroupType.Idea.value).forEach {
                    if (it.backlinks?.isNotEmpty() == true) {
                        addSectionView(GroupTagFilter(it, d.tagsByGroup[it] ?: arrayListOf()))
                    }
                }
            }
            ContentType.Event -> {
                val d = (filterOptions as DiaryFilter)

                // 搜索
                if (!hideKeywordSearch) {
                    val keywordFilterView = KeywordFilterSectionView(context, d.note ?: "", R.string.filter_keyword_diary_hint.getFormattedString())
                    contentView.addView(keywordFilterView)

                    keywordFilterView.filterChangedCallback = { keyword ->
                        d.note = keyword

                        filterChangedCallback?.invoke(filterOptions)
                    }
                }

                // 日期
                val datesFilterContainer = ContentFilterDatesSectionView(context, d.startDate, d.endDate, ContentType.Event)
                contentView.addView(datesFilterContainer)

                datesFilterContainer.filterChangedCallback = { date1, date2 ->
                    d.startDate = date1
                    d.endDate = date2

                    filterChangedCallback?.invoke(filterOptions)
                }

                // The weather section is built only while the disableCalendarWeather2 preference
                // is off; it edits the filter's maxCost and minCost.
                if (!SharedPreferencesUtils.disableCalendarWeather2) {
                    // 天气
                    val weatherFilterView = ContentFilterWeatherSectionView(context, d.maxCost, d.minCost)
                    contentView.addView(weatherFilterView)

                    weatherFilterView.filterChangedCallback = { minCost, maxCost ->
                        d.maxCost = maxCost
                        d.minCost = minCost

                        filterChangedCallback?.invoke(filterOptions)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * The layout must contain every view this class looks up by id, since the lookups are used
     * without null checks.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.content_filter_popup
    }

    override fun getPopupHeight(): Int {
        // Computed as XPopupUtils.s(context) minus two further XPopupUtils values and 88dp. It is
        // also the base for the empty-state height and for adjustContentHeight.
        return XPopupUtils.s(context) - XPopupUtils.q() - XPopupUtils.t() - ViewUtils.dpToPx(88)
    }

    fun adjustContentHeight(availableHeight: Int) {
        // Passes getPopupHeight() - availableHeight as the height; e.g. a popup height of 1500 and
        // an available height of 300 give 1200.
        XPopupUtils.applyPopupSize(popupContentView as ViewGroup, maxWidth, maxHeight, popupWidth, getPopupHeight() - availableHeight, null)
    }

    companion object {
        /**
         * Configures a builder from CustomBottomPopupView.createBuilder, sets two fields on its a
         * object and attaches the popup; the caller must still call show.
         */
        fun createInstance(context: Context,
                           contentType: ContentType,
                           filterOptions: Any,
                           showCategoryNav: Boolean = false,
                           showCategoryDirectly: Boolean = false,
                           ignoreMainProperty: Boolean = false,
                           customDataItems: List<ContentFilterCustomType> = listOf(),
                           headerDataItems: List<ContentFilterCustomType> = listOf(),
                           hideKeywordSearch: Boolean = false,
        ): ContentFilterPopup {
            val builder = CustomBottomPopupView.createBuilder(context)
            builder.a.x = false
            builder.a.s = true
            // Arguments are passed by position, so their order must match the constructor's
            // parameter order.
            val popup = ContentFilterPopup(context, contentType, filterOptions, showCategoryNav, showCategoryDirectly, ignoreMainProperty, customDataItems, headerDataItems, hideKeywordSearch)
            builder.asCustom(popup)
            return popup
        }
    }
}
