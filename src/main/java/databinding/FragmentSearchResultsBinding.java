/*
 * Holds typed references to the views of fragment_search_results: an order row, a direction row
 * and a layout button. It also holds two dividers with their filter buttons and a FrameLayout for
 * content. There is only the three-argument inflate, which creates the layout and passes its root
 * to bind. bind checks the eleven children in field order, throws at the first null, and finally
 * casts the root to LinearLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

/**
 * Binding of fragment_search_results.
 */
public final class FragmentSearchResultsBinding implements ViewBinding {
    /**
     * Set by bind through a cast of its argument, not found by id like the other fields.
     */
    public final LinearLayout rootView;
    public final LinearLayout orderView;
    public final ImageView orderIcon;
    public final TextView orderLabel;
    public final LinearLayout dirView;
    public final ImageView dirButton;
    public final ImageView layoutButton;
    /**
     * Typed as plain View, so a child of any view class with this id passes bind.
     */
    public final View categoryDivider;
    public final ImageView categoryFilterButton;
    /**
     * Also a plain View, checked like every other child even though no narrower type is needed.
     */
    public final View moreDivider;
    public final ImageView moreFilterButton;
    /**
     * bind only requires that a FrameLayout with this id exists; what it holds is not set here.
     */
    public final FrameLayout contentList;

    public FragmentSearchResultsBinding(LinearLayout rootView, LinearLayout orderView, ImageView orderIcon, TextView orderLabel, LinearLayout dirView, ImageView dirButton, ImageView layoutButton, View categoryDivider, ImageView categoryFilterButton, View moreDivider, ImageView moreFilterButton, FrameLayout contentList) {
        this.rootView = rootView;
        this.orderView = orderView;
        this.orderIcon = orderIcon;
        this.orderLabel = orderLabel;
        this.dirView = dirView;
        this.dirButton = dirButton;
        this.layoutButton = layoutButton;
        this.categoryDivider = categoryDivider;
        this.categoryFilterButton = categoryFilterButton;
        this.moreDivider = moreDivider;
        this.moreFilterButton = moreFilterButton;
        this.contentList = contentList;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    /** Inflates fragment_search_results, added to parent only when attachToParent is set. */
    public static FragmentSearchResultsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is false so the call returns the root itself for bind, with parent still giving
        // its layout params; addView attaches it afterwards. A null parent with attachToParent
        // true throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.fragment_search_results, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Finds every view of the layout below view; the first one missing throws with its id. */
    public static FragmentSearchResultsBinding bind(View view) {
        // Checks run top to bottom, so with both orderIcon and contentList missing, the message
        // names orderIcon; the root's class is not checked until every child was found.
        LinearLayout orderView = ViewFinder.findRequiredView(view, R.id.orderView);
        if (orderView == null) {
            throw missingView(view, R.id.orderView);
        }
        ImageView orderIcon = ViewFinder.findRequiredView(view, R.id.orderIcon);
        if (orderIcon == null) {
            throw missingView(view, R.id.orderIcon);
        }
        TextView orderLabel = ViewFinder.findRequiredView(view, R.id.orderLabel);
        if (orderLabel == null) {
            throw missingView(view, R.id.orderLabel);
        }
        LinearLayout dirView = ViewFinder.findRequiredView(view, R.id.dirView);
        if (dirView == null) {
            throw missingView(view, R.id.dirView);
        }
        ImageView dirButton = ViewFinder.findRequiredView(view, R.id.dirButton);
        if (dirButton == null) {
            throw missingView(view, R.id.dirButton);
        }
        ImageView layoutButton = ViewFinder.findRequiredView(view, R.id.layoutButton);
        if (layoutButton == null) {
            throw missingView(view, R.id.layoutButton);
        }
        View categoryDivider = ViewFinder.findRequiredView(view, R.id.categoryDivider);
        if (categoryDivider == null) {
            throw missingView(view, R.id.categoryDivider);
        }
        ImageView categoryFilterButton = ViewFinder.findRequiredView(view, R.id.categoryFilterButton);
        if (categoryFilterButton == null) {
            throw missingView(view, R.id.categoryFilterButton);
        }
        View moreDivider = ViewFinder.findRequiredView(view, R.id.moreDivider);
        if (moreDivider == null) {
            throw missingView(view, R.id.moreDivider);
        }
        ImageView moreFilterButton = ViewFinder.findRequiredView(view, R.id.moreFilterButton);
        if (moreFilterButton == null) {
            throw missingView(view, R.id.moreFilterButton);
        }
        FrameLayout contentList = ViewFinder.findRequiredView(view, R.id.contentList);
        if (contentList == null) {
            throw missingView(view, R.id.contentList);
        }
        // Every child was found at this point; only the root cast can still fail, with
        // ClassCastException if the view is not a LinearLayout.
        return new FragmentSearchResultsBinding((LinearLayout) view, orderView, orderIcon, orderLabel, dirView, dirButton, layoutButton, categoryDivider, categoryFilterButton, moreDivider, moreFilterButton, contentList);
    }

    /**
     * Returns, not throws, the exception. getResourceName converts the int id to its resource
     * name, and it throws Resources.NotFoundException itself for an id the resources lack.
     */
    private static NullPointerException missingView(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
