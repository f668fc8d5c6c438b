/*
 * Builds the binding for the statistics-by-property screen. It inflates the layout, looks up three
 * required children and wraps them with the root in an immutable holder. The lookups run in a
 * fixed order: fabView, then frameContainer, then the toolbar. The first one that comes back null
 * ends the chain with an exception. The toolbar view is turned into its own binding through
 * ToolbarLayoutBinding.bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import databinding.ToolbarLayoutBinding;
import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

/**
 * Binding of activity_stats_properties: the toolbar, the property selector (fabView) and the
 * pager with one page per property (frameContainer).
 */
public final class ActivityStatsPropertiesBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final RecyclerView fabView;
    public final ViewPager frameContainer;
    public final ToolbarLayoutBinding toolbarLayout;

    public ActivityStatsPropertiesBinding(LinearLayout rootView, RecyclerView fabView, ViewPager frameContainer,
            ToolbarLayoutBinding toolbarLayout) {
        this.rootView = rootView;
        this.fabView = fabView;
        this.frameContainer = frameContainer;
        this.toolbarLayout = toolbarLayout;
    }

    @Override
    public final LinearLayout getRoot() {
        return rootView;
    }

    /** Inflates activity_stats_properties without attaching it. A missing view throws, naming its id. */
    public static ActivityStatsPropertiesBinding inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_stats_properties, null, false);
        // missingId is updated just before each lookup, so the exception names whichever view was
        // null first. For example, a found fabView and a null frameContainer give a message naming
        // frameContainer.
        int missingId = R.id.fabView;
        RecyclerView fabView = ViewFinder.findRequiredView(view, R.id.fabView);
        if (fabView != null) {
            missingId = R.id.frameContainer;
            ViewPager frameContainer = ViewFinder.findRequiredView(view, R.id.frameContainer);
            if (frameContainer != null) {
                missingId = R.id.toolbarLayout;
                View toolbar = ViewFinder.findRequiredView(view, R.id.toolbarLayout);
                if (toolbar != null) {
                    // The root is cast to LinearLayout, so a layout whose top view is another type
                    // throws ClassCastException here instead of the missing-view error.
                    return new ActivityStatsPropertiesBinding((LinearLayout) view, fabView, frameContainer,
                            ToolbarLayoutBinding.bind(toolbar));
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
