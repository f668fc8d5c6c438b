/*
 * Groups the items screen's views under one object: the add button, the bottom, select and setting
 * bars with their buttons and labels, the ordering and directory controls, and the included
 * toolbar. It stores only the references it receives and performs no lookup or null check, so a
 * field is null whenever its caller passed null. getRoot returns the LinearLayout passed first.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import databinding.ToolbarLayoutBinding;

/**
 * Binding of activity_items. The caller finds the views and passes them to a constructor.
 */
public final class ActivityItemsBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final FloatingActionButton addButton;
    public final LinearLayout bottomBar;
    public final TextView cancelButton;
    public final ImageView categoryFilterButton;
    public final ImageView dirButton;
    public final LinearLayout dirView;
    public final ImageView layoutButton;
    public final TextView manualResetButton;
    public final ImageView moreFilterButton;
    public final ImageView orderIcon;
    public final TextView orderLabel;
    public final LinearLayout orderView;
    public final TextView selectAllButton;
    public final TextView selectCountLabel;
    public final LinearLayout selectToolbar;
    public final LinearLayout settingBar;
    /**
     * The included toolbar's binding rather than a view. The toolbar's views are reached through
     * its own fields.
     */
    public final ToolbarLayoutBinding toolbarLayout;

    /**
     * After rootView, the arguments follow the field order, which is alphabetical and ends with
     * toolbarLayout. Many of them share a type, so swapped arguments still compile but bind the
     * wrong views.
     */
    public ActivityItemsBinding(LinearLayout rootView, FloatingActionButton addButton, LinearLayout bottomBar, TextView cancelButton, ImageView categoryFilterButton, ImageView dirButton, LinearLayout dirView, ImageView layoutButton, TextView manualResetButton, ImageView moreFilterButton, ImageView orderIcon, TextView orderLabel, LinearLayout orderView, TextView selectAllButton, TextView selectCountLabel, LinearLayout selectToolbar, LinearLayout settingBar, ToolbarLayoutBinding toolbarLayout) {
        this.rootView = rootView;
        this.addButton = addButton;
        this.bottomBar = bottomBar;
        this.cancelButton = cancelButton;
        this.categoryFilterButton = categoryFilterButton;
        this.dirButton = dirButton;
        this.dirView = dirView;
        this.layoutButton = layoutButton;
        this.manualResetButton = manualResetButton;
        this.moreFilterButton = moreFilterButton;
        this.orderIcon = orderIcon;
        this.orderLabel = orderLabel;
        this.orderView = orderView;
        this.selectAllButton = selectAllButton;
        this.selectCountLabel = selectCountLabel;
        this.selectToolbar = selectToolbar;
        this.settingBar = settingBar;
        this.toolbarLayout = toolbarLayout;
    }

    @Override
    public final View getRoot() {
        // Gives the same LinearLayout the constructor received, with no lookup.
        return rootView;
    }
}
