/*
 * Reports the final text of a DetailEditTextView when focus leaves it. Gaining focus does nothing,
 * and the end-editing listener is looked up at each event, so if it is null nothing is sent.
 */
package app.ui;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import kotlin.text.StringsKt;

import tech.weldator.simplecloset.widget.DetailEditTextView;

public final class DetailEditFocusListener implements View.OnFocusChangeListener {
    public final DetailEditTextView view;

    public DetailEditFocusListener(DetailEditTextView detailEditTextView) {
        this.view = detailEditTextView;
    }

    @Override
    public final void onFocusChange(View focusedView, boolean hasFocus) {
        DetailEditTextView editView = this.view;
        if (!hasFocus) {
            kotlin.jvm.functions.Function1 listener = editView.getOnEndEditingListener();
            if (listener != null) {
                Editable text = ((EditText) editView.getBinding().textView).getText();
                // Trimming drops only outer whitespace: "  blue shirt " arrives as "blue shirt".
                listener.invoke(StringsKt.trim(text).toString());
            }
        }
    }
}
