/*
 * A centred upsell dialog whose title, body text and body alignment all come from the ProPopupType
 * in type. Cancel only dismisses the dialog. Confirm dismisses it, calls confirmCallback, then
 * opens ProActivity once the popup library's animation duration has passed.
 */
package tech.weldator.simplecloset.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import navigation.ActivityStarter
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.feature.ProActivity
import tech.weldator.simplecloset.utils.runDelayed

class ProPopup(context: Context): CenterPopupView(context) {
    var confirmCallback: (() -> Unit)? = null
    /**
     * This is read only in onCreate, so it must be set before the popup is created. Otherwise the
     * Item texts are shown.
     */
    var type: ProPopupType = ProPopupType.Item

    protected override fun onCreate() {
        findViewById<TextView>(R.id.titleLabel).text = type.title()
        findViewById<TextView>(R.id.contentLabel).apply {
            text = type.content()
            gravity = type.contentGravity()
        }

        findViewById<View>(R.id.cancelButton).setOnClickAction { dismiss() }
        findViewById<View>(R.id.confirmButton).setOnClickAction {
            dismiss()
            confirmCallback?.invoke()
            // Open the pro screen once the dismiss animation has finished.
            runDelayed(XPopup.getAnimationDuration()) {
                // Uses the popup's own context, captured when the dialog was built.
                ActivityStarter.start(context, ProActivity::class.java)
            }
        }
    }

    protected override fun getImplLayoutId(): Int {
        return R.layout.pro_popup
    }
}
