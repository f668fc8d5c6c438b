/*
 * Declares a continuation: a coroutine context plus an untyped resume callback.
 */
package coroutines

import kotlin.coroutines.CoroutineContext

public interface Continuation<T> {
    public val context: CoroutineContext

    public fun resumeWith(result: Any?)
}
