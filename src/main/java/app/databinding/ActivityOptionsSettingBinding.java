/*
 * Holds the views of the activity_options_setting layout: a LinearLayout root, its RecyclerView
 * and the toolbar's own binding. inflate builds the layout with no parent, looks up each required
 * child in turn, binds the toolbar view through ToolbarBarButtonsBinding.bind, and throws a
 * NullPointerException naming the first ID whose lookup came back null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

public final class ActivityOptionsSettingBinding implements ViewBinding
{
    public final RecyclerView recyclerView;
    public final LinearLayout rootLayout;
    public final ToolbarBarButtonsBinding toolbarBinding;
    
    public ActivityOptionsSettingBinding(final LinearLayout rootLayout, final RecyclerView recyclerView, final ToolbarBarButtonsBinding toolbarBinding) {
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.toolbarBinding = toolbarBinding;
    }
    
    public static ActivityOptionsSettingBinding inflate(final LayoutInflater layoutInflater) {
        final View inflate = layoutInflater.inflate(R.layout.activity_options_setting, null, false);
        // missingId is set before each lookup so the exception at the end names the view that
        // failed; a null toolbar lookup, for example, leaves it at R.id.toolbarLayout.
        int missingId = R.id.recyclerView;
        final RecyclerView recyclerView2 = (RecyclerView)ViewFinder.findRequiredView(inflate, R.id.recyclerView);
        if (recyclerView2 != null) {
            missingId = R.id.toolbarLayout;
            final View requiredView = ViewFinder.findRequiredView(inflate, R.id.toolbarLayout);
            if (requiredView != null) {
                final ToolbarBarButtonsBinding toolbarBinding = ToolbarBarButtonsBinding.bind(requiredView);
                return new ActivityOptionsSettingBinding((LinearLayout)inflate, recyclerView2, toolbarBinding);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }
    
    @Override
    public View getRoot() {
        return this.rootLayout;
    }
}
