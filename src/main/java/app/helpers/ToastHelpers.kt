@file:JvmName("ToastHelpers")

package app.helpers

import android.content.Context
import app.util.ToastUtil

/** Shows the text as a toast at the gravity for the Toast duration. */
fun toast(text: String, gravity: Int, duration: Int, context: Context) {
    ToastUtil.show(text, gravity, duration, context)
}
