/*
 * Keeps a decimal number typed into one EditText in shape while the user types. onTextChanged
 * trims extra fraction digits, turns a lone point into "0." and stops a leading zero from being
 * followed by another digit. Each fix writes the corrected text back with setText and moves the
 * cursor. If this watcher is attached to editText, that write calls it again with the corrected
 * text.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;
import text.StringUtils;
import kotlin.text.StringsKt;

public final class DecimalInputWatcher implements TextWatcher {

    public final EditText editText;
    /**
     * Number of fraction digits allowed after the point; the constructor always sets it to two.
     */
    public final int maxDecimals;

    public DecimalInputWatcher(EditText editText) {
        Intrinsics.checkNotNullParameter(editText, "editText");

        this.editText = editText;
        maxDecimals = 2;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (charSequence == null) {
            return;
        }
        int max = maxDecimals;
        // Cut off digits beyond the allowed number of decimals
        if (StringsKt.contains(charSequence.toString(), ".", false)
            && charSequence.length() - 1 - StringsKt.indexOf(charSequence.toString(), ".", 0, false) > max) {
            // For "3.14159" the point is at index 1 and five digits follow it, so the text is cut
            // to subSequence(0, 2 + 1 + 1), giving "3.14".
            charSequence =
                charSequence.toString().subSequence(0, max + StringsKt.indexOf(charSequence.toString(), ".", 0, false) + 1);
            editText.setText(charSequence);
            editText.setSelection(charSequence.length());
        }
        // The text is trimmed before the comparison, so a point with spaces around it also counts
        // as a lone point.
        String trimmed = StringsKt.trim(charSequence.toString()).toString();
        Intrinsics.checkNotNullExpressionValue((Object)trimmed, "this as java.lang.String).substring(startIndex)");
        // A lone "." becomes "0."
        if (Intrinsics.areEqual(trimmed, ".")) {
            charSequence = Intrinsics.stringPlus("0", charSequence);
            editText.setText(charSequence);
            // Selection 2 puts the cursor just after the point of "0.".
            editText.setSelection(2);
        }
        // A leading zero may only be followed by "."
        if (StringUtils.startsWith(charSequence.toString(), "0", false)
            && StringsKt.trim(charSequence.toString()).toString().length() > 1) {
            // For "05" the second character is "5", so the text is cut back to "0" with the cursor
            // after it; "0.5" is left as it is.
            String secondChar = charSequence.toString().substring(1, 2);
            Intrinsics.checkNotNullExpressionValue((Object)secondChar, "this as java.lang.String\u2026ing(startIndex, endIndex)");
            if (!Intrinsics.areEqual(secondChar, ".")) {
                editText.setText(charSequence.subSequence(0, 1));
                editText.setSelection(1);
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {}
}
