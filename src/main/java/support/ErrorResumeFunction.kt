package support

import android.widget.Toast
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import appstate.ActivityHolder

/**
 * Shows a failed request's message as a toast and ends the stream quietly, so no error reaches
 * the subscriber.
 */
object ErrorResumeFunction : Function<Throwable, ObservableSource<Nothing>> {
    override fun apply(error: Throwable): ObservableSource<Nothing> {
        error.printStackTrace()
        val context = ActivityHolder.instance.context
        if (context != null && error.message != null) {
            Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show()
        }
        return Observable.empty()
    }
}
