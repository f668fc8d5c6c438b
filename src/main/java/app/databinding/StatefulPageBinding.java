/*
 * Wraps a page with a StatefulLayout and a web or text view behind one set of fields, using
 * variant to say which constructor built it. The first constructor takes any variant with a
 * LinearLayout root and a TextView. The second fixes variant 2 with a RelativeLayout root, a
 * WebView and a toolbar binding.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.gturedi.views.StatefulLayout;

public final class StatefulPageBinding implements ViewBinding {
    // Selects which of the layouts sharing this class is bound.
    public final int variant;
    public final ViewGroup rootView;
    public final ViewGroup statefulLayout;
    public final View webView;
    /**
     * Typed Object because the second constructor stores a ToolbarBarButtonsBinding here rather
     * than a view.
     */
    public final Object toolbar;

    public StatefulPageBinding(LinearLayout rootView, ViewGroup statefulLayout, TextView webView, Object toolbar,
            int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.statefulLayout = statefulLayout;
        this.webView = webView;
        this.toolbar = toolbar;
    }

    public final LinearLayout getRootLayout() {
        switch (variant) {
            case 0:
                return (LinearLayout) rootView;
            case 1:
                return (LinearLayout) rootView;
            default:
                return (LinearLayout) rootView;
        }
    }

    @Override
    public final View getRoot() {
        switch (variant) {
            case 0:
                return getRootLayout();
            case 1:
                return getRootLayout();
            case 2:
                // Only variant 2 casts to RelativeLayout, so the first constructor must be given a
                // variant other than 2, or this cast fails on its LinearLayout root.
                return (RelativeLayout) rootView;
            default:
                return getRootLayout();
        }
    }

    public StatefulPageBinding(RelativeLayout rootView, StatefulLayout statefulLayout,
            ToolbarBarButtonsBinding toolbar, WebView webView) {
        variant = 2;
        this.rootView = rootView;
        this.statefulLayout = statefulLayout;
        this.toolbar = toolbar;
        this.webView = webView;
    }
}
