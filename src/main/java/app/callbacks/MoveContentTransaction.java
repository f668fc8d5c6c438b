/*
 * Reorders a package's contents inside a Realm transaction after a drag from one displayed
 * position to another. Items are matched by id, mapping the displayed positions onto the closet's
 * own item list. Outfits are moved using the displayed positions directly. Content types other
 * than Item and Outfit change nothing.
 */
package app.callbacks;

import java.util.Iterator;
import java.util.List;

import app.model2.Closet;
import app.model2.Item2;
import io.realm.Realm;
import io.realm.RealmList;
import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.feature.PackageContentsActivity;

public final class MoveContentTransaction implements Realm.Transaction {
    public final int fromPosition;
    public final int toPosition;
    public final PackageContentsActivity activity;
    public final List contents;
    public final Closet target;

    public MoveContentTransaction(PackageContentsActivity packageContentsActivity, List list, int i, int i2, Closet closet) {
        this.activity = packageContentsActivity;
        this.contents = list;
        this.fromPosition = i;
        this.toPosition = i2;
        this.target = closet;
    }

    @Override
    public final void execute(Realm realm) {
        PackageContentsActivity packageContentsActivity = this.activity;
        List list = this.contents;
        int i2 = this.fromPosition;
        int i3 = this.toPosition;
        Closet closet = this.target;
        PackageContentsActivity.Launcher companion = PackageContentsActivity.Launcher;
        Intrinsics.checkNotNullParameter(packageContentsActivity, "this$0");
        Intrinsics.checkNotNullParameter(list, "$contents");
        Intrinsics.checkNotNullParameter(closet, "$target");
        switch (packageContentsActivity.contentType) {
            case Item:
                int readId = ((Item2) list.get(i2)).readId();
                int readId2 = ((Item2) list.get(i3)).readId();
                // Positions in the package's own item list can differ from the displayed ones.
                Iterator it = closet.readItemsList().iterator();
                // Linear search for the dragged item's id; fromIndex ends at -1 when the id is
                // absent.
                int fromIndex = 0;
                while (true) {
                    if (!it.hasNext()) {
                        fromIndex = -1;
                        break;
                    }
                    if (((Item2) it.next()).readId() == readId) {
                        break;
                    }
                    fromIndex++;
                }
                int toIndex = -1;
                int index = 0;
                for (Item2 item2 : (RealmList<Item2>) closet.readItemsList()) {
                    if (item2.readId() == readId2) {
                        toIndex = index;
                        break;
                    }
                    index++;
                }
                // Both ids must be found, or nothing moves. Example: displayed [B, A] and stored
                // [A, B, C]; dragging 0 to 1 looks up B and A, finds indexes 1 and 0, and calls
                // move(1, 0).
                if (fromIndex >= 0 && toIndex >= 0) {
                    closet.readItemsList().move(fromIndex, toIndex);
                    return;
                }
                return;
            case Outfit:
                // Outfits use the displayed positions unchanged, so the contents list must be in
                // the same order as the closet's outfit list.
                closet.getOutfits().move(i2, i3);
                return;
            default:
                return;
        }
    }
}
