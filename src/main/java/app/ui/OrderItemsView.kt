/*
 * Inflates a layout, checks that it holds a RecyclerView, and shows the delegate's order items
 * there through a list adapter laid out by flexbox. All setup runs in init in this order: inflate,
 * bind, add as a child, set the layout manager, register the item binder, attach the adapter, then
 * load the items. setupBackgroundColor later recolors the root layout that the binding holds.
 */
package app.ui

import listadapter.ItemBinder
import listadapter.MultiTypeAdapter as ItemListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.closet.manage.OptionItemBinder as CustomItemBinder
import com.google.android.flexbox.FlexboxLayoutManager
import app.databinding.ScrollFrameBinding
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.getColor
import viewholder.ViewBinder

class OrderItemsView constructor(
    context: Context,
    val delegate: SortableItemSource
) : LinearLayout(context) {
    lateinit var binding: ScrollFrameBinding
    lateinit var adapter: ItemListAdapter
    var customItemBgColor : Int? = null

    companion object {
        const val DEFAULT_VALUE = 0
    }

    init {
        // The view is inflated without a parent, so its size is set by hand after it is added
        // below.
        val view =
            LayoutInflater.from(context).inflate(R.layout.order_items_view, null, false)

        // The layout's root is a LinearLayout holding the RecyclerView
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.recyclerView)
            )
        // This cast throws if the inflated root is not a LinearLayout.
        val layout = view as LinearLayout
        // The rootLayout and frameLayout used below come from this binding.
        binding = ScrollFrameBinding(layout, recyclerView, 3)
        addView(layout)
        (binding.rootLayout as LinearLayout).layoutParams =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        val layoutManager =
            FlexboxLayoutManager(context).apply {
                setJustifyContent(0)
                setAlignItems(2)
                setFlexDirection(0)
                setFlexWrap(1)
            }

        (binding.frameLayout as RecyclerView).layoutManager = layoutManager

        adapter =
            ItemListAdapter().apply {
                // One binder is registered, keyed by the item layout, and it is given this view.
                register(
                    R.layout.order_item_view,
                    BinderWrapper(
                        CustomItemBinder(this@OrderItemsView, 10)
                    )
                )
            }
        adapter.attachTo(binding.frameLayout as RecyclerView)

        // The items are read from the delegate once, after the adapter is attached to the list.
        adapter.items = delegate.orderItems
    }

    fun setupBackgroundColor(colorId: Int) {
        // colorId is a resource id, and the extension turns it into the color value that is
        // painted.
        val colorInt = colorId.getColor()
        (binding.rootLayout as LinearLayout).setBackgroundColor(colorInt)
    }
}

/**
 * Passes each bind call on to the wrapped binder unchanged.
 */
class BinderWrapper(
    private val binder: ItemBinder
): ItemBinder {
    override fun bind(data: Any?, injector: ViewBinder) {
        binder.bind(data, injector)
    }
}
