/*
 * A Realm.Transaction whose execute compares the category id with the id from
 * SharedPreferencesUtils. On a match it sets the item to the store and saves a cover. Otherwise it
 * saves the cover only in narrower cases.
 */
package app.closet.support;

import android.net.Uri;

import app.model2.Category;
import app.model2.Named2;
import app.model2.OccasionBinder;
import io.realm.Realm;
import tech.weldator.simplecloset.utils.ImageManager;
import tech.weldator.simplecloset.utils.SharedPreferencesUtils;

public final class ImageUpdateCallback implements Realm.Transaction {

    public final Category prefs;
    public final OccasionBinder item;
    public final Named2 store;
    public final Uri imageUri;

    public ImageUpdateCallback(Category prefs, OccasionBinder item, Named2 store, Uri imageUri) {
        this.prefs = prefs;
        this.item = item;
        this.store = store;
        this.imageUri = imageUri;
    }

    @Override
    public final void execute(Realm realm) {
        if (prefs.getCategoryId() == SharedPreferencesUtils
                .INSTANCE.getCurrentClosetId2()) {

            item.setItem(store);
            ImageManager.INSTANCE.saveCover(item, imageUri, prefs.getCategoryId());
        } else {
            // When the ids differ, setItem is skipped. The cover is saved only if the item has no
            // item reference yet or no image URI was passed.
            if (item.getItemRef() == null || imageUri == null)
                ImageManager.INSTANCE
                        .saveCover(item, imageUri, prefs.getCategoryId());
        }
    }
}
