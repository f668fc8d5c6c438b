package components

import android.view.View
import android.widget.EditText
import app.callbacks.BodySizeModel
import tech.weldator.simplecloset.feature.BodySizeActivity
import tech.weldator.simplecloset.utils.DBHelper

/**
 * Saves a measurement's value (kept in its icon field) when its field loses focus. The list is
 * not rebuilt for this write, so the other rows keep their state.
 */
class BodySizeFocusListener(
    val editText: EditText,
    val activity: BodySizeActivity,
    val model: BodySizeModel
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) return
        val value = editText.text.trim().toString()
        activity.isRefreshPending = true
        DBHelper.getDefaultRealm().executeTransaction { model.target.icon = value }
        activity.isRefreshPending = false
    }
}
