/*
 * Binds the activity_main layout: the toolbar, an auto-backup row, a pager of fragments, an add
 * button, the tab labels and a marker view. inflate creates the tree and calls bind. bind resolves
 * each required child under the root in field order and throws a NullPointerException naming the
 * first absent id. It then binds the toolbar view into a ToolbarLayoutBinding and casts the root
 * to LinearLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

/**
 * Binding of activity_main.
 */
public final class ActivityMainBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ToolbarLayoutBinding toolbarLayout;
    public final LinearLayout autoBackupView;
    public final TextView autoBackupLabel;
    /**
     * fragmentsViewPager is the androidx.viewpager ViewPager, not the ViewPager2 used by the
     * compose bindings, so code written for ViewPager2 does not apply to it.
     */
    public final ViewPager fragmentsViewPager;
    public final FloatingActionButton addButton;
    /**
     * The tabs are separate TextViews, not a tab widget, and each is found and required on its
     * own.
     */
    public final TextView closetTab;
    public final TextView outfitTab;
    public final TextView ideaTab;
    public final TextView calendarTab;
    public final TextView settingTab;
    /**
     * redDot is typed only as View. bind still requires it, so a layout without it fails like any
     * other missing view.
     */
    public final View redDot;

    public ActivityMainBinding(LinearLayout rootView, ToolbarLayoutBinding toolbarLayout, LinearLayout autoBackupView, TextView autoBackupLabel, ViewPager fragmentsViewPager, FloatingActionButton addButton, TextView closetTab, TextView outfitTab, TextView ideaTab, TextView calendarTab, TextView settingTab, View redDot) {
        this.rootView = rootView;
        this.toolbarLayout = toolbarLayout;
        this.autoBackupView = autoBackupView;
        this.autoBackupLabel = autoBackupLabel;
        this.fragmentsViewPager = fragmentsViewPager;
        this.addButton = addButton;
        this.closetTab = closetTab;
        this.outfitTab = outfitTab;
        this.ideaTab = ideaTab;
        this.calendarTab = calendarTab;
        this.settingTab = settingTab;
        this.redDot = redDot;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    /**
     * Inflates detached, with a null parent and no attach, leaving the caller to place the root.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Inflates activity_main, added to parent only when attachToParent is set. */
    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater itself never attaches, and any parent only informs layout params. The
        // addView below runs only when attachToParent is true, which requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Finds every view of the layout below view; the first one missing throws with its id. */
    public static ActivityMainBinding bind(View view) {
        // Failure example: with both outfitTab and redDot absent, the exception names outfitTab,
        // because checks run top to bottom and stop at the first null.
        View toolbarLayoutView = ViewFinder.findRequiredView(view, R.id.toolbarLayout);
        if (toolbarLayoutView == null) {
            throw missingView(view, R.id.toolbarLayout);
        }
        LinearLayout autoBackupView = ViewFinder.findRequiredView(view, R.id.autoBackupView);
        if (autoBackupView == null) {
            throw missingView(view, R.id.autoBackupView);
        }
        TextView autoBackupLabel = ViewFinder.findRequiredView(view, R.id.autoBackupLabel);
        if (autoBackupLabel == null) {
            throw missingView(view, R.id.autoBackupLabel);
        }
        ViewPager fragmentsViewPager = ViewFinder.findRequiredView(view, R.id.fragmentsViewPager);
        if (fragmentsViewPager == null) {
            throw missingView(view, R.id.fragmentsViewPager);
        }
        FloatingActionButton addButton = ViewFinder.findRequiredView(view, R.id.addButton);
        if (addButton == null) {
            throw missingView(view, R.id.addButton);
        }
        TextView closetTab = ViewFinder.findRequiredView(view, R.id.closetTab);
        if (closetTab == null) {
            throw missingView(view, R.id.closetTab);
        }
        TextView outfitTab = ViewFinder.findRequiredView(view, R.id.outfitTab);
        if (outfitTab == null) {
            throw missingView(view, R.id.outfitTab);
        }
        TextView ideaTab = ViewFinder.findRequiredView(view, R.id.ideaTab);
        if (ideaTab == null) {
            throw missingView(view, R.id.ideaTab);
        }
        TextView calendarTab = ViewFinder.findRequiredView(view, R.id.calendarTab);
        if (calendarTab == null) {
            throw missingView(view, R.id.calendarTab);
        }
        TextView settingTab = ViewFinder.findRequiredView(view, R.id.settingTab);
        if (settingTab == null) {
            throw missingView(view, R.id.settingTab);
        }
        View redDot = ViewFinder.findRequiredView(view, R.id.redDot);
        if (redDot == null) {
            throw missingView(view, R.id.redDot);
        }
        // A root that is not a LinearLayout gets past every lookup and then throws
        // ClassCastException at this cast. The toolbar binding is only created here, after all
        // lookups succeed.
        return new ActivityMainBinding((LinearLayout) view, ToolbarLayoutBinding.bind(toolbarLayoutView), autoBackupView, autoBackupLabel, fragmentsViewPager, addButton, closetTab, outfitTab, ideaTab, calendarTab, settingTab, redDot);
    }

    /**
     * Returns the exception but does not throw it. The message joins a fixed prefix with the id's
     * resource name from the view's Resources, for example package:id/redDot.
     */
    private static NullPointerException missingView(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
