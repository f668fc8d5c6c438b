/*
 * Inflates the web screen's layout and gathers its stateful container, included toolbar and
 * WebView into one immutable holder whose root is a RelativeLayout. The lookups run in the order
 * statefulLayout, toolbarLayout, webView, each nested inside the success of the one before. The
 * first null ends the chain with an exception. The toolbar view is wrapped through
 * ToolbarLayoutBinding.bind before it is stored.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.gturedi.views.StatefulLayout;

import databinding.ToolbarLayoutBinding;
import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

/**
 * Binding of activity_web: the toolbar, and the web page inside a stateful layout that shows the
 * loading and error states.
 */
public final class ActivityWebBinding implements ViewBinding {
    public final RelativeLayout rootView;
    public final StatefulLayout statefulLayout;
    public final ToolbarLayoutBinding toolbarLayout;
    public final WebView webView;

    public ActivityWebBinding(RelativeLayout rootView, StatefulLayout statefulLayout, ToolbarLayoutBinding toolbarLayout,
            WebView webView) {
        this.rootView = rootView;
        this.statefulLayout = statefulLayout;
        this.toolbarLayout = toolbarLayout;
        this.webView = webView;
    }

    @Override
    public final RelativeLayout getRoot() {
        return rootView;
    }

    /** Inflates activity_web without attaching it. A missing view throws, naming its id. */
    public static ActivityWebBinding inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_web, null, false);
        // missingId moves forward before each lookup so the exception names the first view found
        // null. With the toolbar absent, webView is never looked up and the message names
        // toolbarLayout.
        int missingId = R.id.statefulLayout;
        StatefulLayout statefulLayout = (StatefulLayout) ViewFinder.findRequiredView(view, R.id.statefulLayout);
        if (statefulLayout != null) {
            missingId = R.id.toolbarLayout;
            View toolbar = ViewFinder.findRequiredView(view, R.id.toolbarLayout);
            if (toolbar != null) {
                missingId = R.id.webView;
                WebView webView = (WebView) ViewFinder.findRequiredView(view, R.id.webView);
                if (webView != null) {
                    // The cast of the root to RelativeLayout throws ClassCastException if the
                    // layout's top view is another type.
                    return new ActivityWebBinding((RelativeLayout) view, statefulLayout, ToolbarLayoutBinding.bind(toolbar), webView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
