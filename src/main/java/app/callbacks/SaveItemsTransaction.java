/*
 * Writes either a batch of items or one package inside a Realm transaction, with kind fixed by the
 * constructor that built it. Kind 0 saves images onto each item through the compose fragment, then
 * stores the item. Kind 1 creates or edits a Closet package with a name and an archived state.
 * subject, owner and payload are typed per kind and cast back in execute.
 */
package app.callbacks;

import java.io.Serializable;
import java.util.ArrayList;

import app.model2.Closet;
import app.model2.Item2;
import app.util.StorageHelpers;
import io.realm.Realm;
import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.feature.ComposeItemFragment;
import tech.weldator.simplecloset.feature.EditPackageActivity;
import tech.weldator.simplecloset.utils.DBHelper;

public final class SaveItemsTransaction implements Realm.Transaction {
    public final int kind;
    public final Object subject;
    public final Object owner;
    public final Serializable payload;
    public final Realm realm;
    public final boolean flag;

    public SaveItemsTransaction(ArrayList arrayList, ComposeItemFragment composeItemFragment, ArrayList arrayList2, Realm realm2, boolean z) {
        this.kind = 0;
        this.subject = arrayList;
        this.owner = composeItemFragment;
        this.payload = arrayList2;
        this.realm = realm2;
        this.flag = z;
    }

    public SaveItemsTransaction(Closet closet, String str, boolean z, Realm realm2, EditPackageActivity editPackageActivity) {
        this.kind = 1;
        this.subject = closet;
        this.payload = str;
        this.flag = z;
        this.realm = realm2;
        this.owner = editPackageActivity;
    }

    @Override
    public final void execute(Realm realm2) {
        switch (kind) {
            case 0:
                for (Item2 item2 : (ArrayList<Item2>) subject) {
                    // The image step receives the realm captured at construction, not the
                    // transaction's realm2, and runs before the item is written.
                    Intrinsics.checkNotNullExpressionValue(item2, "item");
                    ((ComposeItemFragment) owner).saveImagesToItem(item2, (ArrayList) payload, realm, flag);
                    // flag selects insertOrUpdate, which replaces a row with the same primary key,
                    // over plain insert.
                    if (flag) {
                        realm2.insertOrUpdate(item2);
                    } else {
                        realm2.insert(item2);
                    }
                }
                return;
            default:
                String str = (String) payload;
                Realm realm3 = realm;
                EditPackageActivity editPackageActivity = (EditPackageActivity) owner;
                EditPackageActivity.Companion starter = EditPackageActivity.Companion;
                Intrinsics.checkNotNullParameter(str, "$name");
                Intrinsics.checkNotNullParameter(realm3, "$realm");
                Intrinsics.checkNotNullParameter(editPackageActivity, "this$0");
                Closet closet = (Closet) this.subject;
                // A null subject means a new package. Its id and position are each one more than
                // the current maximum, or 1 when none exist, and the new id is stored on the
                // activity as packageId.
                if (closet == null) {
                    DBHelper dbHelper = DBHelper.instance;
                    Number queryNumber = StorageHelpers.INSTANCE.getNumberForClosetPackage(realm3, Closet.class, "id");
                    int intValue = (queryNumber == null ? 0 : queryNumber.intValue()) + 1;
                    Number queryNumber2 = StorageHelpers.INSTANCE.getNumberForClosetPackage(realm3, Closet.class, "position");
                    Closet closet2 = new Closet(intValue, "", (queryNumber2 == null ? 0 : queryNumber2.intValue()) + 1);
                    closet2.name = str;
                    closet2.setArchived(flag);
                    realm3.insert(closet2);
                    editPackageActivity.packageId = closet2.id;
                    return;
                }
                closet.setName(str);
                // This check runs before setArchived so the old state is read. Unarchiving an
                // archived package (archived true, flag false) empties its active items; other
                // combinations leave them.
                if (closet.getArchived() && !flag) {
                    closet.getActiveItems().clear();
                }
                closet.setArchived(flag);
                return;
        }
    }
}
