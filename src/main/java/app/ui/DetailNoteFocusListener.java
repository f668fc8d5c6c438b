/*
 * On losing focus, passes a DetailNoteView's text, trimmed of outer whitespace, to the end-editing
 * listener looked up at that moment. Gaining focus, or a null listener, sends nothing.
 */
package app.ui;

import android.text.Editable;
import android.view.View;

import kotlin.text.StringsKt;

import tech.weldator.simplecloset.widget.DetailNoteView;

public final class DetailNoteFocusListener implements View.OnFocusChangeListener {
    public final DetailNoteView view;

    public DetailNoteFocusListener(DetailNoteView detailNoteView) {
        this.view = detailNoteView;
    }

    @Override
    public final void onFocusChange(View focusedView, boolean hasFocus) {
        DetailNoteView noteView = this.view;
        if (!hasFocus) {
            kotlin.jvm.functions.Function1 listener = noteView.getOnEndEditingListener();
            if (listener != null) {
                Editable text = noteView.getBinding().textView.getText();
                // An all-blank note is reported as an empty string, not skipped.
                listener.invoke(StringsKt.trim(text).toString());
            }
        }
    }
}
