/*
 * Gives typed access to the twelve child views of activity_content_list_setting and its
 * LinearLayout root. Both inflate overloads reach bind. bind checks each id in declaration order
 * and throws a NullPointerException naming the first one absent. It then casts the root, wraps the
 * toolbar child through ToolbarLayoutBinding.bind and calls the constructor. A root that is not a
 * LinearLayout fails with ClassCastException, and only after every lookup has passed.
 */
package tech.weldator.simplecloset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import databinding.ToolbarLayoutBinding;
import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

/**
 * Binding of activity_content_list_setting.
 */
public final class ActivityContentListSettingBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * Held as a nested binding, so the toolbar's own views are reached through this object, not
     * through fields of this class.
     */
    public final ToolbarLayoutBinding toolbarLayout;
    public final ScrollView scrollView;
    public final LinearLayout layoutView;
    public final ImageView layoutIcon;
    public final TextView layoutLabel;
    public final LinearLayout squareView;
    /**
     * Typed as the framework android.widget.Switch, as is sortPropertySwitch; the layout's element
     * has to match this type.
     */
    public final Switch squareSwitch;
    public final LinearLayout sortPropertyView;
    public final Switch sortPropertySwitch;
    public final ImageView sortPropertyInfoButton;
    public final RecyclerView recyclerView;
    public final TextView resetButton;

    /**
     * Takes the views in the same order bind passes them. It does no checks, so a direct caller is
     * responsible for passing non-null views.
     */
    public ActivityContentListSettingBinding(LinearLayout rootView, ToolbarLayoutBinding toolbarLayout, ScrollView scrollView, LinearLayout layoutView, ImageView layoutIcon, TextView layoutLabel, LinearLayout squareView, Switch squareSwitch, LinearLayout sortPropertyView, Switch sortPropertySwitch, ImageView sortPropertyInfoButton, RecyclerView recyclerView, TextView resetButton) {
        this.rootView = rootView;
        this.toolbarLayout = toolbarLayout;
        this.scrollView = scrollView;
        this.layoutView = layoutView;
        this.layoutIcon = layoutIcon;
        this.layoutLabel = layoutLabel;
        this.squareView = squareView;
        this.squareSwitch = squareSwitch;
        this.sortPropertyView = sortPropertyView;
        this.sortPropertySwitch = sortPropertySwitch;
        this.sortPropertyInfoButton = sortPropertyInfoButton;
        this.recyclerView = recyclerView;
        this.resetButton = resetButton;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static ActivityContentListSettingBinding inflate(LayoutInflater inflater) {
        // Null parent and no attach: the root is built without layout params from any parent.
        return inflate(inflater, null, false);
    }

    /** Inflates activity_content_list_setting, added to parent only when attachToParent is set. */
    public static ActivityContentListSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false keeps inflate returning the layout root. With true it would return parent, and
        // bind would then search the parent instead.
        View root = inflater.inflate(R.layout.activity_content_list_setting, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Finds every view of the layout below view; the first one missing throws with its id. */
    public static ActivityContentListSettingBinding bind(View view) {
        // A plain View is enough because only ToolbarLayoutBinding.bind uses it, at the
        // constructor call.
        View toolbarLayoutView = ViewFinder.findRequiredView(view, R.id.toolbarLayout);
        if (toolbarLayoutView == null) {
            throw missingView(view, R.id.toolbarLayout);
        }
        ScrollView scrollView = ViewFinder.findRequiredView(view, R.id.scrollView);
        if (scrollView == null) {
            throw missingView(view, R.id.scrollView);
        }
        LinearLayout layoutView = ViewFinder.findRequiredView(view, R.id.layoutView);
        if (layoutView == null) {
            throw missingView(view, R.id.layoutView);
        }
        ImageView layoutIcon = ViewFinder.findRequiredView(view, R.id.layoutIcon);
        if (layoutIcon == null) {
            throw missingView(view, R.id.layoutIcon);
        }
        TextView layoutLabel = ViewFinder.findRequiredView(view, R.id.layoutLabel);
        if (layoutLabel == null) {
            throw missingView(view, R.id.layoutLabel);
        }
        LinearLayout squareView = ViewFinder.findRequiredView(view, R.id.squareView);
        if (squareView == null) {
            throw missingView(view, R.id.squareView);
        }
        Switch squareSwitch = ViewFinder.findRequiredView(view, R.id.squareSwitch);
        if (squareSwitch == null) {
            throw missingView(view, R.id.squareSwitch);
        }
        LinearLayout sortPropertyView = ViewFinder.findRequiredView(view, R.id.sortPropertyView);
        if (sortPropertyView == null) {
            throw missingView(view, R.id.sortPropertyView);
        }
        Switch sortPropertySwitch = ViewFinder.findRequiredView(view, R.id.sortPropertySwitch);
        if (sortPropertySwitch == null) {
            throw missingView(view, R.id.sortPropertySwitch);
        }
        ImageView sortPropertyInfoButton = ViewFinder.findRequiredView(view, R.id.sortPropertyInfoButton);
        if (sortPropertyInfoButton == null) {
            throw missingView(view, R.id.sortPropertyInfoButton);
        }
        // If sortPropertySwitch is present but recyclerView is missing, the message names
        // recyclerView, and resetButton is never looked up.
        RecyclerView recyclerView = ViewFinder.findRequiredView(view, R.id.recyclerView);
        if (recyclerView == null) {
            throw missingView(view, R.id.recyclerView);
        }
        TextView resetButton = ViewFinder.findRequiredView(view, R.id.resetButton);
        if (resetButton == null) {
            throw missingView(view, R.id.resetButton);
        }
        // The root cast and the toolbar binding come last, after all twelve lookups succeed.
        return new ActivityContentListSettingBinding((LinearLayout) view, ToolbarLayoutBinding.bind(toolbarLayoutView), scrollView, layoutView, layoutIcon, layoutLabel, squareView, squareSwitch, sortPropertyView, sortPropertySwitch, sortPropertyInfoButton, recyclerView, resetButton);
    }

    /**
     * Returned rather than thrown so each guard can read as throw missingView(...). The id appears
     * in the message as its full resource name, resolved through the view's Resources.
     */
    private static NullPointerException missingView(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
