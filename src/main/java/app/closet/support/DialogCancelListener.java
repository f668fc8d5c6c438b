/*
 * Cancel listener that ignores the cancelled DialogInterface and passes the BaseActivity it was
 * built with to DataManager.INSTANCE.cancelTask.
 */
package app.closet.support;

import android.content.DialogInterface;

import tech.weldator.simplecloset.core.base.BaseActivity;
import tech.weldator.simplecloset.utils.DataManager;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final BaseActivity activity;

    public DialogCancelListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        BaseActivity baseActivity = this.activity;
        DataManager.INSTANCE.cancelTask(baseActivity);
    }
}
