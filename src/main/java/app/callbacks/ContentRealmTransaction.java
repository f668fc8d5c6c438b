/*
 * Holds an item, an activity and a position for one realm transaction, captured at construction.
 * Its d method reads the missing image name at that position from the activity and passes it to
 * the item's updateMaterial.
 */
package app.callbacks;

import app.model2.Item2;
import tech.weldator.simplecloset.feature.ContentGridActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ContentRealmTransaction implements io.realm.s_2.a_2 {
    public final void d(io.realm.s_2 realm) {
        Item2 item2 = this.item;
        ContentGridActivity activity = this.activity;
        int n = this.position;
        ContentGridActivity.Launcher launcher = ContentGridActivity.Launcher;
        Intrinsics.checkNotNullParameter(item2, "$sItem");
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // position must be a valid index into getMissingImageNames(), or the list read throws.
        item2.updateMaterial(activity.getMissingImageNames().get(n));
    }

    public ContentRealmTransaction(Item2 item2, ContentGridActivity contentGridActivity, int n) {
        this.item = item2;
        this.activity = contentGridActivity;
        this.position = n;
    }

    public final ContentGridActivity activity;
    public final int position;
    public final Item2 item;
}
