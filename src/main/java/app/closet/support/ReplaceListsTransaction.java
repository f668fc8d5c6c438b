package app.closet.support;

import java.util.List;

import app.model2.Outfit2;
import io.realm.Realm;

/**
 * Mode 0 replaces the occasions of every outfit in the first list with the second list;
 * any other mode hands both lists to the realm.
 */
public final class ReplaceListsTransaction implements Realm.Transaction {
    public final int mode;
    public final List items;
    public final List secondItems;

    @Override
    @SuppressWarnings("unchecked")
    public void execute(final Realm realm) {
        switch (mode) {
            case 0: {
                // Because the cast is unchecked, a non-Outfit2 element fails here with
                // ClassCastException.
                for (final Outfit2 outfit : (List<Outfit2>) items) {
                    // Clearing first leaves each outfit with exactly the entries of secondItems,
                    // in their order, and nothing from before.
                    outfit.getOccasions().clear();
                    outfit.getOccasions().addAll(secondItems);
                }
                return;
            }
            default: {
                realm.U(items);
                realm.U(secondItems);
                return;
            }
        }
    }

    public ReplaceListsTransaction(List items, List secondItems, int mode) {
        this.mode = mode;
        this.items = items;
        this.secondItems = secondItems;
    }
}
