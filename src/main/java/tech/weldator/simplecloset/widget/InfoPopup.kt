/*
 * Centered XPopup dialog that shows a title, a body and bold highlighted phrases, with an OK
 * button. The title, content and highlights fields are read in onCreate, so they must be set
 * before the popup is built. The create factory does this first and then configures the builder
 * and attaches the popup.
 */
package tech.weldator.simplecloset.widget

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.utils.isDarkMode
import helpers.visibilityOf

class InfoPopup(context: Context) : CenterPopupView(context) {

    var title: String? = null
    var content: String? = null
    var highlights: List<String>? = null

    override fun getImplLayoutId(): Int = R.layout.info_popup

    override fun onCreate() {
        findViewById<TextView>(R.id.titleLabel).apply {
            text = title
            // A null title leaves the TextView empty, so the label is hidden when the title is
            // null or blank.
            visibility = visibilityOf(text.isNotBlank(), true)
        }
        findViewById<TextView>(R.id.contentLabel).apply {
            text = content

            // Bold the first occurrence of each highlighted phrase
            this@InfoPopup.highlights?.let { highlights ->
                val spannableText = SpannableString(text)
                highlights.forEach {
                    // The search is case-sensitive and finds only the first occurrence, so later
                    // repeats of a phrase stay regular.
                    val start = text.indexOf(it)
                    if (start != -1) {
                        val end = start + it.length
                        spannableText.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
                // The text is replaced only when highlights is non-null; otherwise the plain
                // content stays.
                text = spannableText
            }
        }

        findViewById<View>(R.id.okButton).setOnClickAction {
            j()
        }
    }

    companion object InfoPopupFactory {

        /**
         * The fields are assigned before the popup goes to the builder, so onCreate sees them when
         * it runs.
         */
        fun create(context: Context, title: String?, content: String?, highlights: List<String>?): InfoPopup {
            val popup = InfoPopup(context).apply {
                this.title = title
                this.content = content
                this.highlights = highlights
            }
            XPopup.Builder(context).apply {
                a.x = true
                e(isDarkMode().not())
                c()
                a.a = false
                a.b = false
                a.s = false
            }.a(popup)
            popup.y()
            return popup
        }

    }

}
