/*
 * Runs an Alipay payment, then checks the order with the server. payWithAlipay calls PayTask off
 * the main thread and reads the resultStatus field from the returned string on the main thread. On
 * success it hands over to loadOrder with 30. loadOrder fetches the order after a one-second delay
 * and keeps it in a shared reference. When that request ends, it passes the reference, the count,
 * the callback, the activity and the order id to PayCheckRunnable. Both entry points first show a
 * loading HUD unless PosterRenderer already has a loading popup.
 */
package tech.weldator.simplecloset.utils

import com.alipay.sdk.app.PayTask
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import app.poster.PosterRenderer
import helpers.LoadingHud
import tech.weldator.simplecloset.extensions.applySchedulers
import tech.weldator.simplecloset.extensions.subscribeNext
import app.closet.support.PayCheckRunnable
import app.closet.support.PayResult
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.models.net.Order
import tech.weldator.simplecloset.net.Net

object PayHelper {
    fun loadOrder(activity: BaseActivity, order: String, second : Int, completion : (PayResult)->Unit) {
        if (PosterRenderer.loadingPopup == null) {
            LoadingHud.show(activity, null)
        }
        // Mutable holder shared by the subscriber that fills it and PayCheckRunnable, which reads
        // it afterwards. It stays null if the request emits nothing.
        val data = Ref.ObjectRef<Order?>()
        // Fetch the order one second after subscribing and hand it over for checking when the request ends
        val observable = Net.api.getOrder(order).applySchedulers()
            .delaySubscription(1, TimeUnit.SECONDS)
            .doAfterTerminate(PayCheckRunnable(data, second, completion, activity, order))
        observable.subscribeNext { result ->
            data.element = result.data
        }
    }

    fun payWithAlipay(activity: BaseActivity, data: String, orderId : String, onNext : (PayResult)->Unit) {
        if (PosterRenderer.loadingPopup == null) {
            LoadingHud.show(activity, null)
        }
        val observable = Observable.create(ObservableOnSubscribe<String> {
            // PayTask.pay blocks until the Alipay flow returns, which is why this source is
            // subscribed on the io scheduler.
            var alipay = PayTask(activity)
            var emitResult = alipay.pay(data, true).toString()
            // Only onNext is emitted; the stream is never completed.
            it.onNext(emitResult)
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        observable.subscribeNext {
            result ->
            val resultInfo = result?.split(";");

            var resultStatus = "";
            if (resultInfo != null) {
                for (itemInfo in resultInfo){
                    if (itemInfo.startsWith("resultStatus")) {
                        resultStatus = itemInfo.substringAfter("resultStatus={").substringBefore("}")
                    }
                }
            }
            // Status "9000" goes on to poll the order, anything else is reported as a failure
            if (resultStatus.equals("9000")) {
                // 30 is passed to loadOrder as second, together with the caller's callback.
                loadOrder(activity, orderId, 30, onNext)
            }
            else {
                onNext(PayResult(false, getFormattedString(R.string.pay_fail_retry), null))
            }
        }
    }
}
