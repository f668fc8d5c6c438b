/*
 * Click listener for the settings screen that starts one of two activities: variant 0 opens
 * ReportActivity and every other variant opens AccountActivity.
 */
package app.callbacks;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import tech.weldator.simplecloset.feature.AccountActivity;
import tech.weldator.simplecloset.feature.ReportActivity;
import tech.weldator.simplecloset.feature.SettingFragment;

public final class SettingClickListener implements View.OnClickListener {
    public final int variant;
    public final SettingFragment fragment;

    public SettingClickListener(SettingFragment settingFragment, int i) {
        this.variant = i;
        this.fragment = settingFragment;
    }

    public final void onClick(View view) {
        switch (this.variant) {
            case 0: {
                // requireActivity throws IllegalStateException if the fragment is not attached
                // when the click arrives; the activity then serves as the Context for the explicit
                // Intent.
                Context context = this.fragment.requireActivity();
                context.startActivity(new Intent(context, ReportActivity.class));
                return;
            }
            default: {
                Context context = this.fragment.requireActivity();
                context.startActivity(new Intent(context, AccountActivity.class));
                return;
            }
        }
    }
}
