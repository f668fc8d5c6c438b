/*
 * Gives typed access to the seven child views of activity_report under a LinearLayout root. The
 * children are an appcompat Toolbar, an ImageView button, a MaterialButtonToggleGroup with three
 * MaterialButtons, and a ViewPager. Both inflate overloads end in bind. bind checks each id in
 * declaration order and throws a NullPointerException naming the first one missing, then casts the
 * root and calls the constructor. The toolbar is held as the Toolbar view itself; no nested
 * binding is made.
 */
package tech.weldator.simplecloset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

/**
 * Binding of activity_report.
 */
public final class ActivityReportBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * Despite its name, this is the Toolbar view itself, not a ToolbarLayoutBinding.
     */
    public final Toolbar toolbarLayout;
    public final ImageView rightBarButton;
    public final MaterialButtonToggleGroup toggleGroup;
    /**
     * The toggle group and each of its three buttons are looked up separately, so all four ids
     * must exist below the root.
     */
    public final MaterialButton statsButton;
    public final MaterialButton overviewButton;
    public final MaterialButton annualButton;
    public final ViewPager viewPager;

    /**
     * Stores the eight references as given with no checks; bind ensures each is non-null.
     */
    public ActivityReportBinding(LinearLayout rootView, Toolbar toolbarLayout, ImageView rightBarButton, MaterialButtonToggleGroup toggleGroup, MaterialButton statsButton, MaterialButton overviewButton, MaterialButton annualButton, ViewPager viewPager) {
        this.rootView = rootView;
        this.toolbarLayout = toolbarLayout;
        this.rightBarButton = rightBarButton;
        this.toggleGroup = toggleGroup;
        this.statsButton = statsButton;
        this.overviewButton = overviewButton;
        this.annualButton = annualButton;
        this.viewPager = viewPager;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static ActivityReportBinding inflate(LayoutInflater inflater) {
        // Detached inflation: a null parent means the root gets no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    /** Inflates activity_report, added to parent only when attachToParent is set. */
    public static ActivityReportBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false keeps the layout root as the return value; with true, inflate would return parent,
        // and bind would search the parent instead.
        View root = inflater.inflate(R.layout.activity_report, parent, false);
        if (attachToParent) {
            // NullPointerException if attachToParent is true while parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Finds every view of the layout below view; the first one missing throws with its id. */
    public static ActivityReportBinding bind(View view) {
        Toolbar toolbarLayout = ViewFinder.findRequiredView(view, R.id.toolbarLayout);
        if (toolbarLayout == null) {
            throw missingView(view, R.id.toolbarLayout);
        }
        ImageView rightBarButton = ViewFinder.findRequiredView(view, R.id.rightBarButton);
        if (rightBarButton == null) {
            throw missingView(view, R.id.rightBarButton);
        }
        // If both toggleGroup and viewPager were missing, only toggleGroup would be reported,
        // since each check throws before the next lookup.
        MaterialButtonToggleGroup toggleGroup = ViewFinder.findRequiredView(view, R.id.toggleGroup);
        if (toggleGroup == null) {
            throw missingView(view, R.id.toggleGroup);
        }
        MaterialButton statsButton = ViewFinder.findRequiredView(view, R.id.statsButton);
        if (statsButton == null) {
            throw missingView(view, R.id.statsButton);
        }
        MaterialButton overviewButton = ViewFinder.findRequiredView(view, R.id.overviewButton);
        if (overviewButton == null) {
            throw missingView(view, R.id.overviewButton);
        }
        MaterialButton annualButton = ViewFinder.findRequiredView(view, R.id.annualButton);
        if (annualButton == null) {
            throw missingView(view, R.id.annualButton);
        }
        ViewPager viewPager = ViewFinder.findRequiredView(view, R.id.viewPager);
        if (viewPager == null) {
            throw missingView(view, R.id.viewPager);
        }
        // The cast to LinearLayout runs last, so a wrong root type shows up as ClassCastException
        // only after all seven views are found.
        return new ActivityReportBinding((LinearLayout) view, toolbarLayout, rightBarButton, toggleGroup, statsButton, overviewButton, annualButton, viewPager);
    }

    /**
     * Returns, for the guards to throw, an exception that renders the int id through
     * getResourceName; an id unknown to the resources would throw Resources.NotFoundException here
     * instead.
     */
    private static NullPointerException missingView(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
