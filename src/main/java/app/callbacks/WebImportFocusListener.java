/*
 * Singleton focus-change listener whose callback ignores both the view and the focus flag and
 * changes no state, so INSTANCE can be attached to any number of views.
 */
package app.callbacks;

import android.view.View;

import tech.weldator.simplecloset.feature.WebImportActivity;

public final class WebImportFocusListener implements View.OnFocusChangeListener {
    public static final WebImportFocusListener INSTANCE = new WebImportFocusListener();

    @Override
    public final void onFocusChange(View view, boolean b) {
        WebImportActivity.Companion companion = WebImportActivity.Companion;
    }
}
