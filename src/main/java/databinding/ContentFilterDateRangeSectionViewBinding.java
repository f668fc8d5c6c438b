/*
 * Holds typed references to the views of content_filter_date_range_section_view: a title label, a
 * start row and an end row, and a RecyclerView. Each row has a text view and a clear button. The
 * inflate overloads create the layout and pass its root to bind. bind looks each child up by id
 * and throws at the first one missing, then casts the root to LinearLayout. No nested binding is
 * built here.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

/**
 * Binding of content_filter_date_range_section_view.
 */
public final class ContentFilterDateRangeSectionViewBinding implements ViewBinding {
    /**
     * bind sets this by casting its argument, so a root that is not a LinearLayout fails with
     * ClassCastException, but only after all eight children were found.
     */
    public final LinearLayout rootView;
    public final TextView titleLabel;
    public final LinearLayout startView;
    public final TextView startTextView;
    public final ImageView startClearButton;
    public final LinearLayout endView;
    public final TextView endTextView;
    public final ImageView endClearButton;
    public final RecyclerView recyclerView;

    public ContentFilterDateRangeSectionViewBinding(LinearLayout rootView, TextView titleLabel, LinearLayout startView, TextView startTextView, ImageView startClearButton, LinearLayout endView, TextView endTextView, ImageView endClearButton, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.titleLabel = titleLabel;
        this.startView = startView;
        this.startTextView = startTextView;
        this.startClearButton = startClearButton;
        this.endView = endView;
        this.endTextView = endTextView;
        this.endClearButton = endClearButton;
        this.recyclerView = recyclerView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and never attaches the result.
     */
    public static ContentFilterDateRangeSectionViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Inflates content_filter_date_range_section_view, added to parent only when attachToParent is set. */
    public static ContentFilterDateRangeSectionViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is false here so the call returns the inflated root, not the parent, for bind;
        // addView below does the attaching. attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.content_filter_date_range_section_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Finds every view of the layout below view; the first one missing throws with its id. */
    public static ContentFilterDateRangeSectionViewBinding bind(View view) {
        // The order of these checks decides which id the exception names when several are missing.
        // For example, with both startClearButton and endClearButton absent, the message names
        // startClearButton.
        TextView titleLabel = ViewFinder.findRequiredView(view, R.id.titleLabel);
        if (titleLabel == null) {
            throw missingView(view, R.id.titleLabel);
        }
        LinearLayout startView = ViewFinder.findRequiredView(view, R.id.startView);
        if (startView == null) {
            throw missingView(view, R.id.startView);
        }
        TextView startTextView = ViewFinder.findRequiredView(view, R.id.startTextView);
        if (startTextView == null) {
            throw missingView(view, R.id.startTextView);
        }
        ImageView startClearButton = ViewFinder.findRequiredView(view, R.id.startClearButton);
        if (startClearButton == null) {
            throw missingView(view, R.id.startClearButton);
        }
        LinearLayout endView = ViewFinder.findRequiredView(view, R.id.endView);
        if (endView == null) {
            throw missingView(view, R.id.endView);
        }
        TextView endTextView = ViewFinder.findRequiredView(view, R.id.endTextView);
        if (endTextView == null) {
            throw missingView(view, R.id.endTextView);
        }
        ImageView endClearButton = ViewFinder.findRequiredView(view, R.id.endClearButton);
        if (endClearButton == null) {
            throw missingView(view, R.id.endClearButton);
        }
        RecyclerView recyclerView = ViewFinder.findRequiredView(view, R.id.recyclerView);
        if (recyclerView == null) {
            throw missingView(view, R.id.recyclerView);
        }
        return new ContentFilterDateRangeSectionViewBinding((LinearLayout) view, titleLabel, startView, startTextView, startClearButton, endView, endTextView, endClearButton, recyclerView);
    }

    /**
     * Builds the exception for the caller to throw; getResourceName turns the int id into its
     * resource name for the message.
     */
    private static NullPointerException missingView(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
