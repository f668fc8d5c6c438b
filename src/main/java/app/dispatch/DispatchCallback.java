/*
 * Listens for keyboard visibility changes and, when the keyboard closes, takes focus and the
 * cursor away from the keyword filter's text field.
 */
package app.dispatch;

import android.widget.EditText;

import app.ui.KeywordFilterSectionView;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

/** The keyword filter's keyboard listener (kind 13): when the keyboard hides, the field gives up focus. */
public final class DispatchCallback implements KeyboardVisibilityEventListener {

    public final KeywordFilterSectionView view;
    public final int kind;

    public DispatchCallback(KeywordFilterSectionView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onVisibilityChanged(boolean isOpen) {
        if (!isOpen) {
            // The field is read from the section's binding on each call and cast to EditText; a
            // view of another type throws ClassCastException.
            EditText editField = (EditText) view.binding.webView;
            editField.clearFocus();
            editField.setCursorVisible(false);
        }
    }
}
