package tech.weldator.simplecloset.utils

import android.util.Patterns

/**
 * Finds the shop link in text a user typed or pasted, such as a shared product message.
 */
object WebImportUrlParser {
    /**
     * The first web address in text, with https:// added when it has no scheme; null when text
     * holds none.
     */
    fun parse(text: CharSequence): String? {
        val matcher = Patterns.WEB_URL.matcher(text)
        if (!matcher.find()) {
            return null
        }
        val url = matcher.group()
        return if (url.startsWith("http://", true) || url.startsWith("https://", true)) url else "https://$url"
    }
}
