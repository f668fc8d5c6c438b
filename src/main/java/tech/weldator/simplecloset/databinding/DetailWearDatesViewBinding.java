/*
 * Binds the wear dates layout. inflate builds the tree detached, optionally adds it to parent, and
 * then bind collects the value text, the list and the description label. Each lookup is
 * null-checked in that order, so the first missing id is the one named in the exception. Only a
 * three-argument inflate exists, so callers always choose attachment explicitly.
 */
package tech.weldator.simplecloset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

/**
 * Binding of detail_wear_dates_view.
 */
public final class DetailWearDatesViewBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView textView;
    public final RecyclerView recyclerView;
    public final TextView descLabel;

    public DetailWearDatesViewBinding(LinearLayout rootView, TextView textView, RecyclerView recyclerView, TextView descLabel) {
        this.rootView = rootView;
        this.textView = textView;
        this.recyclerView = recyclerView;
        this.descLabel = descLabel;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    /** Inflates detail_wear_dates_view, added to parent only when attachToParent is set. */
    public static DetailWearDatesViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater take layout params from parent
        // while leaving addView to the next step. A null parent with attachToParent true fails at
        // addView.
        View root = inflater.inflate(R.layout.detail_wear_dates_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Finds every view of the layout below view; the first one missing throws with its id. */
    public static DetailWearDatesViewBinding bind(View view) {
        TextView textView = ViewFinder.findRequiredView(view, R.id.textView);
        if (textView == null) {
            throw missingView(view, R.id.textView);
        }
        RecyclerView recyclerView = ViewFinder.findRequiredView(view, R.id.recyclerView);
        if (recyclerView == null) {
            throw missingView(view, R.id.recyclerView);
        }
        TextView descLabel = ViewFinder.findRequiredView(view, R.id.descLabel);
        if (descLabel == null) {
            throw missingView(view, R.id.descLabel);
        }
        // The LinearLayout cast runs last; a root of any other type fails here with
        // ClassCastException.
        return new DetailWearDatesViewBinding((LinearLayout) view, textView, recyclerView, descLabel);
    }

    /**
     * Returned rather than thrown, so callers write throw missingView(...). getResourceName
     * resolves the int id into its resource name.
     */
    private static NullPointerException missingView(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
