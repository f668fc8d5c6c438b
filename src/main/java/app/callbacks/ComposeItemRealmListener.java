package app.callbacks;

import io.realm.Realm;
import app.model2.Item;
import tech.weldator.simplecloset.feature.ComposeItemFragment;

/**
 * A Realm transaction that copies one fragment field onto the item being edited. mode picks the
 * field: 0, 1, or any other value.
 */
public final class ComposeItemRealmListener implements Realm.Transaction {
    public final int mode;
    public final ComposeItemFragment fragment;

    @Override
    public final void execute(Realm realm) {
        switch (mode) {
            case 0:
                {
                    Item item = this.fragment.editingItem;
                    // With no item being edited, the transaction changes nothing. The write
                    // happens inside execute because Realm only allows changes to managed objects
                    // within a transaction.
                    if (item != null) {
                        item.setPhoto(this.fragment.brand);
                    }
                    return;
                }
            case 1:
                {
                    Item item2 = this.fragment.editingItem;
                    if (item2 != null) {
                        item2.setPrimaryTag(this.fragment.location);
                    }
                    return;
                }
            default:
                {
                    Item item3 = this.fragment.editingItem;
                    if (item3 != null) {
                        item3.setPurchasedAt(this.fragment.purchasedAt);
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
