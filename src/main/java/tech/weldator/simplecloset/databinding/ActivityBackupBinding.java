/*
 * Gives typed access to the views of the activity_backup layout, so callers need no id lookups of
 * their own. Both inflate overloads end in bind. bind looks up the fifteen child ids below the
 * root in a fixed order and throws a NullPointerException naming the first one not found. Only
 * after every lookup succeeds does it cast the root, wrap the toolbar child in its own binding and
 * call the constructor. A layout whose root is not a LinearLayout therefore fails with
 * ClassCastException, not with a missing-view message. All fields are final and set once; the
 * binding keeps no other state.
 */
package tech.weldator.simplecloset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import databinding.ToolbarLayoutBinding;
import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

/**
 * Binding of activity_backup.
 */
public final class ActivityBackupBinding implements ViewBinding {
    /**
     * Root of the tree. getRoot returns it, and bind fills it with the very view it was given.
     */
    public final LinearLayout rootView;
    /**
     * Nested binding built from the toolbarLayout child by ToolbarLayoutBinding.bind, not the raw
     * child view.
     */
    public final ToolbarLayoutBinding toolbarLayout;
    public final LinearLayout alertView;
    public final LinearLayout backupView;
    public final TextView backupTimeLabel;
    public final TextView backupDescLabel;
    public final TextView noBackupLabel;
    public final TextView backupButton;
    public final TextView restoreButton;
    public final LinearLayout autoBackupView;
    public final TextView autoBackupLabel;
    public final LinearLayout serverBackupView;
    public final TextView storageLimitLabel;
    public final ProgressBar storageProgressBar;
    public final TextView downloadLimitLabel;
    public final ProgressBar downloadProgressBar;

    /**
     * Stores the references exactly as given and checks none of them for null. Only the bind path
     * guarantees that every reference exists.
     */
    public ActivityBackupBinding(LinearLayout rootView, ToolbarLayoutBinding toolbarLayout, LinearLayout alertView, LinearLayout backupView, TextView backupTimeLabel, TextView backupDescLabel, TextView noBackupLabel, TextView backupButton, TextView restoreButton, LinearLayout autoBackupView, TextView autoBackupLabel, LinearLayout serverBackupView, TextView storageLimitLabel, ProgressBar storageProgressBar, TextView downloadLimitLabel, ProgressBar downloadProgressBar) {
        this.rootView = rootView;
        this.toolbarLayout = toolbarLayout;
        this.alertView = alertView;
        this.backupView = backupView;
        this.backupTimeLabel = backupTimeLabel;
        this.backupDescLabel = backupDescLabel;
        this.noBackupLabel = noBackupLabel;
        this.backupButton = backupButton;
        this.restoreButton = restoreButton;
        this.autoBackupView = autoBackupView;
        this.autoBackupLabel = autoBackupLabel;
        this.serverBackupView = serverBackupView;
        this.storageLimitLabel = storageLimitLabel;
        this.storageProgressBar = storageProgressBar;
        this.downloadLimitLabel = downloadLimitLabel;
        this.downloadProgressBar = downloadProgressBar;
    }

    /**
     * Returns the root typed as View, as ViewBinding requires; code that needs the LinearLayout
     * type can read rootView directly.
     */
    @Override
    public final View getRoot() {
        return rootView;
    }

