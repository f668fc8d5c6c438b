/*
 * Shows a bottom popup that loads the "recharge" products and lists them in a flex-wrapped grid,
 * with the first product selected up front. Purchase is done in steps: the recharge button opens
 * PaymentPopup, then creates an Alipay order for selectedProductId, then hands the order to
 * PayHelper. `selectedProductId` is shared between the load, the list highlight and the purchase,
 * so the button does nothing until a load has set it.
 */
package tech.weldator.simplecloset.widget

import app.support.MultiCallbacks as ViewAction
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ProductSelectionModel
import com.google.android.flexbox.FlexboxLayoutManager
import appstate.ActivityHolder
import tech.weldator.simplecloset.extensions.asNet
import tech.weldator.simplecloset.extensions.subscribeInBackground
import tech.weldator.simplecloset.extensions.subscribeNext
import tech.weldator.simplecloset.extensions.withLoading
import app.closet.manage.OptionItemBinder
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.extensions.hide
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.extensions.show
import tech.weldator.simplecloset.models.net.Product
import tech.weldator.simplecloset.net.Net
import tech.weldator.simplecloset.utils.PayHelper
import ti.b_2
import app.ui.InjectorForwarder
import ui.OrderStep
import app.util.ToastUtil
import lifecycle.bindToView

class RechargePopup(context: Context) : CustomBottomPopupView(context) {
    companion object;

    lateinit var recyclerView: RecyclerView
    lateinit var loadingLabel: TextView
    lateinit var productAdapter: b_2

    var products: List<Product> = listOf()
    var selectedProductId: String = ""

    var callback: ((Int) -> Unit)? = null

    override fun getImplLayoutId() = R.layout.recharge_popup

    override fun onCreate() {
        super.onCreate()

        recyclerView = findViewById(R.id.recyclerView)
        // The list stays hidden and loadingLabel stays visible until the product request returns.
        recyclerView.hide()
        loadingLabel = findViewById(R.id.loadingLabel)

        val layoutManager = FlexboxLayoutManager(context).apply {
            setJustifyContent(0)
            setAlignItems(2)
            setFlexDirection(0)
        }
        recyclerView.layoutManager = layoutManager

        productAdapter = b_2().apply {
            e(
                R.layout.recharge_product_view, InjectorForwarder(OptionItemBinder(this@RechargePopup, 11))
            )
        }
        productAdapter.c(recyclerView)

        // Runs in the popup's onCreate, so each time the popup is created the products are fetched
        // again.
        Net.api.getProducts("recharge").asNet().bindToView(this).subscribeInBackground().doOnError(ViewAction(this, 18)).subscribeNext {
            // If data is null, products stays empty and selectedProductId stays "", so the list is
            // shown with nothing in it and the button stays inert.
            it.data?.let {
                products = it
                selectedProductId = it.first().code
            }
            loadingLabel.hide()
            recyclerView.show()
            updateProductList()
        }

        findViewById<View>(R.id.rechargeButton).setOnClickAction {
            // An empty id means no product has loaded yet, so no payment flow is started.
            if (selectedProductId.isEmpty()) return@setOnClickAction

            PaymentPopup.show(context) { type ->
                val activity = context as BaseActivity
                Net.createAlipayOrder(selectedProductId).withLoading(activity).subscribeInBackground().bindToView(this).doFinally(OrderStep.INSTANCE).subscribeNext {
                    it.data?.let {
                        PayHelper.payWithAlipay(activity, it.orderString, it.orderId) {
                            val message = it.message
                            // Any non-empty message from the payment result is toasted on
                            // whichever activity is current, which need not be the one that opened
                            // the popup.
                            if (!message.isNullOrEmpty()) {
                                ActivityHolder.currentActivity?.let { current ->
                                    ToastUtil.show(message, Gravity.CENTER, 0, current)
                                }
                            }
                            // The popup closes and `callback` gets 0 only on a successful status;
                            // on failure it stays open so the user can try again.
                            if (it.status) {
                                dismiss()
                                callback?.invoke(0)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the whole model list on every call, marking only the product whose code equals
     * selectedProductId. It must run again after selectedProductId changes for the highlight to
     * move.
     */
    fun updateProductList() {
        productAdapter.f(products.map {
            ProductSelectionModel(it).apply {
                selected = it.code == selectedProductId
            }
        })
    }
}
