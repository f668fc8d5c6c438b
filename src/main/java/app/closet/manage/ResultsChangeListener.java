/*
 * Reacts to changes in database query results for several option screens, with the type given at
 * construction picking the screen. Every delivery first goes through ChangeSetChecker.shouldSkip.
 * If it passes, types 0 and 1 wrap each brand or occasion in a ManageOptionModel and replace the
 * delegate's list through updateItems. The other types hand the raw results to the owner's own
 * method. The owner must be of the class each case casts to.
 */
package app.closet.manage;

import io.realm.d0_2;
import io.realm.internal.OsResults;
import io.realm.o_2;
import io.realm.p_2;

import java.util.ArrayList;

import app.model2.Occasion;
import app.model2.PinyinName;
import app.options.AlbumOrderOptions;
import app.options.TagGroupOption;
import app.options.TagOccasionPicker;
import appinfo.ChangeSetChecker;

import tech.weldator.simplecloset.models.manageOptions.ManageBrandsDelegate;
import tech.weldator.simplecloset.models.manageOptions.ManageOccasionsDelegate;
import tech.weldator.simplecloset.models.manageOptions.ManageOptionsDelegate;
import tech.weldator.simplecloset.models.options.ColorOptions;
import kotlin.collections.CollectionsKt;

public final class ResultsChangeListener implements p_2 {
    // Selects which owner type this listener serves.
    public final int type;
    /**
     * Cast to a different class in each case, so it must match type.
     */
    public final Object owner;

    public ResultsChangeListener(Object obj, int i) {
        this.type = i;
        this.owner = obj;
    }

    @Override
    public final void a(Object obj, o_2 changeSet) {
        switch (this.type) {
            // Brands: each PinyinName result becomes a row named by getNameValue, and mask 12
            // gives it a null desc and RoundCornerType.None.
            case 0: {
                ManageBrandsDelegate manageBrandsDelegate = (ManageBrandsDelegate) this.owner;
                d0_2 itemList = (d0_2) obj;
                // A skipped change set leaves the delegate's current list as it is.
                if (!ChangeSetChecker.shouldSkip(changeSet)) {
                    // Capacity follows the result count when the results are a Collection, and is
                    // 10 otherwise.
                    ArrayList<ManageOptionModel> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(itemList, 10));
                    OsResults.a_2 iterator = itemList.new a_2();
                    while (iterator.hasNext()) {
                        PinyinName pinyinName = (PinyinName) iterator.next();
                        list.add(new ManageOptionModel(pinyinName.getNameValue(), pinyinName, null, 12));
                    }
                    manageBrandsDelegate.updateItems(list);
                }
                return;
            }
            // Occasions: built the same way as brands, but the owner is cast to
            // ManageOccasionsDelegate and then used through the base ManageOptionsDelegate type.
            case 1: {
                ManageOptionsDelegate manageOptionsDelegate = (ManageOccasionsDelegate) this.owner;
                d0_2 itemList = (d0_2) obj;
                if (!ChangeSetChecker.shouldSkip(changeSet)) {
                    ArrayList<ManageOptionModel> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(itemList, 10));
                    OsResults.a_2 iterator = itemList.new a_2();
                    while (iterator.hasNext()) {
                        Occasion occasion = (Occasion) iterator.next();
                        list.add(new ManageOptionModel(occasion.getNameValue(), occasion, null, 12));
                    }
                    manageOptionsDelegate.updateItems(list);
                }
                return;
            }
            // Album order: the owner receives the whole result collection, not wrapped models.
            case 2: {
                AlbumOrderOptions albumOrderOptions = (AlbumOrderOptions) this.owner;
                d0_2 itemList = (d0_2) obj;
                if (!ChangeSetChecker.shouldSkip(changeSet)) {
                    albumOrderOptions.populateAlbums(itemList);
                }
                return;
            }
            // Color options: buildItems receives the raw results.
            case 3: {
                ColorOptions colorOptions = (ColorOptions) this.owner;
                d0_2 itemList = (d0_2) obj;
                if (!ChangeSetChecker.shouldSkip(changeSet)) {
                    colorOptions.buildItems(itemList);
                }
                return;
            }
            // Occasion picker: cases 4 and 5 run the same code, and both pass the results to
            // showItems.
            case 4: {
                TagOccasionPicker tagOccasionPicker = (TagOccasionPicker) this.owner;
                d0_2 itemList = (d0_2) obj;
                if (!ChangeSetChecker.shouldSkip(changeSet)) {
                    tagOccasionPicker.showItems(itemList);
                }
                return;
            }
            case 5: {
                TagOccasionPicker tagOccasionPicker = (TagOccasionPicker) this.owner;
                d0_2 itemList = (d0_2) obj;
                if (!ChangeSetChecker.shouldSkip(changeSet)) {
                    tagOccasionPicker.showItems(itemList);
                }
                return;
            }
            // Any type outside 0 to 5, negative ones included, is treated as a TagGroupOption
            // owner and passes the results to populate.
            default: {
                TagGroupOption tagGroupOption = (TagGroupOption) this.owner;
                d0_2 itemList = (d0_2) obj;
                if (!ChangeSetChecker.shouldSkip(changeSet)) {
                    tagGroupOption.populate(itemList);
                }
                return;
            }
        }
    }
}
