/*
 * Listener that reacts to a change of the packing screen's closet by either closing the screen or
 * refreshing it.
 */
package app.callbacks;

import app.model2.Closet;
import tech.weldator.simplecloset.feature.PackingActivity;
import kotlin.jvm.internal.Intrinsics;

public final class PackingRealmCallback implements io.realm.b0_2 {
    public final PackingActivity activity;

    public PackingRealmCallback(PackingActivity packingActivity) {
        activity = packingActivity;
    }

    @Override
    public final void a(io.realm.y_2 realmModel) {
        PackingActivity packingActivity = activity;
        Closet closet = (Closet) realmModel;
        PackingActivity.Companion companion = PackingActivity.Companion;
        Intrinsics.checkNotNullParameter(packingActivity, "this$0");

        if (!io.realm.a0_2.y1(closet)) {
            packingActivity.finish();
        } else {
            packingActivity.updateViews();
        }
    }
}
