/*
 * When a dialog is cancelled, hands the BaseActivity captured at construction to
 * DataManager.INSTANCE.cancelTask. The DialogInterface argument is not used.
 */
package app.closet.support;

import android.content.DialogInterface;

import tech.weldator.simplecloset.core.base.BaseActivity;
import tech.weldator.simplecloset.utils.DataManager;

public final class ActivityCancelListener implements DialogInterface.OnCancelListener {
    public final BaseActivity activity;

    public ActivityCancelListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        BaseActivity baseActivity = this.activity;
        DataManager.INSTANCE.cancelTask(baseActivity);
    }
}
