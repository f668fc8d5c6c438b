package rx

import io.reactivex.Observable
import java.io.IOException
import retrofit2.HttpException

/**
 * A failed web API call fails with the server's message: ResponseInterceptor puts a "fail" body's
 * message in the status line, which HttpException keeps.
 */
fun <T> Observable<T>.handleError(): Observable<T> = onErrorResumeNext { error: Throwable ->
    Observable.error<T>(if (error is HttpException) IOException(error.message(), error) else error)
}
