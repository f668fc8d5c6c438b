/*
 * Holds the auto-backup screen's views for a caller that has already looked them up. The
 * constructor only stores the references, so it does no inflation and no checks, and any null
 * passed in stays null.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.viewbinding.ViewBinding;

/**
 * Binding of activity_auto_backup. The caller finds the views and passes them to a constructor.
 */
public final class ActivityAutoBackupBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final LinearLayout rootLayout;
    public final Switch autoBackupSwitch;
    public final LinearLayout autoBackupView;
    public final ToolbarLayoutBinding toolbarLayout;
    public final Switch wifiSwitch;
    public final LinearLayout wifiView;

    public ActivityAutoBackupBinding(LinearLayout rootView, Switch autoBackupSwitch, LinearLayout autoBackupView, ToolbarLayoutBinding toolbarLayout, Switch wifiSwitch, LinearLayout wifiView) {
        this.rootView = rootView;
        // rootLayout is the same object as rootView, so both fields name one view and a change
        // made through either shows in the other.
        this.rootLayout = rootView;
        this.autoBackupSwitch = autoBackupSwitch;
        this.autoBackupView = autoBackupView;
        this.toolbarLayout = toolbarLayout;
        this.wifiSwitch = wifiSwitch;
        this.wifiView = wifiView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
