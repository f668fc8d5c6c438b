/*
 * Binds the compose item fragment layout, a FrameLayout around one RecyclerView. The binding is
 * made either by inflating the layout or from an existing root through bind. Both paths end in
 * bind, which null-checks the list before storing it.
 */
package tech.weldator.simplecloset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

/**
 * Binding of fragment_compose_item.
 */
public final class FragmentComposeItemBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final RecyclerView recyclerView;

    public FragmentComposeItemBinding(FrameLayout rootView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment. With a null parent, the inflater has no container
     * to build the root's layout params from.
     */
    public static FragmentComposeItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Inflates fragment_compose_item, added to parent only when attachToParent is set. */
    public static FragmentComposeItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent may be null here only while attachToParent is false, as in the one-argument
        // overload.
        View root = inflater.inflate(R.layout.fragment_compose_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Finds every view of the layout below view; the first one missing throws with its id. */
    public static FragmentComposeItemBinding bind(View view) {
        RecyclerView recyclerView = ViewFinder.findRequiredView(view, R.id.recyclerView);
        if (recyclerView == null) {
            throw missingView(view, R.id.recyclerView);
        }
        // The FrameLayout cast fails with ClassCastException if view is some other type.
        return new FragmentComposeItemBinding((FrameLayout) view, recyclerView);
    }

    /**
     * Returned rather than thrown, so callers write throw missingView(...) and the compiler sees
     * the branch end.
     */
    private static NullPointerException missingView(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
