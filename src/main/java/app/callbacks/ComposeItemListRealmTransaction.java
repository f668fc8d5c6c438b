/*
 * Realm transaction bodies that copy the item compose screen's current selections into its item.
 * The fragment holds the edited state and execute reads it inside the Realm transaction that
 * invokes it. In the colors branch, execute also rewrites the fragment's own color list.
 */
package app.callbacks;

import java.util.ArrayList;
import java.util.Iterator;

import io.realm.Realm;
import collections.CollectionUtils;
import app.model2.ColorTag;
import app.model2.Item2;
import tech.weldator.simplecloset.feature.ComposeItemFragment;
import kotlin.jvm.internal.Intrinsics;

/**
 * kind 0 re-saves the fragment's colors and points the item at them. Any other kind replaces the
 * item's sizes in place.
 */
public final class ComposeItemListRealmTransaction implements Realm.Transaction {

    public final int kind;
    public final ComposeItemFragment fragment;

    public ComposeItemListRealmTransaction(ComposeItemFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void execute(Realm realm) {
        switch (this.kind) {
            case 0: {
                ComposeItemFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(realm, "realm");
                ArrayList colors = fragment.colors;
                // Collects only the hex strings, in the same order as the colors.
                ArrayList arrayList = new ArrayList(CollectionUtils.collectionSizeOrDefault(colors, 10));
                Iterator it = colors.iterator();
                while (it.hasNext()) {
                    arrayList.add(((ColorTag) it.next()).hex);
                }
                // The fragment's list is replaced by what saveColorsByHex returns before the item
                // is linked. The item therefore receives the returned tags, not the ones first
                // read.
                fragment.colors = fragment.saveColorsByHex(realm, arrayList);
                Item2 item = fragment.getItem();
                // With no item, the colors are still saved and the fragment updated; only the link
                // to the item is skipped.
                if (item != null) {
                    item.replaceSources(fragment.colors);
                }
                return;
            }
            default: {
                ComposeItemFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Item2 item = fragment.getItem();
                if (item != null) {
                    // Clearing first leaves exactly the selected sizes, instead of appending them
                    // to the old ones.
                    item.getSizes().clear();
                    item.getSizes().addAll(fragment.getSelectedSizes());
                }
                return;
            }
        }
    }
}
