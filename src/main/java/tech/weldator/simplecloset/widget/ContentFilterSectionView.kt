/*
 * Shows one OptionGroup as a titled four-column grid of chips and action items. Tapping either
 * kind passes it to delegate.select, fires filterChangedCallback and then rebuilds the list from
 * delegate.choices. When the group is selected and has more than maxCollapsedCount choices, only
 * the first ones are shown until the header is tapped to expand. init starts the list expanded if
 * a selected chip would otherwise be cut off.
 */
package tech.weldator.simplecloset.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.grzegorzojdana.spacingitemdecoration.Spacing
import com.grzegorzojdana.spacingitemdecoration.SpacingItemDecoration
import app.databinding.DiaryDetailBinding
import app.ui.FilterActionModel
import app.ui.FilterItemModel
import app.ui.OptionGroup
import listadapter.MultiTypeAdapter
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.extensions.setOnClickAction
import dates.DateUtils

@SuppressLint("ViewConstructor")
class ContentFilterSectionView(
    context: Context,
    val delegate: OptionGroup
) : LinearLayout(context) {
    var binding: DiaryDetailBinding
    var filterChangedCallback: (() -> Unit)? = null

    /**
     * With 12 choices, the collapsed list shows indices 0 to 7.
     */
    private val maxCollapsedCount = 8
    private var expanded = false
    /**
     * Holds the list last given to the adapter, which may be cut short.
     */
    private var items: List<Any> = emptyList()
    private var adapter: MultiTypeAdapter

    init {
        binding = LayoutInflater.from(context).inflate(R.layout.content_filter_section_view, null, false).let { view ->
            // Every view of the layout is required; the first missing one fails with its resource name
            fun findView(id: Int): View = ViewBindings.findChildViewById<View>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            val expandButton = findView(R.id.expandButton) as ImageView
            val headerView = findView(R.id.headerView) as LinearLayout
            val recyclerView = findView(R.id.recyclerView) as RecyclerView
            val root = view as LinearLayout
            val titleLabel = findView(R.id.titleLabel) as TextView
            DiaryDetailBinding(root, expandButton, headerView, recyclerView, root, titleLabel)
        }
        binding.apply {
            addView(root)
            contentLayout.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

            titleLabel.text = delegate.title

            recyclerView.layoutManager = GridLayoutManager(context, 4)
            recyclerView.setHasFixedSize(true)
            recyclerView.isNestedScrollingEnabled = false
            adapter = MultiTypeAdapter().also {
                it.register(R.layout.filter_item_view, object : ti.c_2<FilterItemModel> { override fun g(data: FilterItemModel, viewBinder: vi.b_2) {
                    val injector = viewBinder as vi.a_2
                    injector.c(R.id.titleLabel, data.name)
                    // The chip's selected state comes from the model, so every refreshItems()
                    // redraws the selection that delegate.select produced.
                    injector.b<View>(R.id.titleLabel).isSelected = data.selected
                    injector.a(R.id.titleLabel) {
                        // The choice is toggled in the delegate before the callback runs, so
                        // listeners see the new state. The list is rebuilt afterwards.
                        delegate.select(data.target)
                        filterChangedCallback?.invoke()
                        refreshItems()
                    }
                } })
                // The action item's label is not set here. Only its tap is wired.
                it.register(R.layout.filter_action_item_view, object : ti.c_2<FilterActionModel> { override fun g(model: FilterActionModel, viewBinder: vi.b_2) {
                    (viewBinder as vi.a_2).a(R.id.titleLabel) {
                        delegate.select(model)
                        filterChangedCallback?.invoke()
                        refreshItems()
                    }
                } })
                it.attachTo(recyclerView)
            }
            recyclerView.addItemDecoration(
                SpacingItemDecoration(
                    Spacing(DateUtils.dpToPx(10), DateUtils.dpToPx(10))
                )
            )

            items = delegate.choices

            // Whether the button is shown is decided once here. Later changes to
            // delegate.isSelected or to the number of choices do not show or hide it.
            expandButton.visibility = DateUtils.visibilityOf(delegate.isSelected && items.size > maxCollapsedCount, true)
            // The header becomes clickable only when the button starts out visible. The inner
            // check repeats the condition at tap time.
            if (expandButton.isVisible) {
                headerView.setOnClickAction {
                    if (expandButton.isVisible) {
                        expanded = !expanded
                        updateExpandIcon()
                        refreshItems()
                    }
                }
            }

            // Start expanded when a selected item would be hidden in the collapsed list
            var selectedIndex = 0
            // A selected chip below index 8 updates selectedIndex, and the loop stops at the first
            // selected chip at 8 or later. For example, with chips 3 and 10 selected, it stops at
            // 10 and the list starts expanded.
            for ((index, item) in items.withIndex()) {
                if (item is FilterItemModel && item.selected) {
                    selectedIndex = index
                    if (index >= maxCollapsedCount) {
                        break
                    }
                }
            }
            if (selectedIndex >= maxCollapsedCount) {
                expanded = true
                updateExpandIcon()
            }
            refreshItems()
        }
    }

    fun refreshItems() {
        items = delegate.choices
        // The list is cut only while collapsed and only if the group is selected. Otherwise every
        // choice is shown.
        if (delegate.isSelected && items.size > maxCollapsedCount && !expanded) {
            items = items.subList(0, maxCollapsedCount)
        }

        adapter.updateData(items)
    }

    private fun updateExpandIcon() {
        binding.expandButton.setImageResource(
            if (expanded) R.drawable.icon_filter_expand_up else R.drawable.icon_filter_expand_down
        )
    }

    companion object {
        const val placeholder = 0
    }
}
