/*
 * Realm write transaction that saves a batch of outfits: for each one it first has the compose
 * fragment save its images, then writes the outfit. The editMode flag picks between updating
 * existing records and inserting new ones.
 */
package app.callbacks;

import java.util.ArrayList;
import java.util.Iterator;

import app.model2.Outfit;
import io.realm.Realm;
import tech.weldator.simplecloset.feature.ComposeIdeaFragment;

public final class IdeaSaveTransaction implements Realm.Transaction {

    public final boolean editMode;

    public final Realm realm;

    public final ArrayList items;

    public final ComposeIdeaFragment fragment;

    public final ArrayList ideas;

    public IdeaSaveTransaction(ArrayList items, ComposeIdeaFragment fragment, ArrayList ideas, Realm realm, boolean editMode) {
        this.items = items;
        this.fragment = fragment;
        this.ideas = ideas;
        this.realm = realm;
        this.editMode = editMode;
    }

    public final void execute(Realm transactionRealm) {
        ArrayList items = this.items;
        ComposeIdeaFragment composeIdeaFragment = this.fragment;
        ArrayList ideas = this.ideas;
        Realm outerRealm = this.realm;
        boolean editMode = this.editMode;
        Iterator it = items.iterator();
        while (it.hasNext()) {
            Outfit outfit = (Outfit) it.next();
            // Image saving gets the captured outer realm, while the outfit itself is written
            // through the transaction's realm.
            composeIdeaFragment.saveImages(outfit, ideas, outerRealm, editMode);
            // insertOrUpdate overwrites a stored object with the same primary key; insert expects
            // the outfit to be new.
            if (editMode) {
                transactionRealm.insertOrUpdate(outfit);
            } else {
                transactionRealm.insert(outfit);
            }
        }
    }
}
