/*
 * Holds the body-size screen's views, found once, as typed fields. inflate builds the layout and
 * passes its root to bind, which looks up each child by id. bind stops at the first id it cannot
 * find and names it in a NullPointerException. getRoot returns the LinearLayout that bind was
 * given.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

/**
 * Binding of activity_body_size.
 */
public final class ActivityBodySizeBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final Toolbar toolbarLayout;
    public final MaterialButtonToggleGroup toggleGroup;
    public final MaterialButton bodyButton;
    public final MaterialButton sizeButton;
    public final ImageView rightBarButton;
    public final RecyclerView recyclerView;

    public ActivityBodySizeBinding(LinearLayout rootView, Toolbar toolbarLayout, MaterialButtonToggleGroup toggleGroup, MaterialButton bodyButton, MaterialButton sizeButton, ImageView rightBarButton, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.toolbarLayout = toolbarLayout;
        this.toggleGroup = toggleGroup;
        this.bodyButton = bodyButton;
        this.sizeButton = sizeButton;
        this.rightBarButton = rightBarButton;
        this.recyclerView = recyclerView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static ActivityBodySizeBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not resolved against any container
        // until the root is added somewhere.
        return inflate(inflater, null, false);
    }

    /** Inflates activity_body_size, added to parent only when attachToParent is set. */
    public static ActivityBodySizeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached and added afterwards, so bind always receives the
        // layout's own root. Inflating with attachment would instead return parent, and bind would
        // search and cast the wrong view.
        View root = inflater.inflate(R.layout.activity_body_size, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is set, or addView throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Finds every view of the layout below view; the first one missing throws with its id. */
    public static ActivityBodySizeBinding bind(View view) {
        Toolbar toolbarLayout = ViewFinder.findRequiredView(view, R.id.toolbarLayout);
        // Ids are checked in layout order, so a layout lacking both toolbarLayout and toggleGroup
        // reports only toolbarLayout.
        if (toolbarLayout == null) {
            throw missingView(view, R.id.toolbarLayout);
        }
        MaterialButtonToggleGroup toggleGroup = ViewFinder.findRequiredView(view, R.id.toggleGroup);
        if (toggleGroup == null) {
            throw missingView(view, R.id.toggleGroup);
        }
        MaterialButton bodyButton = ViewFinder.findRequiredView(view, R.id.bodyButton);
        if (bodyButton == null) {
            throw missingView(view, R.id.bodyButton);
        }
        MaterialButton sizeButton = ViewFinder.findRequiredView(view, R.id.sizeButton);
        if (sizeButton == null) {
            throw missingView(view, R.id.sizeButton);
        }
        ImageView rightBarButton = ViewFinder.findRequiredView(view, R.id.rightBarButton);
        if (rightBarButton == null) {
            throw missingView(view, R.id.rightBarButton);
        }
        RecyclerView recyclerView = ViewFinder.findRequiredView(view, R.id.recyclerView);
        if (recyclerView == null) {
            throw missingView(view, R.id.recyclerView);
        }
        // The cast assumes view is the layout's LinearLayout root. Binding any other kind of view
        // throws ClassCastException after all six lookups have succeeded.
        return new ActivityBodySizeBinding((LinearLayout) view, toolbarLayout, toggleGroup, bodyButton, sizeButton, rightBarButton, recyclerView);
    }

    private static NullPointerException missingView(View view, int id) {
        // getResourceName turns the id into its full package:type/name text. An id absent from the
        // resources makes that call throw Resources.NotFoundException in place of this exception.
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
