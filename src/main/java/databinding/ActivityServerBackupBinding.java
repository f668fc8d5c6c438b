/*
 * Gives typed access to the eighteen views of activity_server_backup below its LinearLayout root.
 * They cover a top label, a balance row with its buttons, a latest backup label, parallel storage
 * and download usage sections, and a clear button. inflate hands the new root to bind, which looks
 * up every id in field order and throws for the first one absent. Only after all lookups succeed
 * does bind wrap the toolbar view in a ToolbarLayoutBinding and call the constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

/**
 * Binding of activity_server_backup.
 */
public final class ActivityServerBackupBinding implements ViewBinding {
    /**
     * The view bind was given, cast to LinearLayout; a root of another type throws
     * ClassCastException there.
     */
    public final LinearLayout rootView;
    public final ToolbarLayoutBinding toolbarLayout;
    public final TextView topLabel;
    /**
     * balanceView is looked up separately from balanceLabel, rechargeButton and detailButton; bind
     * does not check that those lie inside it.
     */
    public final LinearLayout balanceView;
    public final TextView balanceLabel;
    public final TextView rechargeButton;
    public final TextView detailButton;
    public final ImageView infoButton;
    public final TextView latestBackupLabel;
    /**
     * The storage group and the download group follow the same pattern of limit label, percent
     * label, progress bar and warning label; only download also has a reset label.
     */
    public final TextView storageLimitLabel;
    public final TextView storagePercentLabel;
    public final ProgressBar storageProgressBar;
    public final TextView storageWarningLabel;
    public final TextView downloadLimitLabel;
    public final TextView downloadPercentLabel;
    public final ProgressBar downloadProgressBar;
    public final TextView downloadResetLabel;
    public final TextView downloadWarningLabel;
    public final TextView clearButton;

