/*
 * WebViewClient for the web import screen that keeps the screen's controls in step with page
 * loading. A page start hides the import button and shows a progress bar. A page finish marks
 * import as available and shows the button, while a main frame error hides both. Each event also
 * refreshes the navigation buttons, and the activity's pendingImport flag makes the next finished
 * load clear the history.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.flyco.roundview.RoundTextView;

import tech.weldator.simplecloset.extensions.ViewExtensionsKt;
import tech.weldator.simplecloset.feature.WebImportActivity;

public final class WebImportClient extends WebViewClient {
    public final WebImportActivity activity;

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        WebImportActivity webActivity = this.activity;
        webActivity.updateNavButtons();

        ViewExtensionsKt.hide((RoundTextView)this.activity.getBinding().importButton);
        ViewExtensionsKt.show((ProgressBar)this.activity.getBinding().progressView);

        // The address field follows the page only while the web view is visible.
        if (url != null) {
            webActivity = this.activity;
            if (ViewExtensionsKt.isVisible((WebView)webActivity.getBinding().webView)) {
                ((EditText)webActivity.getBinding().textView).setText(url);
            }
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        WebImportActivity webActivity = this.activity;

        webActivity.updateNavButtons();
        // importAvailable is set on every finished load, but the button itself appears only when
        // the web view is visible.
        this.activity.importAvailable = true;
        if (ViewExtensionsKt.isVisible((WebView)webActivity.getBinding().webView)) {
            ViewExtensionsKt.show((RoundTextView)this.activity.getBinding().importButton);
        }

        ViewExtensionsKt.hide((ProgressBar)this.activity.getBinding().progressView);

        // When pendingImport is set, the history is cleared once, so back navigation cannot return
        // to pages before this load. The flag is then reset.
        if (this.activity.pendingImport) {
            if (view != null) {
                view.clearHistory();
            }

            this.activity.pendingImport = false;
        }
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Errors for subresources are ignored, and a null request is handled like a main frame
        // error.
        if (request != null && !request.isForMainFrame()) {
            return;
        }
        WebImportActivity webActivity = this.activity;
        webActivity.updateNavButtons();

        // A main page error hides the import button. importAvailable is left unchanged.
        ViewExtensionsKt.hide((RoundTextView)this.activity.getBinding().importButton);
        ViewExtensionsKt.hide((ProgressBar)this.activity.getBinding().progressView);
    }

    public WebImportClient(WebImportActivity activity) {
        super();
        this.activity = activity;
    }
}
