package app.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import tech.weldator.simplecloset.widget.OptionsPopup;
import com.blankj.utilcode.util.KeyboardUtils;

/**
 * Search field's editor action in OptionsPopup: the keyboard's search action hides the keyboard;
 * the keyword already reached the delegate through OptionsSearchWatcher.
 */
public final class OptionsSearchEditorListener implements TextView.OnEditorActionListener {

    public final OptionsPopup popup;

    public OptionsSearchEditorListener(OptionsPopup popup) {
        this.popup = popup;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // 3 is the keyboard's search action
        if (actionId != 3) {
            return false;
        }
        KeyboardUtils.hideSoftInput(textView);
        return true;
    }
}
