/*
 * Updates one category's automatic cutout setting inside a Realm transaction, using the setting
 * type held by the activity. The category id, activity and enabled flag are captured at
 * construction and read when Realm runs execute.
 */
package app.callbacks;

import app.model2.Category;
import app.util.StorageHelpers;
import io.realm.Realm;
import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.feature.AutoCutoutSettingActivity;

public final class AutoCutoutUpdateTransaction implements Realm.Transaction {
    public final int categoryId;
    public final AutoCutoutSettingActivity activity;
    public final boolean enabled;

    public AutoCutoutUpdateTransaction(int i, AutoCutoutSettingActivity autoCutoutSettingActivity, boolean z) {
        this.categoryId = i;
        this.activity = autoCutoutSettingActivity;
        this.enabled = z;
    }

    @Override
    public final void execute(Realm realm) {
        Category category;
        int i = categoryId;
        AutoCutoutSettingActivity autoCutoutSettingActivity = activity;
        boolean z = enabled;
        Intrinsics.checkNotNullParameter(autoCutoutSettingActivity, "this$0");
        // A categoryId of -1 looks up the category with id 1 and takes the closet-wide update,
        // which receives the inverted flag. For example, enabled true passes false to
        // updateByCloset, while any other id passes enabled to updateEnabled as it is.
        if (i == -1) {
            Intrinsics.checkNotNullExpressionValue(realm, "realm");
            category = (Category) StorageHelpers.INSTANCE.queryValue(1, realm.where(Category.class), "id");
        } else {
            Intrinsics.checkNotNullExpressionValue(realm, "realm");
            category = (Category) StorageHelpers.INSTANCE.queryValue(i, realm.where(Category.class), "id");
        }
        // If no category matches the looked-up id, nothing is written.
        if (category != null) {
            if (i == -1) {
                autoCutoutSettingActivity.getSettingType().updateByCloset(category, !z);
            } else {
                autoCutoutSettingActivity.getSettingType().updateEnabled(category, z);
            }
        }
    }
}
