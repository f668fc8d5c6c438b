package tech.weldator.simplecloset.feature

import android.util.Log
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Runs the request for its side effects only; a failure is written to the log under tag with
 * message.
 */
fun <T> Observable<T>.report(tag: String, message: String): Disposable =
    subscribe({}, { error -> Log.w(tag, message, error) })
