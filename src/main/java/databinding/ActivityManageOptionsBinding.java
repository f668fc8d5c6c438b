package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

/**
 * Binding of activity_manage_options.
 */
public final class ActivityManageOptionsBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ToolbarLayoutBinding toolbarLayout;
    public final RecyclerView recyclerView;

    public ActivityManageOptionsBinding(LinearLayout rootView, ToolbarLayoutBinding toolbarLayout, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.toolbarLayout = toolbarLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static ActivityManageOptionsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Inflates activity_manage_options, added to parent only when attachToParent is set. */
    public static ActivityManageOptionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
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
        return new ActivityManageOptionsBinding((LinearLayout) view, ToolbarLayoutBinding.bind(toolbarLayoutView), recyclerView);
    }

    private static NullPointerException missingView(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
