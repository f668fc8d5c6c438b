package tech.weldator.simplecloset.utils

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.URLUtil
import androidx.core.content.ContextCompat
import appstate.ActivityHolder
import java.io.File
import java.net.MalformedURLException
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import session.UserSession
import app.closet.support.InjectorWrapper
import app.closet.support.ItemTitleBinder
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.App
import tech.weldator.simplecloset.models.options.AppearanceMode
import ti.b_2

/**
 * Does nothing for a null or empty path. Children are removed before their parent, so the
 * directory is already empty by the time it is deleted itself. Errors are printed and never thrown
 * to the caller.
 */
fun deleteRecursively(path: String?, selfIncluded: Boolean) {
    if (!TextUtils.isEmpty(path)) {
        try {
            val root = File(path!!)
            if (root.isDirectory) {
                val files = root.listFiles()
                if (files != null && files.isNotEmpty()) {
                    for (file in files) {
                        deleteRecursively(file.absolutePath, true)
                    }
                }
            }
            if (selfIncluded) {
                if (!root.isDirectory) {
                    root.delete()
                } else if (root.listFiles() == null || root.listFiles()?.isEmpty() == true) {
                    root.delete()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}

/**
 * The action runs on the IO dispatcher. The optional completion runs on the main thread, and only
 * after the action returns normally.
 */
fun doInBackground(action: () -> Unit, completion: (() -> Unit)?) {
    GlobalScope.launch(Dispatchers.IO) {
        action()

        withContext(Dispatchers.Main) {
            completion?.invoke()
        }
    }
}

fun isDarkMode(): Boolean {
    return when (AppearanceMode.fromValue(SharedPreferencesUtils.instance.getAppearance2())) {
        AppearanceMode.Dark -> true
        AppearanceMode.Light -> false
        AppearanceMode.FollowSystem -> {
            // Only the night bits of the app's current configuration count here. An undefined
            // night mode is treated as light.
            val currentNightMode = appContext.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            when (currentNightMode) {
                Configuration.UI_MODE_NIGHT_NO -> false // 亮色主题

                Configuration.UI_MODE_NIGHT_YES -> true // 深色主题

                else -> false
            }
        }
    }
}

fun isWebUrl(url: String): Boolean {
    return try {
        // The constructor rejects unknown protocols before the two pattern checks. All three
        // checks must pass.
        URL(url)
        URLUtil.isValidUrl(url) && Patterns.WEB_URL.matcher(url).matches()
    } catch (e: MalformedURLException) {
        println(e)
        false
    }
}

fun <A : net.idik.lib.slimadapter.SlimAdapter> A.addEmptyCell(fixedHeight: Int? = null, titleColor: Int? = null, titleSize: Float? = null): A {
    // Registered with its own type, so only EmptyViewConfig rows take the empty cell.
    e(R.layout.empty_cell, ItemTitleBinder(titleColor, titleSize, false, fixedHeight))
    return this
}


fun getColor(id: Int): Int {
    // Uses the activity context held by ActivityHolder when there is one, otherwise the
    // application context.
    val context = ActivityHolder.instance.context ?: appContext
    return ContextCompat.getColor(context, id)
}

/** The colour resource this id names: R.color.x.getColor(). */
@JvmName("getColorOf")
fun Int.getColor(): Int = getColor(this)

fun getDrawable(id: Int): Drawable? {
    val context = ActivityHolder.instance.context ?: appContext
    return ContextCompat.getDrawable(context, id)
}


fun showKeyboard(e: View) {
    if (e.requestFocus()) {
        val imm = e.context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }
}

fun vibrate() {
    val vibrator = App.instance.baseContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // A 100 ms pulse. The amplitude sits near the bottom of the 1..255 range, so it is a light
        // tap.
        vibrator.vibrate(VibrationEffect.createOneShot(100, 2))
    } else {
        vibrator.vibrate(100)
    }
}


fun isInitialized(): Boolean {
    // True only once a user session exists.
    return UserSession.current != null
}

val appContext: Context get() = App.instance


fun isMainThread(): Boolean {
    return Looper.myLooper() == Looper.getMainLooper()
}

fun runDelayed(delay: Long, task: () -> Unit) {
    // Handler() binds to the calling thread's Looper, so this must be called from a thread that
    // has one.
    Handler().postDelayed({ task.invoke() }, delay)
}
fun runSoon(task: () -> Unit) {
    Handler().postDelayed({ task.invoke() }, 100)
}

/** Runs task on the main thread: at once when called there, otherwise posted to it. */
fun runOnMainThread(task: () -> Unit) {
    if (isMainThread()) task() else Handler(Looper.getMainLooper()).post { task() }
}

/** The colour resource this id names: R.color.x.toColor(). */
@JvmName("toColorOf")
fun Int.toColor(): Int = getColor(this)

fun getQuantityText(resId: Int, quantity: Int, vararg formatArgs: Any?): String {
    return App.instance.resources.getQuantityString(resId, quantity, *formatArgs)
}

fun getFormattedString(id: Int, vararg formatArgs: Any?): String {
    return App.instance.resources.getString(id, *formatArgs)
}

fun getString(resId: Int, vararg formatArgs: Any?): String = getFormattedString(resId, *formatArgs)

/** The string resource this id names, formatted with the arguments: R.string.x.getFormattedString(...). */
@JvmName("formattedStringOf")
fun Int.getFormattedString(vararg formatArgs: Any?): String {
    return App.instance.resources.getString(this, *formatArgs)
}

/** The plural resource this id names, for the quantity, formatted with the arguments. */
@JvmName("quantityTextOf")
fun Int.getQuantityText(quantity: Int, vararg formatArgs: Any?): String {
    return App.instance.resources.getQuantityString(this, quantity, *formatArgs)
}

@JvmName("isWebUrlOf")
fun String.isWebUrl(): Boolean = isWebUrl(this)

/** The string resource this id names: R.string.x.formattedString. */
val Int.formattedString: String get() = getFormattedString()

/** The colour resource this id names, for the current theme: R.color.x.attrColor. */
val Int.attrColor: Int get() = getColor(this)
