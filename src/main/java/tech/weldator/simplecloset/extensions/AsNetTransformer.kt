/*
 * Moves an Observable's subscription onto the io scheduler and delivers its events on the Android
 * main thread. One shared instance serves every element type.
 */
package tech.weldator.simplecloset.extensions

import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AsNetTransformer<Upstream, Downstream> : ObservableTransformer<Upstream, Downstream> {

    override fun apply(upstream: Observable<Upstream>): ObservableSource<Downstream> {
        @Suppress("UNCHECKED_CAST")
        return upstream
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()) as ObservableSource<Downstream>
    }

    companion object {
        /**
         * Typed Any? so it can be shared; asNet casts it to the caller's type, which holds because
         * only the schedulers change and never the values.
         */
        val instance = AsNetTransformer<Any?, Any?>()
    }
}
