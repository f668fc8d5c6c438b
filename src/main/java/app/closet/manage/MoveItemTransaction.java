package app.closet.manage;

import io.realm.RealmQuery;
import io.realm.d0_2;
import io.realm.s_2;
import io.realm.y_2;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt___CollectionsKt;

import app.model2.Positioned;
import app.model2.ColorTag;
import app.model2.Section;

import app.util.ItemOrderHelper;

import kotlin.jvm.internal.Intrinsics;

/**
 * Runs inside a write transaction. It shifts the queried items by one and sets target's position
 * to toPos.
 */
public final class MoveItemTransaction implements s_2.a_2 {
    public final int fromPos;
    public final y_2 target;
    public final int toPos;

    public MoveItemTransaction(int i, int i2, y_2 target) {
        this.fromPos = i;
        this.toPos = i2;
        this.target = target;
    }

    @Override
    public final void d(s_2 realm) {
        int typeOrdinalValue;
        List itemsValue;
        // Moving forward shifts the selected items by -1, moving backward by +1. For a move from 2
        // to 5, each selected item steps down one and target takes 5.
        if (this.fromPos < this.toPos) {
            typeOrdinalValue = -1;
            Intrinsics.checkNotNullExpressionValue(realm, "it");
            RealmQuery moveShiftingItems = realm.X(Section.class);
            moveShiftingItems.q(this.fromPos);
            moveShiftingItems.D(this.toPos);
            itemsValue = CollectionsKt___CollectionsKt.v1(moveShiftingItems.n());
        } else {
            typeOrdinalValue = 1;
            Intrinsics.checkNotNullExpressionValue(realm, "it");
            RealmQuery moveShiftingItems2 = realm.X(Section.class);
            moveShiftingItems2.s(this.toPos);
            moveShiftingItems2.B(this.fromPos);
            itemsValue = CollectionsKt___CollectionsKt.v1(moveShiftingItems2.n());
        }
        // Collects the tag links of every shifted ColorTag and of the target. A null link list or
        // a null t1 result is skipped.
        ArrayList linkedItems = new ArrayList();
        for (y_2 movableElement : (List<y_2>) itemsValue) {
            if (movableElement instanceof Positioned) {
                ItemOrderHelper.updatePosition((Positioned) movableElement, typeOrdinalValue);
                if (movableElement instanceof ColorTag) {
                    d0_2 tagLinks = ((ColorTag) movableElement).getTagLinks();
                    if (tagLinks == null) {
                        continue;
                    }
                    List linkList = CollectionsKt___CollectionsKt.t1(tagLinks);
                    if (linkList == null) {
                        continue;
                    }
                    linkedItems.addAll(linkList);
                }
            }
        }
        ((Positioned) this.target).setPosition(this.toPos);
        y_2 tmp = this.target;
        if (tmp instanceof ColorTag) {
            d0_2 tagLinks = ((ColorTag) tmp).getTagLinks();
            if (tagLinks != null) {
                List linkList = CollectionsKt___CollectionsKt.t1(tagLinks);
                if (linkList != null) {
                    linkedItems.addAll(linkList);
                }
            }
        }
        // The target is appended only after its new position is set, so the U call covers it
        // together with the shifted items.
        itemsValue.add(this.target);
        realm.U(itemsValue);
    }
}
