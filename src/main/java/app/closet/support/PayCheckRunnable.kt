/*
 * The completion action for one order poll. If the order is not paid and more than one attempt
 * remains, it calls PayHelper.loadOrder again with one fewer retry. Otherwise it closes the
 * loading popup and reports the paid flag, a message and the order through onNext.
 */
package app.closet.support

import kotlin.jvm.internal.Ref
import app.poster.PosterRenderer
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.models.net.Order
import tech.weldator.simplecloset.utils.PayHelper
import tech.weldator.simplecloset.utils.getFormattedString

class PayCheckRunnable(private val data: Ref.ObjectRef<Order?>, private val retryCount: Int, private val onNext: (PayResult) -> Unit, private val activity: BaseActivity, private val orderId: String) :
	io.reactivex.functions.Action {
	override fun run() {
		// A null order counts as unpaid.
		val result = data.element?.isPaid ?: false
		// retryCount 1 means this is the last check, so an unpaid order is then reported as a
		// failure.
		if (!result && retryCount > 1) {
			PayHelper.loadOrder(
				activity,
				orderId,
				retryCount - 1,
				onNext
			)
		} else {
			// Errors from closing the popup are only printed, so onNext is still called.
			try {
				PosterRenderer.loadingPopup?.j()
				PosterRenderer.loadingPopup = null
			} catch (e: Throwable) {
				e.printStackTrace()
			}

			onNext(PayResult(result, if (result) getFormattedString(R.string.pay_success) else getFormattedString(R.string.pay_fail_retry), data.element))
		}
	}
}
