/*
 * Reacts to edits of the search field in an OptionsPopup. After every change it updates the clear
 * button's visibility and passes the trimmed keyword to the popup's delegate. Only
 * afterTextChanged does any work.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;

import app.options.BaseOptions;
import dates.DateUtils;
import tech.weldator.simplecloset.widget.OptionsPopup;
import kotlin.text.StringsKt;

public final class OptionsSearchWatcher implements TextWatcher {

    public final ImageView clearButton;
    public final OptionsPopup popup;

    public OptionsSearchWatcher(ImageView view, OptionsPopup popup) {
        this.clearButton = view;
        this.popup = popup;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        ImageView view = this.clearButton;
        // A null Editable counts as empty.
        boolean lengthIsZero = editable == null || editable.length() == 0;
        boolean shouldInvert = true;
        // The clear button's visibility is derived only from whether the field is empty, passed
        // with true to visibilityUnless.
        view.setVisibility(DateUtils.visibilityUnless(lengthIsZero, shouldInvert));
        BaseOptions delegate = this.popup.getDelegate();
        String text = editable == null ? null : editable.toString();
        // Null text becomes "", so the delegate always gets a non-null trimmed keyword; "  shirt "
        // arrives as "shirt".
        String trimmed = StringsKt.trim(text == null ? "" : text).toString();
        delegate.onKeywordChanged(trimmed);
    }
}
