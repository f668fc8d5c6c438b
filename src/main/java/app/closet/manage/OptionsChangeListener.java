/*
 * Rebuilds a manage-options list whenever its database query results change. Each delivery is
 * checked with ChangeSetChecker.shouldSkip. Unless it is skipped, every result is wrapped in a new
 * ManageOptionModel and the whole list is handed to the delegate through updateItems. Type 0
 * serves a colors delegate over ColorTag results; any other type serves a CategoryOptionsDelegate
 * over Item results.
 */
package app.closet.manage;

import io.realm.d0_2;
import io.realm.internal.OsResults;
import io.realm.o_2;
import io.realm.p_2;

import java.util.ArrayList;

import app.model2.ColorTag;
import app.model2.Item;
import appinfo.ChangeSetChecker;

import tech.weldator.simplecloset.models.manageOptions.ManageColorsDelegate;
import tech.weldator.simplecloset.models.manageOptions.ManageOptionsDelegate;
import kotlin.collections.CollectionsKt;

public final class OptionsChangeListener implements p_2 {
    // Selects which delegate type this listener serves.
    public final int type;
    public final ManageOptionsDelegate delegate;

    public OptionsChangeListener(ManageOptionsDelegate manageOptionsDelegate, int i) {
        this.type = i;
        this.delegate = manageOptionsDelegate;
    }

    @Override
    public final void a(Object obj, o_2 changeSet) {
        switch (this.type) {
            case 0: {
                // The cast makes a type-0 listener require a ManageColorsDelegate, although only
                // the base updateItems is called.
                ManageOptionsDelegate manageOptionsDelegate = (ManageColorsDelegate) this.delegate;
                d0_2 itemList = (d0_2) obj;
                if (!ChangeSetChecker.shouldSkip(changeSet)) {
                    // Sizes the list to the result count when the results are a Collection, and to
                    // 10 otherwise; three tags give a list of capacity 3.
                    ArrayList<ManageOptionModel> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(itemList, 10));
                    OsResults.a_2 iterator = itemList.new a_2();
                    while (iterator.hasNext()) {
                        ColorTag colorTag = (ColorTag) iterator.next();
                        // Mask 12 includes the 8 bit, so each row gets a null desc and
                        // RoundCornerType.None, and the null passed as cornerType never reaches
                        // the model.
                        list.add(new ManageOptionModel(colorTag.getDisplayName(), colorTag, null, 12));
                    }
                    manageOptionsDelegate.updateItems(list);
                }
                return;
            }
            default: {
                CategoryOptionsDelegate categoryOptionsDelegate = (CategoryOptionsDelegate) this.delegate;
                d0_2 itemList = (d0_2) obj;
                if (!ChangeSetChecker.shouldSkip(changeSet)) {
                    ArrayList<ManageOptionModel> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(itemList, 10));
                    OsResults.a_2 iterator = itemList.new a_2();
                    while (iterator.hasNext()) {
                        Item item = (Item) iterator.next();
                        list.add(new ManageOptionModel(item.getNameValue(), item, null, 12));
                    }
                    categoryOptionsDelegate.updateItems(list);
                }
                return;
            }
        }
    }
}
