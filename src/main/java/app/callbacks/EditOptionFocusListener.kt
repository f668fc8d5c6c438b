/*
 * When the watched EditText loses focus, its trimmed text goes to the activity's setColorFromHex;
 * gaining focus does nothing.
 */
package app.callbacks

import android.view.View
import android.widget.EditText
import tech.weldator.simplecloset.feature.EditOptionActivity

class EditOptionFocusListener(val activity: EditOptionActivity) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            activity.setColorFromHex((v as EditText).text.trim().toString())
        }
    }
}
