/*
 * Immutable value describing which option list to open: a custom type, an optional parent record,
 * a tag group type and a size type. equals, hashCode and toString cover all four fields, so two
 * instances built from the same values are interchangeable as keys or in comparisons.
 */
package app.callbacks;

import java.util.Objects;

import app.util.ItemOrderHelper;
import io.realm.RealmObject;
import tech.weldator.simplecloset.enums.CustomType;
import tech.weldator.simplecloset.enums.TagGroupType;

public final class OptionIntentExtra {
    public final CustomType type;
    public final TagGroupType groupType;
    public final RealmObject parent;
    public final int sizeType;

    public OptionIntentExtra(CustomType type, RealmObject parent, TagGroupType groupType, int sizeType) {
        this.type = type;
        this.parent = parent;
        this.groupType = groupType;
        this.sizeType = sizeType;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder("OptionIntentExtra(type=");
        stringBuilder.append(type).append(", parent=").append(parent).append(", groupType=").append(groupType).append(", sizeType=");
        // The size type and the closing parenthesis are appended through
        // ItemOrderHelper.appendIntAndChar, whose String result is returned as is.
        return ItemOrderHelper.appendIntAndChar(stringBuilder, sizeType, ')');
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OptionIntentExtra)) {
            return false;
        }
        OptionIntentExtra other = (OptionIntentExtra) o;
        if (type != other.type) {
            return false;
        }
        // parent may be null, so it is compared with Objects.equals; the enum fields compare by
        // identity.
        if (!Objects.equals(parent, other.parent)) {
            return false;
        }
        if (groupType != other.groupType) {
            return false;
        }
        return sizeType == other.sizeType;
    }

    public int hashCode() {
        int result = type.hashCode() * 31;
        RealmObject parent = this.parent;
        // A null parent adds 0; type and groupType are dereferenced directly and must not be null.
        result = (result + (parent == null ? 0 : parent.hashCode())) * 31;
        return (groupType.hashCode() + result) * 31 + sizeType;
    }
}
