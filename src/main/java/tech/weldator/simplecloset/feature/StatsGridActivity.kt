/*
 * Hosts a statistics content list for the ContentListModel left in GlobalCache and adds a bar of
 * optional controls above it: a sort-direction toggle, a toggle for the price sort preference, and
 * a filter popup. onCreate builds the binding, puts a ContentListFragment into the contentList
 * container, then shows each control row only when the delegate's stats parameters call for it.
 * The activity and the fragment share the one delegate object. Each control writes its new state
 * into that delegate or into SharedPreferencesUtils, redraws its icon, and calls
 * contentFragment.refresh() so the list picks up the change.
 */
package tech.weldator.simplecloset.feature

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.closet.support.GlobalCache
import app.databinding.IconRowBinding
import app.databinding.ToolbarBarButtonsBinding
import dates.DateUtils as VisibilityUtils
import sorting.ContentListModel
import viewutil.ViewFinder
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.enums.ContentType
import androidx.core.view.isVisible
import tech.weldator.simplecloset.extensions.setOnClickAction
import app.model.ItemFilter as ItemsFilterOptions
import app.model.OutfitFilter as OutfitsFilterOptions
import app.model.StatsPriceRangeTarget
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.utils.runSoon
import tech.weldator.simplecloset.widget.ContentFilterCustomType
import tech.weldator.simplecloset.widget.ContentFilterPopup
import tech.weldator.simplecloset.widget.CustomBottomPopupView

class StatsGridActivity : BaseActivity() {

    /**
     * Assigned in onCreate from views looked up by id, before any other method reads it.
     */
    lateinit var binding: IconRowBinding
    lateinit var contentFragment: ContentListFragment
    var filterPopup: ContentFilterPopup? = null

    /**
     * Shared with contentFragment, so changes to ascending or helper made here are seen by the
     * list on its next refresh.
     */
    lateinit var delegate: ContentListModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(R.layout.activity_stats_grid, null, false)
        // Look up the layout's views, failing on the first one that is missing
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        // The result is discarded: this only checks that the container exists, because the
        // fragment transaction below replaces into R.id.contentList.
        ViewFinder.findChildViewById<FrameLayout>(view, R.id.contentList) ?: missingView(R.id.contentList)
        val filterBar = ViewFinder.findChildViewById<LinearLayout>(view, R.id.filterBar) ?: missingView(R.id.filterBar)
        val filterIcon = ViewFinder.findChildViewById<ImageView>(view, R.id.filterIcon) ?: missingView(R.id.filterIcon)
        val filterView = ViewFinder.findChildViewById<LinearLayout>(view, R.id.filterView) ?: missingView(R.id.filterView)
        val noZeroIcon = ViewFinder.findChildViewById<ImageView>(view, R.id.noZeroIcon) ?: missingView(R.id.noZeroIcon)
        val noZeroView = ViewFinder.findChildViewById<LinearLayout>(view, R.id.noZeroView) ?: missingView(R.id.noZeroView)
        val sortIcon = ViewFinder.findChildViewById<ImageView>(view, R.id.sortIcon) ?: missingView(R.id.sortIcon)
        val sortLabel = ViewFinder.findChildViewById<TextView>(view, R.id.sortLabel) ?: missingView(R.id.sortLabel)
        val sortView = ViewFinder.findChildViewById<LinearLayout>(view, R.id.sortView) ?: missingView(R.id.sortView)
        val toolbarLayout = ViewFinder.findChildViewById<View>(view, R.id.toolbarLayout) ?: missingView(R.id.toolbarLayout)
        binding = IconRowBinding(
            view as LinearLayout, filterBar, filterIcon, filterView, noZeroIcon,
            noZeroView, sortIcon, sortLabel, sortView, ToolbarBarButtonsBinding.bind(toolbarLayout)
        )
        setContentView(binding.firstRow)

        applySystemBarStyle()
        // Throws if the cache was not filled before this activity started, so the launching screen
        // must set statsGridDelegate first.
        delegate = GlobalCache.statsGridDelegate!!

        val delegate = delegate
        (binding.toolbarBinding.toolbar as Toolbar).setTitle(delegate.statsParams?.title ?: "")
        setupToolbar(binding.toolbarBinding.toolbar as Toolbar)

