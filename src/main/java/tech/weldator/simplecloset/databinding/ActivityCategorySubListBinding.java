/*
 * Gives typed access to the views of activity_category_sub_list: the toolbar wrapped in its own
 * binding, a child fragment container and a floating action button under a RelativeLayout root.
 * inflate always inflates without a parent and passes the result to bind, which finds each child
 * through the shared required helper.
 */
package tech.weldator.simplecloset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import databinding.ToolbarLayoutBinding;
import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

/**
 * Binding of activity_category_sub_list; toolbarBinding is the toolbar's own binding.
 */
public final class ActivityCategorySubListBinding implements ViewBinding {
    public final RelativeLayout rootView;
    public final ToolbarLayoutBinding toolbarBinding;
    public final FrameLayout childFragmentContainer;
    public final FloatingActionButton fabView;

    public ActivityCategorySubListBinding(RelativeLayout rootView, ToolbarLayoutBinding toolbarBinding,
            FrameLayout childFragmentContainer, FloatingActionButton fabView) {
        this.rootView = rootView;
        this.toolbarBinding = toolbarBinding;
        this.childFragmentContainer = childFragmentContainer;
        this.fabView = fabView;
    }

    @Override
    public final RelativeLayout getRoot() {
        return rootView;
    }

    public static ActivityCategorySubListBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and never attaches; this class has no overload that takes a
        // parent.
        return bind(inflater.inflate(R.layout.activity_category_sub_list, null, false));
    }

    /** Finds every view of the layout below view; the first one missing throws with its id. */
    public static ActivityCategorySubListBinding bind(View view) {
        View toolbarLayout = required(view, R.id.toolbarLayout);
        // Java evaluates these arguments left to right, so the root cast and
        // ToolbarLayoutBinding.bind run before childFragmentContainer and fabView are looked up. A
        // missing fabView therefore throws only after the toolbar binding has been built.
        return new ActivityCategorySubListBinding((RelativeLayout) view, ToolbarLayoutBinding.bind(toolbarLayout),
                required(view, R.id.childFragmentContainer), required(view, R.id.fabView));
    }

    /**
     * Generic, so each result fits the constructor parameter it feeds with no cast at the call
     * site.
     */
    private static <T extends View> T required(View view, int id) {
        T child = ViewFinder.findRequiredView(view, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        return child;
    }
}
