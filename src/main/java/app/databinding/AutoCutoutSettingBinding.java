/*
 * Inflates or binds the auto cutout settings layout: an included toolbar and a RecyclerView under
 * a LinearLayout root. Both inflate overloads delegate to bind. bind looks up the toolbar first
 * and the list second, throws on the first one absent, and wraps the toolbar through
 * ToolbarLayoutBinding.bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import databinding.ToolbarLayoutBinding;
import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

/**
 * Binding of auto_cutout_setting.
 */
public final class AutoCutoutSettingBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ToolbarLayoutBinding toolbarLayout;
    public final RecyclerView recyclerView;

    public AutoCutoutSettingBinding(LinearLayout rootView, ToolbarLayoutBinding toolbarLayout, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.toolbarLayout = toolbarLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    /**
     * Equivalent to inflate(inflater, null, false): unattached and without parent layout params.
     */
    public static AutoCutoutSettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Inflates auto_cutout_setting, added to parent only when attachToParent is set. */
    public static AutoCutoutSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is not passed to inflate; the root is added by hand below, which needs a
        // non-null parent when the flag is set.
        View root = inflater.inflate(R.layout.auto_cutout_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Finds every view of the layout below view; the first one missing throws with its id. */
    public static AutoCutoutSettingBinding bind(View view) {
        View toolbarLayoutView = ViewFinder.findRequiredView(view, R.id.toolbarLayout);
        if (toolbarLayoutView == null) {
            throw missingView(view, R.id.toolbarLayout);
        }
        RecyclerView recyclerView = ViewFinder.findRequiredView(view, R.id.recyclerView);
        if (recyclerView == null) {
            throw missingView(view, R.id.recyclerView);
        }
        // The root is cast to LinearLayout, so any other root type throws ClassCastException.
        return new AutoCutoutSettingBinding((LinearLayout) view, ToolbarLayoutBinding.bind(toolbarLayoutView), recyclerView);
    }

    /**
     * Returns rather than throws the exception, so callers write throw and Java knows the branch
     * ends there. getResourceName gives the full resource name instead of the bare int.
     */
    private static NullPointerException missingView(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
