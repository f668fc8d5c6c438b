package ui

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import io.reactivex.Observable
import tech.weldator.simplecloset.R

/**
 * A failure shows its message in a dialog over the view's screen; the error still reaches the
 * subscriber.
 */
fun <T> Observable<T>.withDialog(view: View): Observable<T> = doOnError { error ->
    val message = error.localizedMessage
    if (!message.isNullOrEmpty() && view.isAttachedToWindow) {
        MaterialDialog.Builder(view.context)
            .content(message)
            .positiveText(R.string.know)
            .show()
    }
}
