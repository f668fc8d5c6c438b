/*
 * Keeps final references to a screen's views: a toolbar, a selection toolbar, select-all, cancel,
 * remove and count text views, a toggle group, a bottom bar, a right-side image button and a
 * floating add button. It does no lookup of its own. The constructor copies each argument into the
 * field of the same name, and getRoot returns the outer LinearLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Binding of activity_package_contents. The caller finds the views and passes them to a
 * constructor.
 */
public final class PackageContentsBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final FloatingActionButton addButton;
    public final LinearLayout bottomBar;
    public final TextView cancelButton;
    /**
     * Only the group is kept here, so individual toggle buttons are reached through it.
     */
    public final MaterialButtonToggleGroup contentToggleGroup;
    public final TextView removeButton;
    public final ImageView rightBarButton;
    public final TextView selectAllButton;
    public final TextView selectCountLabel;
    public final LinearLayout selectToolbar;
    public final Toolbar toolbar;

    /**
     * Several parameters are TextViews, so passing them in the wrong positions compiles and swaps
     * the fields.
     */
    public PackageContentsBinding(LinearLayout rootView, FloatingActionButton addButton, LinearLayout bottomBar, TextView cancelButton, MaterialButtonToggleGroup contentToggleGroup, TextView removeButton, ImageView rightBarButton, TextView selectAllButton, TextView selectCountLabel, LinearLayout selectToolbar, Toolbar toolbar) {
        this.rootView = rootView;
        this.addButton = addButton;
        this.bottomBar = bottomBar;
        this.cancelButton = cancelButton;
        this.contentToggleGroup = contentToggleGroup;
        this.removeButton = removeButton;
        this.rightBarButton = rightBarButton;
        this.selectAllButton = selectAllButton;
        this.selectCountLabel = selectCountLabel;
        this.selectToolbar = selectToolbar;
        this.toolbar = toolbar;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
