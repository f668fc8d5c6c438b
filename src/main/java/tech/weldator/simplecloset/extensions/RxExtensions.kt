/*
 * Extensions that prepare RxJava Observables for network work and UI use. asNet wraps the shared
 * transformer, observeOnMain adds main-thread delivery with an error fallback, and showLoading
 * shows a loading indicator. Dexter permission checks report both to a caller callback and to a
 * snackbar. The helpers at the end only delegate to these.
 */
package tech.weldator.simplecloset.extensions

import android.annotation.SuppressLint
import android.app.Activity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentActivity
import com.karumi.dexter.Dexter
import com.karumi.dexter.listener.multi.CompositeMultiplePermissionsListener
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.karumi.dexter.listener.multi.SnackbarOnAnyDeniedMultiplePermissionsListener
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import permissions.PermissionErrors
import support.ErrorResumeFunction
import support.LoadingTransformer
import support.PermissionDenyListener
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.showGlobalLoading

/**
 * CheckResult is suppressed so callers may drop the Disposable. Errors are printed rather than
 * left without an onError handler, which RxJava would rethrow.
 */
@SuppressLint("CheckResult")
fun <T> Observable<T>.subscribeNext(onNext: (T) -> Unit): Disposable =
    subscribe(onNext, Consumer(Throwable::printStackTrace))

/**
 * Returns a star-projected Observable, so withLoading must cast the result back to Observable<T>.
 */
fun Observable<*>.showLoading(fragmentManager: FragmentManager): Observable<*> {
    // Runs when the chain is assembled, not when it is subscribed, so the indicator shows even if
    // the Observable is never subscribed.
    showGlobalLoading(R.string.loading)
    return this.compose(LoadingTransformer<Any>(true, fragmentManager))
}

fun <T> Observable<T>.observeOnMain(): Observable<T> {
    // observeOn comes before onErrorResumeNext, so ErrorResumeFunction also runs on the main
    // thread.
    return this
        .observeOn(AndroidSchedulers.mainThread())
        .onErrorResumeNext(ErrorResumeFunction)
}

fun <T> Observable<out T>.asNet(): Observable<T> {
    // The receiver is Observable<out T>, so the unchecked cast to a T-to-T transformer yields a
    // plain Observable<T>.
    @Suppress("UNCHECKED_CAST")
    return this.compose(AsNetTransformer.instance as ObservableTransformer<T, T>)
}

/**
 * On a null activity nothing is requested and Unit is returned.
 */
fun Activity?.requestPermissions(
    collection: Collection<String>,
    listener: (Unit) -> Unit
) = this?.let { activity ->
    val multiplePermissionsListeners = arrayListOf<MultiplePermissionsListener>().apply {
        // Both listeners get the same Dexter result through the composite listener built below.
        add(PermissionDenyListener(listener))
        // Attaches to the window's decor view and offers a button that opens the app settings.
        add(SnackbarOnAnyDeniedMultiplePermissionsListener.Builder
            .with(activity.window.decorView, R.string.permission_deny)
            .withOpenSettingsButton(R.string.action_settings)
            .build())
    }
    // Errors raised by the request itself go to PermissionErrors.listener, not to the callers'
    // listener.
    Dexter.withActivity(activity)
        .withPermissions(collection)
        .withListener(CompositeMultiplePermissionsListener(multiplePermissionsListeners))
        .withErrorListener(PermissionErrors.listener)
        .check()
    // Makes the let block yield Unit, so both sides of the elvis give the same type.
    Unit
} ?: Unit

/** Work on the io pool, results on the main thread. */
fun <T> Observable<T>.applySchedulers(): Observable<T> = asNet()

/** Subscribes on the io pool, so the request never starts on the main thread. */
fun <T> Observable<T>.subscribeInBackground(): Observable<T> = subscribeOn(Schedulers.io())

/** The loading popup shows over the activity until the request ends. */
@Suppress("UNCHECKED_CAST")
fun <T> Observable<T>.withLoading(activity: FragmentActivity): Observable<T> =
    showLoading(activity.supportFragmentManager) as Observable<T>

/** Like subscribeNext: errors are only printed. */
fun <T> Observable<T>.subscribeResult(onNext: (T) -> Unit): Disposable = subscribeNext(onNext)

/** Like subscribeNext: errors are only printed. */
fun <T> Observable<T>.startNext(onNext: (T) -> Unit): Disposable = subscribeNext(onNext)
