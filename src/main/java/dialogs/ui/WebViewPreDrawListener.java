/*
 * Runs a one-time check on a WebView once it has been measured. If its scaled content is taller
 * than its measured height, it passes the view and both flags to the root layout's b method.
 * Otherwise it clears the root layout's e and/or f flags, as the two flags select. Either way, it
 * then unregisters itself.
 */
package dialogs.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

import com.afollestad.materialdialogs.internal.MDRootLayout;

public final class WebViewPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final MDRootLayout rootLayout;
    public final View limitTop;
    public final boolean layout;
    public final boolean limitBottom;

    @Override
    public final boolean onPreDraw() {
        // Until the view has a nonzero measured height, the listener does nothing and stays
        // registered, so it runs again on each pre-draw pass.
        if (this.limitTop.getMeasuredHeight() != 0) {
            // The cast requires the view given to the constructor to be a WebView; any other view
            // throws ClassCastException here.
            WebView webView = (WebView)this.limitTop;
            // unused read of a static MDRootLayout field
            int layoutState = MDRootLayout.u;
            float webViewHeight = (float)webView.getMeasuredHeight();
            // Multiplying by the zoom scale makes the content height comparable with the measured
            // height.
            float webViewDisplayHeight2 = (float)webView.getContentHeight() * webView.getScale();
            if (webViewHeight < webViewDisplayHeight2) {
                this.rootLayout.b((ViewGroup)this.limitTop, this.layout, this.limitBottom);
            } else {
                if (this.layout) {
                    this.rootLayout.e = false;
                }

                if (this.limitBottom) {
                    this.rootLayout.f = false;
                }
            }

            this.limitTop.getViewTreeObserver().removeOnPreDrawListener(this);
        }

        // Returning true lets the current draw pass go ahead.
        return true;
    }

    public WebViewPreDrawListener(MDRootLayout rootLayout, View view, boolean layout) {
        this.rootLayout = rootLayout;
        this.limitTop = view;
        this.layout = layout;
        // limitBottom is always true for objects built by this constructor.
        this.limitBottom = true;
    }
}
