/*
 * Gives typed access to the three child views of activity_outfit_random_rules: the toolbar as its
 * own binding, a RecyclerView and a floating add button, under a LinearLayout root. Both inflate
 * overloads end in bind. bind checks toolbarLayout, recyclerView and addButton in that order and
 * throws a NullPointerException naming the first one absent. Only then does it cast the root and
 * build the toolbar binding.
 */
package tech.weldator.simplecloset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import databinding.ToolbarLayoutBinding;
import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

/**
 * Binding of activity_outfit_random_rules.
 */
public final class ActivityOutfitRandomRulesBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * Nested binding made from the toolbarLayout child, not the child view itself.
     */
    public final ToolbarLayoutBinding toolbarLayout;
    public final RecyclerView recyclerView;
    public final FloatingActionButton addButton;

    /**
     * Assigns the references with no null checks; bind is the path that ensures each one exists.
     */
    public ActivityOutfitRandomRulesBinding(LinearLayout rootView, ToolbarLayoutBinding toolbarLayout, RecyclerView recyclerView, FloatingActionButton addButton) {
        this.rootView = rootView;
        this.toolbarLayout = toolbarLayout;
        this.recyclerView = recyclerView;
        this.addButton = addButton;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static ActivityOutfitRandomRulesBinding inflate(LayoutInflater inflater) {
        // Detached inflation: there is no parent, so the root gets no parent-derived layout
        // params.
        return inflate(inflater, null, false);
    }

    /** Inflates activity_outfit_random_rules, added to parent only when attachToParent is set. */
    public static ActivityOutfitRandomRulesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false makes inflate return the layout's own root; attaching is done separately below, so
        // bind never receives the parent.
        View root = inflater.inflate(R.layout.activity_outfit_random_rules, parent, false);
        if (attachToParent) {
            // NullPointerException here if attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Finds every view of the layout below view; the first one missing throws with its id. */
    public static ActivityOutfitRandomRulesBinding bind(View view) {
        View toolbarLayoutView = ViewFinder.findRequiredView(view, R.id.toolbarLayout);
        if (toolbarLayoutView == null) {
            throw missingView(view, R.id.toolbarLayout);
        }
        RecyclerView recyclerView = ViewFinder.findRequiredView(view, R.id.recyclerView);
        if (recyclerView == null) {
            throw missingView(view, R.id.recyclerView);
        }
        // If both recyclerView and addButton were missing, only recyclerView would be reported,
        // because its check throws first.
        FloatingActionButton addButton = ViewFinder.findRequiredView(view, R.id.addButton);
        if (addButton == null) {
            throw missingView(view, R.id.addButton);
        }
        // The root cast to LinearLayout fails with ClassCastException for any other root type, but
        // only after every lookup has passed.
        return new ActivityOutfitRandomRulesBinding((LinearLayout) view, ToolbarLayoutBinding.bind(toolbarLayoutView), recyclerView, addButton);
    }

    /**
     * Builds the exception for the guards to throw, naming the id by its full resource name.
     */
    private static NullPointerException missingView(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
