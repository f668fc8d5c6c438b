package app.callbacks;

import java.util.ArrayList;
import java.util.Iterator;

import app.model2.Outfit2;
import io.realm.Realm;
import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.feature.ComposeOutfitFragment;

public final class OutfitItemsTransaction implements Realm.Transaction {
    public final ArrayList items;
    public final ComposeOutfitFragment fragment;
    public final ArrayList extras;
    public final Realm realm;
    public final boolean isAdd;

    public OutfitItemsTransaction(ArrayList items, ComposeOutfitFragment fragment, ArrayList extras, Realm realm, boolean isAdd) {
        this.items = items;
        this.fragment = fragment;
        this.extras = extras;
        this.realm = realm;
        this.isAdd = isAdd;
    }

    @Override // io.realm.Realm.Transaction
    public final void execute(Realm it) {
        Iterator iterator = this.items.iterator();

        while (iterator.hasNext()) {
            // A non-Outfit2 element makes this cast throw, which aborts the transaction.
            Outfit2 item = (Outfit2) iterator.next();
            Intrinsics.checkNotNullExpressionValue(item, "item");
            ComposeOutfitFragment fragment = this.fragment;
            ComposeOutfitFragment.Factory factory = ComposeOutfitFragment.FACTORY;
            fragment.saveOutfitImages(item, this.extras, this.realm, this.isAdd);
            if (this.isAdd) {
                it.T(item);
            } else {
                it.I(item);
            }
        }

    }
}
