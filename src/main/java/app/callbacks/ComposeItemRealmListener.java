/*
 * Copies one value from a ComposeItemFragment onto the item it is editing, inside a Realm
 * transaction, with the mode choosing the field. Mode 0 writes the fragment's getBrand value with
 * setPhoto, mode 1 writes getLocation with setPrimaryTag, and every other mode writes
 * getPurchaseDate with setPurchasedAt.
 */
package app.callbacks;

import io.realm.Realm;
import app.model2.Item2;
import tech.weldator.simplecloset.feature.ComposeItemFragment;

public final class ComposeItemRealmListener implements Realm.Transaction {
    public final int mode;
    public final ComposeItemFragment fragment;

    @Override
    public final void execute(Realm realm) {
        // The realm argument is not used, because the write goes through the item object itself.
        // When getEditingItem returns null, the transaction changes nothing.
        switch (mode) {
            case 0:
                {
                    Item2 item = this.fragment.getEditingItem();
                    if (item != null) {
                        item.setPhoto(this.fragment.getBrand());
                    }
                    return;
                }
            case 1:
                {
                    Item2 item2 = this.fragment.getEditingItem();
                    if (item2 != null) {
                        item2.setPrimaryTag(this.fragment.getLocation());
                    }
                    return;
                }
            default:
                {
                    Item2 item3 = this.fragment.getEditingItem();
                    if (item3 != null) {
                        item3.setPurchasedAt(this.fragment.getPurchaseDate());
                    }
                    return;
                }
        }
    }

    public ComposeItemRealmListener(ComposeItemFragment composeItemFragment, int mode) {
        this.mode = mode;
        this.fragment = composeItemFragment;
    }
}
