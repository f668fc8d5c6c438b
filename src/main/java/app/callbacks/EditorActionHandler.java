/*
 * Handles the keyboard action key for one of three activities, chosen by mode. Mode 0 saves the
 * package on any action, mode 1 records a search on the search action, and any other mode starts a
 * web import on the go action. The owner must be the activity that matches the mode, or the cast
 * throws ClassCastException.
 */
package app.callbacks;

import android.text.Editable;
import android.view.KeyEvent;
import android.widget.TextView;

import tech.weldator.simplecloset.databinding.ActivitySearchBinding;
import kotlin.jvm.internal.Intrinsics;
import app.ui2.KeyboardDismissActivity;
import tech.weldator.simplecloset.feature.EditPackageActivity;
import tech.weldator.simplecloset.feature.SearchActivity;
import tech.weldator.simplecloset.feature.WebImportActivity;
import com.blankj.utilcode.util.KeyboardUtils;
import kotlin.text.StringsKt;

public final class EditorActionHandler implements TextView.OnEditorActionListener {
    public final int mode;
    public final KeyboardDismissActivity owner;

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        boolean handled = true;
        switch (mode) {
            case 0:
                {
                    EditPackageActivity editPackageActivity = (EditPackageActivity) this.owner;
                    // Every editor action, Enter included, saves the package and is reported as
                    // consumed.
                    editPackageActivity.savePackage();
                    return true;
                }
            case 1:
                {
                    SearchActivity searchActivity = (SearchActivity) this.owner;
                    // 3 is the keyboard's search action
                    if (i == 3) {
                        ActivitySearchBinding searchPageBinding = searchActivity.binding;
                        String query = null;
                        // binding is a lateinit property, so reading it before it is set throws
                        // UninitializedPropertyAccessException here.
                        if (searchPageBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        Editable text = searchPageBinding.searchField.getText();
                        if (text != null) {
                            query = text.toString();
                        }
                        // Null text becomes an empty string and surrounding whitespace is trimmed,
                        // so "  linen shirt " is stored as "linen shirt".
                        searchActivity.addToHistory(StringsKt.trim(query == null ? "" : query).toString());
                        searchActivity.hideKeyboard();
                    } else {
                        // Returning false for other actions leaves them to the TextView's default
                        // handling.
                        handled = false;
                    }
                    return handled;
                }
            default:
                {
                    WebImportActivity webImportActivity = (WebImportActivity) this.owner;
                    // 2 is the keyboard's go action
                    if (i == 2) {
                        KeyboardUtils.hideSoftInput(textView);
                        webImportActivity.startImport();
                    } else {
                        handled = false;
                    }
                    return handled;
                }
        }
    }

    public EditorActionHandler(KeyboardDismissActivity activity, int mode) {
        this.mode = mode;
        this.owner = activity;
    }
}
