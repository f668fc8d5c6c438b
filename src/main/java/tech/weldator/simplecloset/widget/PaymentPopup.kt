/*
 * A bottom popup that reports the chosen payment method through callback, which receives an Int.
 * The only button wired here is alipayButton, which dismisses the popup and passes 0. show()
 * creates the popup, attaches the callback, hands it to the shared bottom-popup builder and
 * displays it.
 */
package tech.weldator.simplecloset.widget

import android.content.Context
import android.view.View
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.extensions.setOnClickAction

class PaymentPopup(context: Context): CustomBottomPopupView(context) {
    var callback: ((Int) -> Unit)? = null

    protected override fun onCreate() {
        super.onCreate()

        findViewById<View>(R.id.alipayButton).setOnClickAction {
            // The popup is dismissed first, then the callback runs.
            dismiss()
            callback?.invoke(0)
        }
    }

    protected override fun getImplLayoutId(): Int {
        return R.layout.payment_popup
    }

    companion object {
        fun show(context: Context, callback: (Int) -> Unit) {
            val popupView = PaymentPopup(context)
            popupView.callback = callback

            // The popup goes through the builder's asCustom before show() is called on the same
            // instance.
            CustomBottomPopupView.popupBuilder(context).asCustom(popupView)
            popupView.show()
        }
    }
}
