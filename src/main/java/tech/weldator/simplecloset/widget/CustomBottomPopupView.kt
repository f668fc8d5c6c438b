/*
 * Supplies a bottom popup base class and the XPopup.Builder its subclasses are shown with.
 * createBuilder sets the builder's popup background colour and several flags, and passes the
 * inverse of dark mode to e and d. The overridden s() replaces the popup implementation view's
 * background with one built from the same colour.
 */
package tech.weldator.simplecloset.widget

import android.content.Context
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.n_2
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.getColor
import tech.weldator.simplecloset.utils.isDarkMode
import dates.DateUtils

open class CustomBottomPopupView(context: Context) : BottomPopupView(context) {
    companion object {
        fun createBuilder(context: Context): XPopup.Builder {
            return XPopup.Builder(context).apply {
                a.l = getColor(R.color.popupBg)
                // Both calls receive the inverse of isDarkMode(), so they get true in light mode
                // and false in dark mode.
                e(!isDarkMode())
                d(!isDarkMode())
                a.x = true
                a.g = false
                a.t = false
                a.q = false
                a.s = false
            }
        }

        /** createBuilder under the name the payment and calendar popups call it by. */
        fun popupBuilder(context: Context): XPopup.Builder = createBuilder(context)
    }

    override fun s() {
        // The two 10dp values are converted to pixels before n_2.h builds the background from them
        // and the popupBg colour.
        getPopupImplView().background = n_2.h(
            getColor(R.color.popupBg),
            DateUtils.dpToPxFloat(10f),
            DateUtils.dpToPxFloat(10f),
        )
    }
}
