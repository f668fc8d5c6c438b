/*
 * Gives typed access to the four child views of activity_reminder under a LinearLayout root: the
 * toolbar as a nested binding, a Switch, a row view and its time label. Both inflate overloads
 * reach bind. bind checks the ids in the order toolbarLayout, reminderSwitch, timeView, timeLabel
 * and throws a NullPointerException naming the first one absent. It casts the root and builds the
 * toolbar binding only after all four are found.
 */
package tech.weldator.simplecloset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import databinding.ToolbarLayoutBinding;
import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

/**
 * Binding of activity_reminder.
 */
public final class ActivityReminderBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * Nested binding built from the toolbarLayout child, not the raw view.
     */
    public final ToolbarLayoutBinding toolbarLayout;
    public final Switch reminderSwitch;
    public final LinearLayout timeView;
    public final TextView timeLabel;

    /**
     * Assigns the references without checks; bind is what guarantees none is null.
     */
    public ActivityReminderBinding(LinearLayout rootView, ToolbarLayoutBinding toolbarLayout, Switch reminderSwitch, LinearLayout timeView, TextView timeLabel) {
        this.rootView = rootView;
        this.toolbarLayout = toolbarLayout;
        this.reminderSwitch = reminderSwitch;
        this.timeView = timeView;
        this.timeLabel = timeLabel;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static ActivityReminderBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    /** Inflates activity_reminder, added to parent only when attachToParent is set. */
    public static ActivityReminderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflate returning the layout root, so bind searches the right tree
        // even when attaching.
        View root = inflater.inflate(R.layout.activity_reminder, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Finds every view of the layout below view; the first one missing throws with its id. */
    public static ActivityReminderBinding bind(View view) {
        View toolbarLayoutView = ViewFinder.findRequiredView(view, R.id.toolbarLayout);
        if (toolbarLayoutView == null) {
            throw missingView(view, R.id.toolbarLayout);
        }
        Switch reminderSwitch = ViewFinder.findRequiredView(view, R.id.reminderSwitch);
        if (reminderSwitch == null) {
            throw missingView(view, R.id.reminderSwitch);
        }
        LinearLayout timeView = ViewFinder.findRequiredView(view, R.id.timeView);
        if (timeView == null) {
            throw missingView(view, R.id.timeView);
        }
        // timeLabel is looked up only if timeView was found; a missing timeView is reported alone.
        TextView timeLabel = ViewFinder.findRequiredView(view, R.id.timeLabel);
        if (timeLabel == null) {
            throw missingView(view, R.id.timeLabel);
        }
        // A root that is not a LinearLayout fails here with ClassCastException, after all lookups
        // have passed.
        return new ActivityReminderBinding((LinearLayout) view, ToolbarLayoutBinding.bind(toolbarLayoutView), reminderSwitch, timeView, timeLabel);
    }

    /**
     * Returns the exception for a guard to throw, naming the id by its full resource name.
     */
    private static NullPointerException missingView(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