        contentFragment = ContentListFragment(delegate)
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.contentList, contentFragment)
        fragmentTransaction.commit()

        binding.fifthRow.visibility = VisibilityUtils.toVisibility(delegate.usesPriceFilter(), true)
        if (binding.fifthRow.isVisible) {
            updateSortViews()
            // Each tap flips the current direction. Only the Purchase and Price property types
            // save it to preferences; other types change just the in-memory delegate value.
            binding.fifthRow.setOnClickAction {
                val d = delegate
                val ascending = !d.isAscending()
                val params = d.statsParams
                if (params != null) {
                    when (params.propertyType) {
                        StatsPropertyType.Purchase -> SharedPreferencesUtils.statsPurchaseAscending = ascending
                        StatsPropertyType.Price -> SharedPreferencesUtils.statsPriceAscending = ascending
                        else -> {}
                    }
                }
                d.ascending = ascending
                updateSortViews()
                contentFragment.refresh()
            }
            updateSortViews()
        }

        // Shown only for Price stats whose target is a StatsPriceRangeTarget starting at exactly
        // 0f. A range with lowPrice 10f, or a non-range target, hides the row.
        binding.fourthRow.visibility = VisibilityUtils.toVisibility(delegate.statsParams?.let {
            it.propertyType == StatsPropertyType.Price
                    && it.target is StatsPriceRangeTarget
                    && (it.target as StatsPriceRangeTarget).lowPrice == 0f
        } ?: false, true)
        if (binding.fourthRow.isVisible) {
            updateCheckIcon()
            binding.fourthRow.setOnClickAction {
                // Writes the negated current value straight to preferences rather than to the
                // delegate, then redraws the icon from delegate.isPriceSortEnabled().
                SharedPreferencesUtils.priceSortEnabled = !delegate.isPriceSortEnabled()
                updateCheckIcon()
                contentFragment.refresh()
            }
        }

        binding.thirdRow.visibility = VisibilityUtils.toVisibility(delegate.statsParams?.let {
            it.propertyType == StatsPropertyType.Price
                    || it.propertyType == StatsPropertyType.Purchase
        } ?: false, true)
        if (binding.thirdRow.isVisible) {
            updateFilterIcon()
            binding.thirdRow.setOnClickAction {
                // The popup is built once and reused on later taps. If the delegate has no helper,
                // nothing is built, and the next tap tries again.
                if (filterPopup == null) {
                    val d = delegate
                    val helper = d.helper
                    filterPopup = helper?.run {
                        ContentFilterPopup(this@StatsGridActivity, d.type, this).apply {
                            when (d.type) {
                                // Items get Category as the extra filter section and outfits get
                                // Occasion. Any other content type gets none.
                                ContentType.Item -> customDataItems = listOf(ContentFilterCustomType.Category)
                                ContentType.Outfit -> customDataItems = listOf(ContentFilterCustomType.Occasion)
                                else -> {}
                            }
                        }
                    }
                    filterPopup?.let {
                        val builder = CustomBottomPopupView.createBuilder(this@StatsGridActivity)
                        builder.a.x = false
                        builder.a(it)
                        // The popup passes back a new helper, which replaces the delegate's filter
                        // before the icon and list are updated.
                        it.filterChangedCallback = { helper ->
                            delegate.helper = helper
                            updateFilterIcon()
                            contentFragment.refresh()
                        }
                    }
                }
                filterPopup?.y()
            }
        }

        // The bar is hidden when none of the three control rows is shown.
        binding.secondRow.visibility = VisibilityUtils.toVisibility(binding.fifthRow.isVisible
                || binding.fourthRow.isVisible
                || binding.thirdRow.isVisible, true)
    }

    /**
     * The label and icon both read delegate.isAscending(), so call this after every change to the
     * direction.
     */
    fun updateSortViews() {
        binding.labelText.setText(getFormattedString(if (delegate.isAscending()) R.string.sort_asc else R.string.sort_desc))
        binding.thirdIcon.setImageResource(if (delegate.isAscending()) R.drawable.icon_sort_up else R.drawable.icon_sort_down)
    }

    fun updateCheckIcon() {
        binding.secondIcon.setImageResource(if (delegate.isPriceSortEnabled()) R.drawable.icon_check_fill_16 else R.drawable.icon_check_empty_16)
    }

    fun updateFilterIcon() {
        // Item filters count as active when they have criteria, outfit filters when isActive is
        // set. A null or other helper shows the inactive icon.
        val hasFilter = when (val d = delegate.helper) {
            is ItemsFilterOptions -> d.hasCriteria()
            is OutfitsFilterOptions -> d.isActive
            else -> false
        }
        binding.firstIcon.setImageResource(if (hasFilter) R.drawable.icon_sort_filter_more_active else R.drawable.icon_sort_filter_more)
    }

    override fun onStart() {
        super.onStart()
        // Deferred with runSoon. contentFragment was already set in onCreate, so the lateinit read
        // is valid here.
        runSoon { contentFragment.refresh() }
    }

    companion object
}
