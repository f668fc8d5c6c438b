/*
 * Manages the list of Sections that share one type value. reloadItems queries those Sections
 * ordered by position and builds one row per Section, with a corner style that depends on its
 * place in the list. It also attaches a kind-0 DelegateChangeHandler, so later changes rebuild the
 * rows without corners. When a row is dragged, onItemMoved converts the two row indexes into
 * stored position values and passes the move to a MoveItemTransaction.
 */
package app.closet.manage;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.Sort;
import io.realm.d0_2;
import io.realm.q_2;
import io.realm.s_2;
import io.realm.y_2;

import java.util.ArrayList;
import java.util.Iterator;

import app.model2.Positioned;
import app.model2.Section;

import app.util.StorageHelpers;

import collections.CollectionUtils;

import emptyview.EmptyViewConfig;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import tech.weldator.simplecloset.enums.EmptyViewType;
import tech.weldator.simplecloset.enums.RoundCornerType;
import tech.weldator.simplecloset.models.manageOptions.ManageOptionsDelegate;
import tech.weldator.simplecloset.utils.DBHelper;

public final class ItemManageDelegate extends ManageOptionsDelegate {
    /**
     * Null until reloadItems first runs; reads before then throw an uninitialized-property error
     * naming items.
     */
    public d0_2<Section> items;
    /**
     * The handler attached to the current items; each reload replaces it.
     */
    public DelegateChangeHandler itemsListener;
    /**
     * The Section type value used to filter the query; 0 also picks the Undefined empty view, and
     * any other value picks Size.
     */
    public final int type;

    public ItemManageDelegate(Context context, int type) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this.type = type;
    }

    @Override
    public EmptyViewConfig createEmptyViewData() {
        return new EmptyViewConfig(this.type == 0 ? EmptyViewType.Undefined : EmptyViewType.Size, false, null, null);
    }

    /**
     * i and i2 are row indexes in getList(); the Sections' stored position values, not the
     * indexes, go to the transaction.
     */
    @Override
    public void onItemMoved(int i, int i2) {
        Section section = (Section) ((ManageOptionModel) getList().get(i)).target;
        Section section2 = (Section) ((ManageOptionModel) getList().get(i2)).target;
        DBHelper dBHelper = DBHelper.instance;
        int positionValue = section.getPositionValue();
        int positionValue2 = section2.getPositionValue();
        Realm realm = dBHelper.getDefaultRealm();
        // Equal positions skip the write entirely, so a drop onto a row with the same position
        // changes nothing.
        if (positionValue != positionValue2) {
            // The object found at the source position must implement Positioned, because
            // MoveItemTransaction casts its target to that type; otherwise this throws
            // IllegalArgumentException before any write.
            y_2 storageInterface = (y_2) StorageHelpers.INSTANCE.queryValue(positionValue, realm.X(Section.class), "position");
            if (!(storageInterface instanceof Positioned)) {
                throw new IllegalArgumentException("The target is not movable");
            }
            realm.E(new MoveItemTransaction(positionValue, positionValue2, storageInterface));
        }
    }

    @Override
    public void reloadItems() {
        RealmQuery query = DBHelper.instance.getDefaultRealm().X(Section.class);
        query.h("type", this.type);
        query.K("position", Sort.ASCENDING);
        // Each call replaces items with fresh results and hands those results a new kind-0
        // handler.
        d0_2 results = this.items = query.n();
        int i = 0;
        results.l(this.itemsListener = new DelegateChangeHandler(this, 0));
        d0_2<Section> items = this.items;
        if (items == null) {
            Intrinsics.throwUninitializedPropertyAccessException("items");
            throw null;
        }
        ArrayList<ManageOptionModel> arrayList = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(items, 10));
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            Object positionModel = iterator.next();
            int i3 = i + 1;
            // i starts at 0 and only grows, so this check fires only if the count overflows int.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            Section section = (Section) positionModel;
            String name = section.getNameValue();
            q_2 items2 = this.items;
            if (items2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("items");
                throw null;
            }
            // The corner depends on the row index and the list size; for three Sections the calls
            // are (0,3), (1,3) and (2,3).
            RoundCornerType cornerType = getCornerType(i, items2.size());
            arrayList.add(new ManageOptionModel(name, section, cornerType, 4));
            i = i3;
        }
        // Replaces the delegate's rows with the full rebuilt list.
        updateItems(arrayList);
    }
}
