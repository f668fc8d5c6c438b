/*
 * Creates a Handler for a Looper, asynchronous where the platform allows it. On Android P and
 * later it calls the createAsync factory through reflection. Before P it uses the hidden
 * three-argument constructor with async set to true, and falls back to a plain Handler when that
 * constructor is missing. Initializing the object already calls createHandler for the main looper.
 */
package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor
import java.lang.reflect.Method

object MainHandler {
    init {
        // Built eagerly; a failure while creating the handler leaves the result null
        val handlerCache = runCatching {
            ComposeItemData(createHandler(Looper.getMainLooper()), null, false)
        }.getOrNull()
    }

    @Volatile
    private var choreographer: Choreographer? = null

    @JvmStatic
    fun createHandler(looper: Looper): Handler =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // createAsync is static, so invoke is passed a null receiver.
            val createAsyncMethod: Method =
                Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            val handler = createAsyncMethod.invoke(null, looper)
            handler as Handler
        } else {
            // Boolean::class.java is the primitive boolean type, which matches the constructor's
            // last parameter.
            val constructor: Constructor<Handler> = try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.java,
                )
            } catch (e: NoSuchMethodException) {
                // Hidden constructor absent. Fall back to non-async constructor.
                return Handler(looper)
            }
            constructor.newInstance(looper, null, true)
        }
}
