package lifecycle

import android.view.View
import io.reactivex.Observable

/**
 * Stops the stream once view is detached from its window, so a late result does not reach a
 * screen that is gone.
 */
fun <T> Observable<T>.bindToView(view: View): Observable<T> {
    val detached = Observable.create<Unit> { emitter ->
        val listener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                emitter.onNext(Unit)
            }
        }
        view.addOnAttachStateChangeListener(listener)
        emitter.setCancellable { view.removeOnAttachStateChangeListener(listener) }
    }
    return takeUntil(detached)
}
