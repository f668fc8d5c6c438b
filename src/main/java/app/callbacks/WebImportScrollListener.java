/*
 * Scroll listener for the web-import screen: whenever the watched view scrolls, it copies the
 * WebView's current URL into the screen's text field if that field is still blank.
 */
package app.callbacks;

import android.text.Editable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import tech.weldator.simplecloset.feature.WebImportActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class WebImportScrollListener
implements View.OnScrollChangeListener {
    public final WebImportActivity activity;

    /**
     * Scroll offsets are not used. Each scroll event re-checks the field, so clearing it and
     * scrolling again refills it with the URL current at that moment.
     */
    @Override
    public final void onScrollChange(View view, int n, int n2, int n3, int n4) {
        WebImportActivity webImportActivity = this.activity;
        WebImportActivity.Companion companion = WebImportActivity.Companion;
        Intrinsics.checkNotNullParameter(webImportActivity, "this$0");
        // Text of only spaces, such as "  ", counts as blank and is overwritten, while "a" is
        // kept.
        Editable text = ((EditText)webImportActivity.getBinding().textView).getText();
        Intrinsics.checkNotNullExpressionValue(text, "binding.textView.text");
        // The field is replaced with the page URL only when StringsKt.isBlank accepts its current text.
        // Otherwise scrolling leaves the text untouched.
        if (StringsKt.isBlank(text)) {
            ((EditText)webImportActivity.getBinding().textView).setText(((WebView)webImportActivity.getBinding().webView).getUrl());
        }
    }

    public WebImportScrollListener(WebImportActivity webImportActivity) {
        this.activity = webImportActivity;
    }
}
