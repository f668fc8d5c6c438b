/*
 * Holds typed references to the views of the search screen layout, gathered in one pass by bind
 * from a root the caller has already inflated. bind looks up each child through ViewFinder in
 * field order and stops at the first null with a NullPointerException naming the resource. It then
 * casts the root to LinearLayout and wraps the toolbar child in its own ToolbarLayoutBinding. The
 * constructor only stores what it is given, so callers that bypass bind must supply every view
 * themselves.
 */
package tech.weldator.simplecloset.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import databinding.ToolbarLayoutBinding;
import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

/**
 * Binding of activity_search.
 */
public final class ActivitySearchBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * The toolbar's own binding, built from the toolbarLayout child rather than stored as a plain
     * view.
     */
    public final ToolbarLayoutBinding toolbarLayout;
    public final EditText searchField;
    public final ImageView clearButton;
    public final RecyclerView tabRecyclerView;
    public final LinearLayout historyContainer;
    public final TextView clearHistoryButton;
    public final TextView emptyHistoryLabel;
    public final RecyclerView historyRecyclerView;
    public final ViewPager viewPager;

    /**
     * Stores each reference as given, with no lookup or null check. Several arguments share a type
     * (two RecyclerViews, two TextViews, two LinearLayouts), so a swapped pair still compiles.
     */
    public ActivitySearchBinding(LinearLayout rootView, ToolbarLayoutBinding toolbarLayout, EditText searchField, ImageView clearButton, RecyclerView tabRecyclerView, LinearLayout historyContainer, TextView clearHistoryButton, TextView emptyHistoryLabel, RecyclerView historyRecyclerView, ViewPager viewPager) {
        this.rootView = rootView;
        this.toolbarLayout = toolbarLayout;
        this.searchField = searchField;
        this.clearButton = clearButton;
        this.tabRecyclerView = tabRecyclerView;
        this.historyContainer = historyContainer;
        this.clearHistoryButton = clearHistoryButton;
        this.emptyHistoryLabel = emptyHistoryLabel;
        this.historyRecyclerView = historyRecyclerView;
        this.viewPager = viewPager;
    }

    /**
     * Returns the LinearLayout root, which is the view bind was called on.
     */
    @Override
    public final View getRoot() {
        return rootView;
    }

    /** Finds every view of the layout below view; the first one missing throws with its id. */
    public static ActivitySearchBinding bind(View view) {
        // Kept as a plain View because it is only handed to ToolbarLayoutBinding.bind.
        View toolbarLayoutView = ViewFinder.findRequiredView(view, R.id.toolbarLayout);
        if (toolbarLayoutView == null) {
            throw missingView(view, R.id.toolbarLayout);
        }
        EditText searchField = ViewFinder.findRequiredView(view, R.id.searchField);
        if (searchField == null) {
            throw missingView(view, R.id.searchField);
        }
        ImageView clearButton = ViewFinder.findRequiredView(view, R.id.clearButton);
        if (clearButton == null) {
            throw missingView(view, R.id.clearButton);
        }
        RecyclerView tabRecyclerView = ViewFinder.findRequiredView(view, R.id.tabRecyclerView);
        if (tabRecyclerView == null) {
            throw missingView(view, R.id.tabRecyclerView);
        }
        LinearLayout historyContainer = ViewFinder.findRequiredView(view, R.id.historyContainer);
        if (historyContainer == null) {
            throw missingView(view, R.id.historyContainer);
        }
        TextView clearHistoryButton = ViewFinder.findRequiredView(view, R.id.clearHistoryButton);
        if (clearHistoryButton == null) {
            throw missingView(view, R.id.clearHistoryButton);
        }
        TextView emptyHistoryLabel = ViewFinder.findRequiredView(view, R.id.emptyHistoryLabel);
        if (emptyHistoryLabel == null) {
            throw missingView(view, R.id.emptyHistoryLabel);
        }
        RecyclerView historyRecyclerView = ViewFinder.findRequiredView(view, R.id.historyRecyclerView);
        if (historyRecyclerView == null) {
            throw missingView(view, R.id.historyRecyclerView);
        }
        ViewPager viewPager = ViewFinder.findRequiredView(view, R.id.viewPager);
        if (viewPager == null) {
            throw missingView(view, R.id.viewPager);
        }
        // The root cast runs only after every child has been found. A missing child is therefore
        // reported before a root of the wrong type, which fails here with ClassCastException.
        return new ActivitySearchBinding((LinearLayout) view, ToolbarLayoutBinding.bind(toolbarLayoutView), searchField, clearButton, tabRecyclerView, historyContainer, clearHistoryButton, emptyHistoryLabel, historyRecyclerView, viewPager);
    }

    /**
     * Returns the exception instead of throwing it, so each call site writes throw
     * missingView(...) and the compiler sees that the branch ends. getResourceName turns the int
     * id into its full resource name and itself throws Resources.NotFoundException for an id the
     * resources do not know.
     */
    private static NullPointerException missingView(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
