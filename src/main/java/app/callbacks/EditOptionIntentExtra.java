/*
 * Holds what an option editor needs: a custom type, target and parent Realm objects, a tag group
 * type and an integer size type. The constructor rejects a null type or groupType, but target and
 * parent may be null. equals, hashCode and toString each cover all five fields.
 */
package app.callbacks;

import app.util.ItemOrderHelper;
import io.realm.RealmObject;
import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.enums.CustomType;
import tech.weldator.simplecloset.enums.TagGroupType;

public final class EditOptionIntentExtra {
    public final RealmObject target;
    public final RealmObject parent;
    public final CustomType type;
    public final int sizeType;
    public final TagGroupType groupType;

    public EditOptionIntentExtra(CustomType customType, RealmObject realmObject, RealmObject realmObject2, TagGroupType tagGroupType, int i) {
        Intrinsics.checkNotNullParameter(customType, "type");
        Intrinsics.checkNotNullParameter(tagGroupType, "groupType");
        this.type = customType;
        this.target = realmObject;
        this.parent = realmObject2;
        this.groupType = tagGroupType;
        this.sizeType = i;
    }

    @Override
    public final String toString() {
        // The size type and the closing parenthesis are appended by ItemOrderHelper.appendValue
        // after the other four fields.
        return ItemOrderHelper.appendValue(ai.onnxruntime.a_2.l("EditOptionIntentExtra(type=").append(this.type).append(", target=").append(
                this.target).append(", parent=").append(this.parent).append(", groupType=").append(this.groupType).append(", sizeType="), this.sizeType, ')');
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EditOptionIntentExtra)) {
            return false;
        }
        EditOptionIntentExtra that = (EditOptionIntentExtra) obj;
        if (this.type != that.type) {
            return false;
        }
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so target and
        // parent may be null. The two enum fields compare by identity.
        if (!Intrinsics.areEqual(this.target, that.target)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.parent, that.parent)) {
            return false;
        }
        if (this.groupType != that.groupType) {
            return false;
        }
        if (this.sizeType != that.sizeType) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = 31 * this.type.hashCode();
        int result2 = 0;
        int result3 = result + (this.target == null ? 0 : this.target.hashCode());
        int result4 = 31 * result3;
        if (this.parent != null) {
            result2 = this.parent.hashCode();
        }
        // Equals (((type*31 + target)*31 + parent)*31 + groupType)*31 + sizeType, with null
        // references counting as 0, so it matches the fields equals compares. With every hash 0
        // and sizeType 2, the result is 2.
        return this.sizeType + ((this.groupType.hashCode() + (31 * (result4 + result2))) * 31);
    }
}
