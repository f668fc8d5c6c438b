/*
 * Packs six small Realm transactions into one class: $kind picks the action, and two Object slots
 * carry its inputs, cast to the types that kind expects. Kinds 0 and 3 hand a captured object to a
 * captured realm's I, and kind 1 runs a block against its captured realm. Kind 2 renames an Item,
 * kind 4 builds a ColorTag at the next position, and any other kind hands a group and a tag list
 * to the realm given to execute.
 */
package app.closet.support;

import io.realm.Realm;
import app.model2.Category;
import app.model2.ColorTag;
import app.model2.Group;
import app.model2.Item;
import app.model2.Photo;
import tech.weldator.simplecloset.utils.DBHelper;

import java.util.List;
import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;

public final class RealmTransaction2 implements Realm.Transaction {
    /**
     * Selects the branch in execute; values other than 0 to 4 fall through to the default branch.
     */
    public final int $kind;
    public final Object $var$start;
    public final Object $var$end;

    /**
     * Always kind 1. The realm goes into the start slot and the block into the end slot, matching
     * what case 1 reads back.
     */
    public RealmTransaction2(kotlin.jvm.functions.Function1 block, Realm realm) {
        this.$kind = 1;
        this.$var$end = block;
        this.$var$start = realm;
    }

    /**
     * The kind must be paired with objects of the types its branch casts to, or execute throws
     * ClassCastException.
     */
    public RealmTransaction2(Object var$start, Object var$end, int kind) {
        this.$kind = kind;
        this.$var$start = var$start;
        this.$var$end = var$end;
    }

    @Override
    public final void execute(Realm realm) {
        switch ($kind) {
            case 0: {
                // Uses the captured realm, not the realm passed to execute.
                Realm var$realm = (Realm) $var$start;
                Photo var$resource = (Photo) $var$end;
                Intrinsics.checkNotNullParameter(var$realm, "$realm");
                Intrinsics.checkNotNullParameter(var$resource, "$resource");
                var$realm.I(var$resource);
                return;
            }
            case 1: {
                kotlin.jvm.functions.Function1 var$block = (kotlin.jvm.functions.Function1) $var$end;
                Realm var$mainRealm = (Realm) $var$start;
                DBHelper dBHelper = DBHelper.instance;
                Intrinsics.checkNotNullParameter(var$block, "$block");
                Intrinsics.checkNotNullParameter(var$mainRealm, "$realm");
                // The block receives the captured realm, not the execute argument.
                var$block.invoke(var$mainRealm);
                return;
            }
            case 2: {
                Item var$item = (Item) $var$start;
                String toName = (String) $var$end;
                DBHelper dBHelper = DBHelper.instance;
                Intrinsics.checkNotNullParameter(toName, "$toName");
                // Throws NullPointerException when no item was given.
                Objects.requireNonNull(var$item);
                var$item.setNameValue(toName);
                return;
            }
            case 3: {
                Realm var$realm = (Realm) $var$start;
                io.realm.RealmModel var$closet = (io.realm.RealmModel) $var$end;
                DBHelper dBHelper = DBHelper.instance;
                Intrinsics.checkNotNullParameter(var$realm, "$mainRealm");
                Intrinsics.checkNotNullParameter(var$closet, "$closet");
                // Like case 0, this goes to the captured realm rather than the argument.
                var$realm.I(var$closet);
                return;
            }
            case 4: {
                String var$name = (String) $var$start;
                String var$hex = (String) $var$end;
                DBHelper dBHelper = DBHelper.instance;
                Intrinsics.checkNotNullParameter(var$name, "$name");
                Intrinsics.checkNotNullParameter(var$hex, "$hex");
                Intrinsics.checkNotNullExpressionValue(realm, "realm");
                // Position is one past the largest ColorTag position, or 1 when there are none;
                // with positions up to 6 the new tag gets 7.
                Number maxPosition = realm.where(ColorTag.class).findAll().max("position");
                int position;
                if (maxPosition == null) {
                    position = 0;
                } else {
                    position = maxPosition.intValue();
                }
                position++;
                realm.T(new ColorTag(var$name, var$hex, position));
                return;
            }
            default: {
                Group var$group = (Group) $var$start;
                List var$tags = (List) $var$end;
                DBHelper dBHelper = DBHelper.instance;
                Intrinsics.checkNotNullParameter(var$group, "$locationGroup");
                Intrinsics.checkNotNullParameter(var$tags, "$tagList");
                // The group is handed to T before the tags are handed to U.
                realm.T(var$group);
                realm.U(var$tags);
                return;
            }
        }
    }
}
