/*
 * Wraps the views of the activity_manage_options layout so callers reach them through typed final
 * fields instead of repeated id lookups. Both inflate overloads end in bind. bind looks up the
 * toolbar, list, toggle group and add button below the given root, stops at the first one it
 * cannot find, and then builds the binding. The toolbar view is handed on to
 * ToolbarLayoutBinding.bind, and getRoot returns the LinearLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

/**
 * Binding of activity_manage_options.
 */
public final class ActivityManageOptionsBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * Nested binding built from the view found under R.id.toolbarLayout, not the raw view itself.
     */
    public final ToolbarLayoutBinding toolbarLayout;
    public final RecyclerView recyclerView;
    public final MaterialButtonToggleGroup contentToggleGroup;
    public final FloatingActionButton addButton;

    public ActivityManageOptionsBinding(LinearLayout rootView, ToolbarLayoutBinding toolbarLayout, RecyclerView recyclerView,
            MaterialButtonToggleGroup contentToggleGroup, FloatingActionButton addButton) {
        this.rootView = rootView;
        this.toolbarLayout = toolbarLayout;
        this.recyclerView = recyclerView;
        this.contentToggleGroup = contentToggleGroup;
        this.addButton = addButton;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static ActivityManageOptionsBinding inflate(LayoutInflater inflater) {
        // With a null parent the root is attached nowhere and gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    /** Inflates activity_manage_options, added to parent only when attachToParent is set. */
    public static ActivityManageOptionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so it returns the layout root itself, which
        // is then added by hand. When attachToParent is true, parent must be non-null or addView
        // dereferences null.
        View root = inflater.inflate(R.layout.activity_manage_options, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Finds every view of the layout below view; the first one missing throws with its id. */
    public static ActivityManageOptionsBinding bind(View view) {
        View toolbarLayoutView = ViewFinder.findRequiredView(view, R.id.toolbarLayout);
        if (toolbarLayoutView == null) {
            throw missingView(view, R.id.toolbarLayout);
        }
        RecyclerView recyclerView = ViewFinder.findRequiredView(view, R.id.recyclerView);
        if (recyclerView == null) {
            throw missingView(view, R.id.recyclerView);
        }
        MaterialButtonToggleGroup contentToggleGroup = ViewFinder.findRequiredView(view, R.id.contentToggleGroup);
        if (contentToggleGroup == null) {
            throw missingView(view, R.id.contentToggleGroup);
        }
        FloatingActionButton addButton = ViewFinder.findRequiredView(view, R.id.addButton);
        if (addButton == null) {
            throw missingView(view, R.id.addButton);
        }
        // The cast throws ClassCastException if bind is handed a root that is not a LinearLayout.
        return new ActivityManageOptionsBinding((LinearLayout) view, ToolbarLayoutBinding.bind(toolbarLayoutView), recyclerView,
                contentToggleGroup, addButton);
    }

    /**
     * getResourceName gives the full package:type/entry name, so a missing add button yields
     * "Missing required view with ID: <package>:id/addButton".
     */
    private static NullPointerException missingView(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
