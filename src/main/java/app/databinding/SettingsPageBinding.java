/*
 * Holds the views of a settings screen: an image, email and hint text, a feedback list inside a
 * nested scroll view, notice and unlock switches, round layouts for backup-restore, notice and
 * password reset, and a nested toolbar binding. The constructor stores each argument as given, and
 * getRoot returns the LinearLayout root.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.flyco.roundview.RoundLinearLayout;

public final class SettingsPageBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView imageView;
    public final TextView email;
    public final RoundLinearLayout backupRestoreLayout;
    public final RecyclerView rvFeedbackList;
    public final TextView hint;
    public final NestedScrollView scrollView;
    public final ImageView noticeImage;
    /**
     * This is the platform android.widget.Switch, as is unlockSwitch.
     */
    public final Switch noticeSwitch;
    public final RoundLinearLayout noticeLayout;
    public final Switch unlockSwitch;
    public final RoundLinearLayout resetPasswordLayout;
    /**
     * A nested binding object rather than a View; the toolbar's views are read through it.
     */
    public final ToolbarBarButtonsBinding toolbar;

    /**
     * Performs no null checks. noticeSwitch and unlockSwitch share a type, as do the three
     * RoundLinearLayouts, so swapping either group compiles unnoticed.
     */
    public SettingsPageBinding(LinearLayout rootView, ImageView imageView, TextView email,
            RoundLinearLayout backupRestoreLayout, RecyclerView rvFeedbackList, TextView hint,
            NestedScrollView scrollView, ImageView noticeImage, Switch noticeSwitch, RoundLinearLayout noticeLayout,
            Switch unlockSwitch, RoundLinearLayout resetPasswordLayout, ToolbarBarButtonsBinding toolbar) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.email = email;
        this.backupRestoreLayout = backupRestoreLayout;
        this.rvFeedbackList = rvFeedbackList;
        this.hint = hint;
        this.scrollView = scrollView;
        this.noticeImage = noticeImage;
        this.noticeSwitch = noticeSwitch;
        this.noticeLayout = noticeLayout;
        this.unlockSwitch = unlockSwitch;
        this.resetPasswordLayout = resetPasswordLayout;
        this.toolbar = toolbar;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