    /**
     * Nineteen positional parameters, thirteen of them TextView, so two TextView arguments in the
     * wrong place still compile and bind the wrong views. Keep the order in step with bind's final
     * call.
     */
    public ActivityServerBackupBinding(LinearLayout rootView, ToolbarLayoutBinding toolbarLayout, TextView topLabel, LinearLayout balanceView, TextView balanceLabel, TextView rechargeButton, TextView detailButton, ImageView infoButton, TextView latestBackupLabel, TextView storageLimitLabel, TextView storagePercentLabel, ProgressBar storageProgressBar, TextView storageWarningLabel, TextView downloadLimitLabel, TextView downloadPercentLabel, ProgressBar downloadProgressBar, TextView downloadResetLabel, TextView downloadWarningLabel, TextView clearButton) {
        this.rootView = rootView;
        this.toolbarLayout = toolbarLayout;
        this.topLabel = topLabel;
        this.balanceView = balanceView;
        this.balanceLabel = balanceLabel;
        this.rechargeButton = rechargeButton;
        this.detailButton = detailButton;
        this.infoButton = infoButton;
        this.latestBackupLabel = latestBackupLabel;
        this.storageLimitLabel = storageLimitLabel;
        this.storagePercentLabel = storagePercentLabel;
        this.storageProgressBar = storageProgressBar;
        this.storageWarningLabel = storageWarningLabel;
        this.downloadLimitLabel = downloadLimitLabel;
        this.downloadPercentLabel = downloadPercentLabel;
        this.downloadProgressBar = downloadProgressBar;
        this.downloadResetLabel = downloadResetLabel;
        this.downloadWarningLabel = downloadWarningLabel;
        this.clearButton = clearButton;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static ActivityServerBackupBinding inflate(LayoutInflater inflater) {
        // No parent: the root is neither attached nor given parent layout params.
        return inflate(inflater, null, false);
    }

    /** Inflates activity_server_backup, added to parent only when attachToParent is set. */
    public static ActivityServerBackupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated against parent without attaching, so parent shapes its layout params. The root
        // is added only when attachToParent is set, and then parent must be non-null.
        View root = inflater.inflate(R.layout.activity_server_backup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Finds every view of the layout below view; the first one missing throws with its id. */
    public static ActivityServerBackupBinding bind(View view) {
        // Lookups run in field order; if several views are missing, only the first, counted from
        // the toolbar, is reported.
        View toolbarLayoutView = ViewFinder.findRequiredView(view, R.id.toolbarLayout);
        if (toolbarLayoutView == null) {
            throw missingView(view, R.id.toolbarLayout);
        }
        TextView topLabel = ViewFinder.findRequiredView(view, R.id.topLabel);
        if (topLabel == null) {
            throw missingView(view, R.id.topLabel);
        }
        LinearLayout balanceView = ViewFinder.findRequiredView(view, R.id.balanceView);
        if (balanceView == null) {
            throw missingView(view, R.id.balanceView);
        }
        TextView balanceLabel = ViewFinder.findRequiredView(view, R.id.balanceLabel);
        if (balanceLabel == null) {
            throw missingView(view, R.id.balanceLabel);
        }
        TextView rechargeButton = ViewFinder.findRequiredView(view, R.id.rechargeButton);
        if (rechargeButton == null) {
            throw missingView(view, R.id.rechargeButton);
        }
        TextView detailButton = ViewFinder.findRequiredView(view, R.id.detailButton);
        if (detailButton == null) {
            throw missingView(view, R.id.detailButton);
        }
        ImageView infoButton = ViewFinder.findRequiredView(view, R.id.infoButton);
        if (infoButton == null) {
            throw missingView(view, R.id.infoButton);
        }
        TextView latestBackupLabel = ViewFinder.findRequiredView(view, R.id.latestBackupLabel);
        if (latestBackupLabel == null) {
            throw missingView(view, R.id.latestBackupLabel);
        }
        TextView storageLimitLabel = ViewFinder.findRequiredView(view, R.id.storageLimitLabel);
        if (storageLimitLabel == null) {
            throw missingView(view, R.id.storageLimitLabel);
        }
        TextView storagePercentLabel = ViewFinder.findRequiredView(view, R.id.storagePercentLabel);
        if (storagePercentLabel == null) {
            throw missingView(view, R.id.storagePercentLabel);
        }
        // The progress bars are required like the labels, so a layout without one fails here
        // rather than when a caller first sets progress.
        ProgressBar storageProgressBar = ViewFinder.findRequiredView(view, R.id.storageProgressBar);
        if (storageProgressBar == null) {
            throw missingView(view, R.id.storageProgressBar);
        }
        TextView storageWarningLabel = ViewFinder.findRequiredView(view, R.id.storageWarningLabel);
        if (storageWarningLabel == null) {
            throw missingView(view, R.id.storageWarningLabel);
        }
        TextView downloadLimitLabel = ViewFinder.findRequiredView(view, R.id.downloadLimitLabel);
        if (downloadLimitLabel == null) {
            throw missingView(view, R.id.downloadLimitLabel);
        }
        TextView downloadPercentLabel = ViewFinder.findRequiredView(view, R.id.downloadPercentLabel);
        if (downloadPercentLabel == null) {
            throw missingView(view, R.id.downloadPercentLabel);
        }
        ProgressBar downloadProgressBar = ViewFinder.findRequiredView(view, R.id.downloadProgressBar);
        if (downloadProgressBar == null) {
            throw missingView(view, R.id.downloadProgressBar);
        }
        // Only the download group has a reset label, and a layout without it fails here.
        TextView downloadResetLabel = ViewFinder.findRequiredView(view, R.id.downloadResetLabel);
        if (downloadResetLabel == null) {
            throw missingView(view, R.id.downloadResetLabel);
        }
        TextView downloadWarningLabel = ViewFinder.findRequiredView(view, R.id.downloadWarningLabel);
        if (downloadWarningLabel == null) {
            throw missingView(view, R.id.downloadWarningLabel);
        }
        // This is the last lookup; reaching the constructor means all eighteen views were found.
        TextView clearButton = ViewFinder.findRequiredView(view, R.id.clearButton);
        if (clearButton == null) {
            throw missingView(view, R.id.clearButton);
        }
        // Argument order must match the constructor exactly; the toolbar binding is built here,
        // after every check has passed.
        return new ActivityServerBackupBinding((LinearLayout) view, ToolbarLayoutBinding.bind(toolbarLayoutView), topLabel, balanceView, balanceLabel, rechargeButton, detailButton, infoButton, latestBackupLabel, storageLimitLabel, storagePercentLabel, storageProgressBar, storageWarningLabel, downloadLimitLabel, downloadPercentLabel, downloadProgressBar, downloadResetLabel, downloadWarningLabel, clearButton);
    }

    private static NullPointerException missingView(View view, int id) {
        // The message carries the full resource name, e.g. <package>:id/clearButton when the clear
        // button is missing.
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
