/*
 * Drives the in-app browser of WebActivity as its WebViewClient. When a page finishes, it copies a
 * non-blank page title into the toolbar and switches the stateful layout over to the content. On
 * the first finish it also reloads the page once and marks the activity initialized. Main frame
 * load errors swap in an error state, and tel: links are handed to the system instead of loading
 * in the WebView. Every step reads the activity's binding, which must exist before these callbacks
 * run.
 */
package app.callbacks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.gturedi.views.CustomStateOptions;
import com.gturedi.views.StatefulLayout;

import app.databinding.ActivityWebBinding;
import tech.weldator.simplecloset.R;
import app.databinding.StatefulPageBinding;
import app.databinding.ToolbarBarButtonsBinding;
import kotlin.jvm.internal.Intrinsics;
import stateful.ContentAnimationListener;
import tech.weldator.simplecloset.feature.ClickActionListener;
import tech.weldator.simplecloset.feature.WebActivity;
import text.StringUtils;

public final class WebPageClient extends WebViewClient {
    public static final int DEFAULT_CODE;
    public final WebActivity activity;

    static {
        DEFAULT_CODE = 0;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        String title;
        if (view == null) {
            title = null;
        } else {
            title = view.getTitle();
        }

        // A null view or a blank title leaves the toolbar title as it was.
        if (title != null && !StringUtils.isBlank(title)) {
            ActivityWebBinding titleBinding = this.activity.getWebBinding();
            // A missing binding throws UninitializedPropertyAccessException naming binding rather
            // than skipping the step.
            if (titleBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }

            titleBinding.toolbarLayout.toolbar.setTitle(title);
        }

        ActivityWebBinding binding = this.activity.getWebBinding();
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        StatefulLayout statefulLayout = (StatefulLayout) binding.statefulLayout;
        // Hide the state view and show the page content, animated when enabled
        if (statefulLayout.b) {
            statefulLayout.g.clearAnimation();
            statefulLayout.f.clearAnimation();
            int animationCounter = ++statefulLayout.e;
            if (statefulLayout.g.getVisibility() == 0) {
                statefulLayout.d.setAnimationListener(new ContentAnimationListener(statefulLayout, animationCounter));
                statefulLayout.g.startAnimation(statefulLayout.d);
            }
        } else {
            statefulLayout.g.setVisibility(8);
            statefulLayout.f.setVisibility(0);
        }

        WebActivity webActivity = this.activity;
        // Only the first finished page triggers the reload. Setting initialized afterwards stops
        // later finishes, including the one from this reload, from reloading again.
        if (!webActivity.getInitialized()) {
            ActivityWebBinding reloadBinding = webActivity.getWebBinding();
            if (reloadBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            reloadBinding.webView.reload();
            this.activity.setInitialized(true);
        }
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Errors on subresources such as images or scripts are ignored, and a null request is
        // handled like a main frame error.
        if (request != null && !request.isForMainFrame()) {
            return;
        }
        WebActivity webActivity = this.activity;
        // A main document error replaces the page with the error state. Its button runs WebActivity's
        // action 9 as a retry.
        ActivityWebBinding binding = webActivity.getWebBinding();
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        StatefulLayout statefulLayout = (StatefulLayout) binding.statefulLayout;
        ClickActionListener retryListener = new ClickActionListener(webActivity, 9);
        String message = statefulLayout.d(R.string.stfErrorMessage);
        statefulLayout.b(new CustomStateOptions().message(message).image(R.drawable.stf_ic_error)
                .buttonText(statefulLayout.d(R.string.stfButtonText)).buttonClickListener(retryListener));
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (request != null) {
            Context context = this.activity;
            String it = request.getUrl().toString();
            if (StringUtils.startsWith(it, "tel:", false)) {
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(StringUtils.replace(it, "//", ""))));
                return true;
            }
        }

        return super.shouldOverrideUrlLoading(view, request);
    }

    public WebPageClient(WebActivity activity) {
        this.activity = activity;
    }
}
