/*
 * Wraps an OrderItemsView in a part-shadow popup built from the content_order_popup layout. The
 * override s creates that view from the delegate and appends it to the layout's root LinearLayout.
 * refreshItems reloads the adapter from the delegate's orderItems, and t calls it. refreshItems
 * and setupBackgroundColor read the lateinit orderItemsView, so they need s to have run first.
 * createBuilder prepares an XPopup.Builder around a given view.
 */
package tech.weldator.simplecloset.widget

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import app.ui.SortableItemSource as OrderItemsDelegate
import app.ui.OrderItemsView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.PartShadowPopupView
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.isDarkMode

class ContentOrderPopup(context: Context, val delegate: OrderItemsDelegate) :
    PartShadowPopupView(context) {
    lateinit var orderItemsView: OrderItemsView

    override fun getImplLayoutId(): Int {
        return R.layout.content_order_popup
    }

    fun refreshItems() {
        // Reads the items through orderItemsView.delegate, not through this popup's delegate
        // property.
        orderItemsView.adapter.setItems(orderItemsView.delegate.orderItems)
    }

    override fun s() {
        orderItemsView = OrderItemsView(context, delegate)
        val rootView = findViewById<LinearLayout>(R.id.root)
        rootView.addView(orderItemsView)
    }

    fun setupBackgroundColor(color: Int) {
        // For appFront the items get frontTag as their custom background before the color is
        // applied; for any other color customItemBgColor is left unchanged.
        if (color == R.color.appFront) {
            orderItemsView.customItemBgColor = R.color.frontTag
        }
        orderItemsView.setupBackgroundColor(color)
    }

    override fun t() {
        refreshItems()
    }

    companion object {
        fun createBuilder(context: Context, view: View): XPopup.Builder = XPopup.Builder(context).apply {
            this.a.run {
                d = view
                r = true
            }
            // e receives true only when dark mode is off.
            e(!isDarkMode())
            c()
            this.a.run {
                u = true
                s = false
            }
        }
    }
}
