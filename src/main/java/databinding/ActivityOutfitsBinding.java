/*
 * Gives typed access to the seventeen views of activity_outfits below its LinearLayout root, from
 * the toolbar and setting bar through the selection toolbar, content list, add button and bottom
 * bar. inflate hands the new root to bind, which looks up each id in field order and throws for
 * the first one absent. Only then does bind wrap the toolbar view in a ToolbarLayoutBinding and
 * call the constructor. Nothing is looked up again later, so the fields stay tied to the views of
 * that one root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

/**
 * Binding of activity_outfits.
 */
public final class ActivityOutfitsBinding implements ViewBinding {
    /**
     * The view bind was given, cast to LinearLayout; getRoot returns it.
     */
    public final LinearLayout rootView;
    /**
     * Nested binding, built from the view found under R.id.toolbarLayout.
     */
    public final ToolbarLayoutBinding toolbarLayout;
    public final LinearLayout settingBar;
    public final LinearLayout orderView;
    public final ImageView orderIcon;
    public final TextView orderLabel;
    public final LinearLayout dirView;
    public final ImageView dirButton;
    public final TextView manualResetButton;
    public final ImageView layoutButton;
    public final ImageView moreFilterButton;
    public final LinearLayout selectToolbar;
    public final TextView cancelButton;
    public final TextView selectCountLabel;
    public final TextView selectAllButton;
    public final FrameLayout contentList;
    public final FloatingActionButton addButton;
    public final LinearLayout bottomBar;

    /**
     * Seventeen views plus the root are taken by position. Several neighbours share a type
     * (TextView, ImageView, LinearLayout), so swapping two such arguments still compiles and
     * silently binds the wrong views.
     */
    public ActivityOutfitsBinding(LinearLayout rootView, ToolbarLayoutBinding toolbarLayout, LinearLayout settingBar, LinearLayout orderView, ImageView orderIcon, TextView orderLabel, LinearLayout dirView, ImageView dirButton, TextView manualResetButton, ImageView layoutButton, ImageView moreFilterButton, LinearLayout selectToolbar, TextView cancelButton, TextView selectCountLabel, TextView selectAllButton, FrameLayout contentList, FloatingActionButton addButton, LinearLayout bottomBar) {
        this.rootView = rootView;
        this.toolbarLayout = toolbarLayout;
        this.settingBar = settingBar;
        this.orderView = orderView;
        this.orderIcon = orderIcon;
        this.orderLabel = orderLabel;
        this.dirView = dirView;
        this.dirButton = dirButton;
        this.manualResetButton = manualResetButton;
        this.layoutButton = layoutButton;
        this.moreFilterButton = moreFilterButton;
        this.selectToolbar = selectToolbar;
        this.cancelButton = cancelButton;
        this.selectCountLabel = selectCountLabel;
        this.selectAllButton = selectAllButton;
        this.contentList = contentList;
        this.addButton = addButton;
        this.bottomBar = bottomBar;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static ActivityOutfitsBinding inflate(LayoutInflater inflater) {
        // No parent: the root is not attached and gets no parent layout params.
        return inflate(inflater, null, false);
    }

    /** Inflates activity_outfits, added to parent only when attachToParent is set. */
    public static ActivityOutfitsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated against parent without attaching, so layout params come from parent when one is
        // given. addView then attaches the root only on request, which needs parent to be
        // non-null.
        View root = inflater.inflate(R.layout.activity_outfits, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Finds every view of the layout below view; the first one missing throws with its id. */
    public static ActivityOutfitsBinding bind(View view) {
        // Checks run in field order, so when several views are missing the message names only the
        // first of them, starting with the toolbar.
        View toolbarLayoutView = ViewFinder.findRequiredView(view, R.id.toolbarLayout);
        if (toolbarLayoutView == null) {
            throw missingView(view, R.id.toolbarLayout);
        }
        LinearLayout settingBar = ViewFinder.findRequiredView(view, R.id.settingBar);
        if (settingBar == null) {
            throw missingView(view, R.id.settingBar);
        }
        LinearLayout orderView = ViewFinder.findRequiredView(view, R.id.orderView);
        if (orderView == null) {
            throw missingView(view, R.id.orderView);
        }
        ImageView orderIcon = ViewFinder.findRequiredView(view, R.id.orderIcon);
        if (orderIcon == null) {
            throw missingView(view, R.id.orderIcon);
        }
        TextView orderLabel = ViewFinder.findRequiredView(view, R.id.orderLabel);
        if (orderLabel == null) {
            throw missingView(view, R.id.orderLabel);
        }
        LinearLayout dirView = ViewFinder.findRequiredView(view, R.id.dirView);
        if (dirView == null) {
            throw missingView(view, R.id.dirView);
        }
        ImageView dirButton = ViewFinder.findRequiredView(view, R.id.dirButton);
        if (dirButton == null) {
            throw missingView(view, R.id.dirButton);
        }
        TextView manualResetButton = ViewFinder.findRequiredView(view, R.id.manualResetButton);
        if (manualResetButton == null) {
            throw missingView(view, R.id.manualResetButton);
        }
        ImageView layoutButton = ViewFinder.findRequiredView(view, R.id.layoutButton);
        if (layoutButton == null) {
            throw missingView(view, R.id.layoutButton);
        }
        ImageView moreFilterButton = ViewFinder.findRequiredView(view, R.id.moreFilterButton);
        if (moreFilterButton == null) {
            throw missingView(view, R.id.moreFilterButton);
        }
        // Like every other view here, the selection toolbar and its three controls are required.
        // bind has no optional views, and any absent one ends the bind with an exception.
        LinearLayout selectToolbar = ViewFinder.findRequiredView(view, R.id.selectToolbar);
        if (selectToolbar == null) {
            throw missingView(view, R.id.selectToolbar);
        }
        TextView cancelButton = ViewFinder.findRequiredView(view, R.id.cancelButton);
        if (cancelButton == null) {
            throw missingView(view, R.id.cancelButton);
        }
        TextView selectCountLabel = ViewFinder.findRequiredView(view, R.id.selectCountLabel);
        if (selectCountLabel == null) {
            throw missingView(view, R.id.selectCountLabel);
        }
        TextView selectAllButton = ViewFinder.findRequiredView(view, R.id.selectAllButton);
        if (selectAllButton == null) {
            throw missingView(view, R.id.selectAllButton);
        }
        // The content list is bound as a FrameLayout container rather than a list widget; whatever
        // it holds is not part of this binding.
        FrameLayout contentList = ViewFinder.findRequiredView(view, R.id.contentList);
        if (contentList == null) {
            throw missingView(view, R.id.contentList);
        }
        FloatingActionButton addButton = ViewFinder.findRequiredView(view, R.id.addButton);
        if (addButton == null) {
            throw missingView(view, R.id.addButton);
        }
        LinearLayout bottomBar = ViewFinder.findRequiredView(view, R.id.bottomBar);
        if (bottomBar == null) {
            throw missingView(view, R.id.bottomBar);
        }
        // The toolbar binding is built last, after every lookup has passed, and the arguments
        // follow constructor order exactly.
        return new ActivityOutfitsBinding((LinearLayout) view, ToolbarLayoutBinding.bind(toolbarLayoutView), settingBar, orderView, orderIcon, orderLabel, dirView, dirButton, manualResetButton, layoutButton, moreFilterButton, selectToolbar, cancelButton, selectCountLabel, selectAllButton, contentList, addButton, bottomBar);
    }

    private static NullPointerException missingView(View view, int id) {
        // The message carries the full resource name, e.g. <package>:id/bottomBar when the bottom
        // bar is missing.
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
