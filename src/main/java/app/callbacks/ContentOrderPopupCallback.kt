/*
 * Keeps the picker activity's isChecked flag in step with a ContentOrderPopup, true while shown
 * and false once dismissed, and refreshes the selected view after each change.
 */
package app.callbacks

import com.lxj.xpopup.core.BasePopupView
import popup.PopupListener
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.feature.ContentPickerActivity
import tech.weldator.simplecloset.widget.ContentOrderPopup

class ContentOrderPopupCallback(
    val activity: ContentPickerActivity
) : PopupListener() {
    override fun onShow(popupView: BasePopupView?) {
        activity.isChecked = true
        (popupView as ContentOrderPopup).setupBackgroundColor(R.color.appFront)
        activity.refreshSelectedView()
    }

    override fun onDismiss() {
        activity.isChecked = false
        activity.refreshSelectedView()
    }
}
