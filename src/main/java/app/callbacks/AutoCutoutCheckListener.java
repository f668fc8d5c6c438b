/*
 * Applies a checkbox change for one auto-cutout setting row. It builds an
 * AutoCutoutUpdateTransaction from the row's closet id, the activity and the new checked state,
 * and hands it to the default realm. Only the row whose closet id is -1 makes the activity rebind
 * its whole list.
 */
package app.callbacks;

import android.widget.CompoundButton;

import tech.weldator.simplecloset.feature.AutoCutoutSettingActivity;
import tech.weldator.simplecloset.utils.DBHelper;
import kotlin.jvm.internal.Intrinsics;

public final class AutoCutoutCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final void onCheckedChanged(CompoundButton compoundButton, boolean bl) {
        AutoCutoutSettingActivity autoCutoutSettingActivity = this.activity;
        AutoCutoutSettingModel autoCutoutSettingModel = this.item;
        Intrinsics.checkNotNullParameter(autoCutoutSettingActivity, "this$0");
        int n2 = autoCutoutSettingModel.closetId;
        // The transaction is handed over before any rebinding, so bindItems below runs after it
        // has been passed on.
        DBHelper.instance.getDefaultRealm().E(new AutoCutoutUpdateTransaction(n2, autoCutoutSettingActivity, bl));
        // A row whose closetId is -1 triggers bindItems; any other id returns without refreshing
        // the other rows.
        if (n2 != -1) return;
        autoCutoutSettingActivity.bindItems();
    }

    public AutoCutoutCheckListener(AutoCutoutSettingActivity autoCutoutSettingActivity, AutoCutoutSettingModel autoCutoutSettingModel) {
        this.activity = autoCutoutSettingActivity;
        this.item = autoCutoutSettingModel;
    }

    public final AutoCutoutSettingActivity activity;
    public final AutoCutoutSettingModel item;
}