    /**
     * With no parent the layout is inflated detached, so the root gets no layout params from a
     * parent.
     */
    public static ActivityBackupBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Inflates activity_backup, added to parent only when attachToParent is set. */
    public static ActivityBackupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build the root's layout params from the
        // parent's type without attaching it. With true, inflate would return the parent, and bind
        // would then search the wrong view.
        View root = inflater.inflate(R.layout.activity_backup, parent, false);
        if (attachToParent) {
            // If attachToParent is true and parent is null, this throws NullPointerException, so
            // callers must supply a parent whenever they ask to attach.
            parent.addView(root);
        }
        // Binding happens after attaching, so a missing view throws while the new root is already
        // inside parent.
        return bind(root);
    }

    /** Finds every view of the layout below view; the first one missing throws with its id. */
    public static ActivityBackupBinding bind(View view) {
        // Kept as a plain View because it is only handed to ToolbarLayoutBinding.bind at the
        // constructor call, not stored as is.
        View toolbarLayoutView = ViewFinder.findRequiredView(view, R.id.toolbarLayout);
        if (toolbarLayoutView == null) {
            throw missingView(view, R.id.toolbarLayout);
        }
        LinearLayout alertView = ViewFinder.findRequiredView(view, R.id.alertView);
        if (alertView == null) {
            throw missingView(view, R.id.alertView);
        }
        LinearLayout backupView = ViewFinder.findRequiredView(view, R.id.backupView);
        if (backupView == null) {
            throw missingView(view, R.id.backupView);
        }
        // Each check runs before the next lookup. If both backupTimeLabel and restoreButton were
        // absent, the message would name only backupTimeLabel.
        TextView backupTimeLabel = ViewFinder.findRequiredView(view, R.id.backupTimeLabel);
        if (backupTimeLabel == null) {
            throw missingView(view, R.id.backupTimeLabel);
        }
        TextView backupDescLabel = ViewFinder.findRequiredView(view, R.id.backupDescLabel);
        if (backupDescLabel == null) {
            throw missingView(view, R.id.backupDescLabel);
        }
        TextView noBackupLabel = ViewFinder.findRequiredView(view, R.id.noBackupLabel);
        if (noBackupLabel == null) {
            throw missingView(view, R.id.noBackupLabel);
        }
        TextView backupButton = ViewFinder.findRequiredView(view, R.id.backupButton);
        if (backupButton == null) {
            throw missingView(view, R.id.backupButton);
        }
        TextView restoreButton = ViewFinder.findRequiredView(view, R.id.restoreButton);
        if (restoreButton == null) {
            throw missingView(view, R.id.restoreButton);
        }
        LinearLayout autoBackupView = ViewFinder.findRequiredView(view, R.id.autoBackupView);
        if (autoBackupView == null) {
            throw missingView(view, R.id.autoBackupView);
        }
        TextView autoBackupLabel = ViewFinder.findRequiredView(view, R.id.autoBackupLabel);
        if (autoBackupLabel == null) {
            throw missingView(view, R.id.autoBackupLabel);
        }
        LinearLayout serverBackupView = ViewFinder.findRequiredView(view, R.id.serverBackupView);
        if (serverBackupView == null) {
            throw missingView(view, R.id.serverBackupView);
        }
        TextView storageLimitLabel = ViewFinder.findRequiredView(view, R.id.storageLimitLabel);
        if (storageLimitLabel == null) {
            throw missingView(view, R.id.storageLimitLabel);
        }
        // The progress bars go through the same lookup and null check as the labels; a missing one
        // stops binding just the same.
        ProgressBar storageProgressBar = ViewFinder.findRequiredView(view, R.id.storageProgressBar);
        if (storageProgressBar == null) {
            throw missingView(view, R.id.storageProgressBar);
        }
        TextView downloadLimitLabel = ViewFinder.findRequiredView(view, R.id.downloadLimitLabel);
        if (downloadLimitLabel == null) {
            throw missingView(view, R.id.downloadLimitLabel);
        }
        ProgressBar downloadProgressBar = ViewFinder.findRequiredView(view, R.id.downloadProgressBar);
        if (downloadProgressBar == null) {
            throw missingView(view, R.id.downloadProgressBar);
        }
        // The root cast and the toolbar binding happen only here, after all fifteen lookups have
        // passed.
        return new ActivityBackupBinding((LinearLayout) view, ToolbarLayoutBinding.bind(toolbarLayoutView), alertView, backupView, backupTimeLabel, backupDescLabel, noBackupLabel, backupButton, restoreButton, autoBackupView, autoBackupLabel, serverBackupView, storageLimitLabel, storageProgressBar, downloadLimitLabel, downloadProgressBar);
    }

    /**
     * Builds the exception but does not throw it, so each guard reads as throw missingView(...)
     * and the compiler sees that branch end. getResourceName turns the int id into its full
     * package:type/entry name for the message. It throws Resources.NotFoundException itself if the
     * id is unknown to the view's resources.
     */
    private static NullPointerException missingView(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
