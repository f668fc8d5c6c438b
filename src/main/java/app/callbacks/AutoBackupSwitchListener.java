/*
 * Saves the state of the Wi-Fi-only auto-backup switch to preferences each time the switch
 * changes. One shared instance serves every switch.
 */
package app.callbacks;

import android.widget.CompoundButton;

import java.util.Objects;

import tech.weldator.simplecloset.feature.AutoBackupActivity;
import tech.weldator.simplecloset.utils.SharedPreferencesUtils;

public final class AutoBackupSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final void onCheckedChanged(CompoundButton compoundButton, boolean bl) {
        AutoBackupActivity.Companion companion = AutoBackupActivity.Companion;
        SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.instance;
        // Throws NullPointerException if the preferences singleton has not been set up yet, so
        // nothing is saved in that case.
        Objects.requireNonNull(sharedPreferencesUtils);
        // The checked state is stored unchanged: checked means Wi-Fi only.
        sharedPreferencesUtils.setAutoBackupOnlyWifi(bl);
    }

    public AutoBackupSwitchListener() {
    }

    public static final AutoBackupSwitchListener INSTANCE = new AutoBackupSwitchListener();
}
