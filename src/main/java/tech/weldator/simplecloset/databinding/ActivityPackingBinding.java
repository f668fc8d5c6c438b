/*
 * Gives typed access to the three child views of activity_packing under a LinearLayout root: an
 * appcompat Toolbar, a TextView used as a reset button, and a FrameLayout. Both inflate overloads
 * reach bind. bind checks the ids in the order toolbar, resetButton, contentList and throws a
 * NullPointerException naming the first one absent. The toolbar is held as the view itself, not
 * through ToolbarLayoutBinding.
 */
package tech.weldator.simplecloset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

/**
 * Binding of activity_packing.
 */
public final class ActivityPackingBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * The Toolbar view itself; no nested binding is built for it here.
     */
    public final Toolbar toolbar;
    public final TextView resetButton;
    public final FrameLayout contentList;

    /**
     * Stores the views as given and checks none of them; bind ensures each one is non-null.
     */
    public ActivityPackingBinding(LinearLayout rootView, Toolbar toolbar, TextView resetButton, FrameLayout contentList) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.resetButton = resetButton;
        this.contentList = contentList;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static ActivityPackingBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, so the root receives no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    /** Inflates activity_packing, added to parent only when attachToParent is set. */
    public static ActivityPackingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with false returns the layout root itself; attaching is done below so bind
        // always gets that root.
        View root = inflater.inflate(R.layout.activity_packing, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when asked to attach with a null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Finds every view of the layout below view; the first one missing throws with its id. */
    public static ActivityPackingBinding bind(View view) {
        Toolbar toolbar = ViewFinder.findRequiredView(view, R.id.toolbar);
        if (toolbar == null) {
            throw missingView(view, R.id.toolbar);
        }
        TextView resetButton = ViewFinder.findRequiredView(view, R.id.resetButton);
        if (resetButton == null) {
            throw missingView(view, R.id.resetButton);
        }
        // contentList is checked last; it is looked up only when toolbar and resetButton were both
        // found.
        FrameLayout contentList = ViewFinder.findRequiredView(view, R.id.contentList);
        if (contentList == null) {
            throw missingView(view, R.id.contentList);
        }
        // The root is cast only now, so a non-LinearLayout root surfaces as ClassCastException
        // after the lookups pass.
        return new ActivityPackingBinding((LinearLayout) view, toolbar, resetButton, contentList);
    }

    /**
     * Returns the exception for each guard to throw; getResourceName supplies the id's full name
     * for the message.
     */
    private static NullPointerException missingView(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
