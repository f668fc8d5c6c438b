/*
 * Gathers typed references to the web import screen's views from an inflated root in one bind
 * call. Every child except navBar goes through the generic required helper, which takes its target
 * type from the constructor parameter it feeds. navBar is instead looked up in the constructor
 * with a plain findViewById.
 */
package tech.weldator.simplecloset.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.flyco.roundview.RoundTextView;

import databinding.ToolbarLayoutBinding;
import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

/**
 * Binding of activity_web_import; toolbarLayout is the toolbar's own binding.
 */
public final class ActivityWebImportBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ToolbarLayoutBinding toolbarLayout;
    public final LinearLayout websiteView;
    public final EditText textView;
    public final ImageView backButton;
    public final ImageView forwardButton;
    public final ProgressBar progressView;
    public final WebView webView;
    public final RecyclerView recyclerView;
    public final RoundTextView importButton;
    /** The bar of the back and forward buttons. */
    public final LinearLayout navBar;

    public ActivityWebImportBinding(LinearLayout rootView, ToolbarLayoutBinding toolbarLayout, LinearLayout websiteView,
            EditText textView, ImageView backButton, ImageView forwardButton, ProgressBar progressView, WebView webView,
            RecyclerView recyclerView, RoundTextView importButton) {
        this.rootView = rootView;
        this.toolbarLayout = toolbarLayout;
        this.websiteView = websiteView;
        this.textView = textView;
        this.backButton = backButton;
        this.forwardButton = forwardButton;
        this.progressView = progressView;
        this.webView = webView;
        this.recyclerView = recyclerView;
        this.importButton = importButton;
        // Looked up with findViewById and no null check, so navBar is null whenever the root holds
        // no view with that id. Every other field is non-null when the binding comes from bind.
        this.navBar = rootView.findViewById(R.id.navBar);
    }

    @Override
    public final LinearLayout getRoot() {
        return rootView;
    }

    /** Finds every view of the layout below view; the first one missing throws with its id. */
    public static ActivityWebImportBinding bind(View view) {
        // Arguments are evaluated left to right, so toolbarLayout is checked first and the
        // remaining children follow in parameter order. The first missing one ends bind.
        View toolbarLayout = required(view, R.id.toolbarLayout);
        return new ActivityWebImportBinding((LinearLayout) view, ToolbarLayoutBinding.bind(toolbarLayout),
                required(view, R.id.websiteView), required(view, R.id.textView), required(view, R.id.backButton),
                required(view, R.id.forwardButton), required(view, R.id.progressView), required(view, R.id.webView),
                required(view, R.id.recyclerView), required(view, R.id.importButton));
    }

    /**
     * T is inferred from where the result goes, so one helper serves every view type, and a child
     * of the wrong type fails with ClassCastException in bind. A null from ViewFinder becomes a
     * NullPointerException naming the resource.
     */
    private static <T extends View> T required(View view, int id) {
        T child = ViewFinder.findRequiredView(view, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        return child;
    }
}
