/*
 * Stores a LinearLayout root, a filter button and a RecyclerView exactly as passed, with no lookup
 * or null check, and getRoot returns that root.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of fragment_search_timeline. The caller finds the views and passes them to a
 * constructor.
 */
public final class SearchTimelineBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView filterButton;
    public final RecyclerView recyclerView;

    public SearchTimelineBinding(LinearLayout rootView, ImageView filterButton, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.filterButton = filterButton;
        this.recyclerView = recyclerView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
