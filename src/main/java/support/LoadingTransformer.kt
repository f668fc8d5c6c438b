package support

import androidx.fragment.app.FragmentManager
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import helpers.LoadingHud

/**
 * Closes the loading popup once the request ends, by completion, error or disposal, when
 * dismissOnEnd is set. fragmentManager is the screen the request belongs to.
 */
class LoadingTransformer<T>(
    private val dismissOnEnd: Boolean,
    private val fragmentManager: FragmentManager
) : ObservableTransformer<T, T> {
    override fun apply(upstream: Observable<T>): ObservableSource<T> =
        upstream.doFinally { if (dismissOnEnd) LoadingHud.dismiss() }
}
