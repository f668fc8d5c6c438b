/*
 * Builds a horizontal strip of tool buttons from a list of wrapped tool types and holds a callback
 * for taps. The init block inflates a layout, finds its RecyclerView and wraps both in a binding.
 * It then gives the list a FlexboxLayoutManager and a MultiTypeAdapter with one item view type,
 * bound by an OptionItemBinder that receives this bar. Last, it hands the adapter the items from
 * the constructor. The callback and the adapter stay public, so callers and that binder can reach
 * them after construction.
 */
package app.ui

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.closet.manage.OptionItemBinder
import app.databinding.OptionIndexTitleViewBinding
import com.google.android.flexbox.FlexboxLayoutManager
import viewutil.ViewFinder
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.widget.BottomToolItemType
import listadapter.ItemBinder
import listadapter.MultiTypeAdapter
import viewholder.ViewBinder
import dates.DateUtils

class BottomToolBar(context: Context, val items: List<BottomToolItemTypeWrapper>) :
    LinearLayout(context) {

    private lateinit var binding: OptionIndexTitleViewBinding
    lateinit var adapter: MultiTypeAdapter

    /**
     * Stays null until a caller sets it here or through the method below.
     */
    var onSelectItemCallback: ((BottomToolItemType) -> Unit)? = null

    // The forms the item and idea screens call: set the callback, read the tool list.
    @JvmName("setOnSelectItemCallbackOf")
    fun setOnSelectItemCallback(callback: (BottomToolItemType) -> Unit) {
        onSelectItemCallback = callback
    }

    /**
     * An alias for the adapter. It reads the lateinit field, which init always assigns during
     * construction.
     */
    val tools: MultiTypeAdapter get() = adapter

    /**
     * Gives a bar whose adapter starts with an empty item list.
     */
    constructor(context: Context) : this(context, emptyList())

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.bottom_tool_view, null, false)
        // The lookup can return null when the layout lacks the view. The nullable cast keeps that
        // null, so the elvis throws at once with the resource name instead of failing later.
        val recyclerView = ViewFinder.findChildViewById(view, R.id.recyclerView) as RecyclerView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.recyclerView))
        binding = OptionIndexTitleViewBinding(view as LinearLayout, recyclerView, 1)

        addView(binding.rootLayout)

        // The inner root is full width and fixed at 49 dp high, while the bar itself wraps its
        // content, so the bar's height follows the strip.
        binding.rootLayout.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, DateUtils.dpToPx(49))
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        val layoutManager = FlexboxLayoutManager(context).also {
            it.setJustifyContent(5)
            it.setAlignItems(2)
            it.setFlexDirection(0)
            it.setFlexWrap(1)
        }

        (binding.titleView as RecyclerView).layoutManager = layoutManager

        adapter = MultiTypeAdapter().apply {
            register(R.layout.bottom_tool_item_view, ToolItemForwarder(OptionItemBinder(this@BottomToolBar, 6)))
        }.also {
            it.attachTo(binding.titleView as RecyclerView)
        }

        // Assigned only after the item type is registered and the adapter is attached to the list.
        adapter.items = items
    }

    /**
     * Passes every bind call unchanged to the wrapped binder, adding no behaviour.
     */
    class ToolItemForwarder(val binder: ItemBinder) : ItemBinder {
        override fun bind(item: Any?, holder: ViewBinder) {
            binder.bind(item, holder)
        }
    }
}
