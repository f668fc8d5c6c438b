/*
 * Holds one row of a manage-options list: a display name, the database object the row stands for,
 * an optional description and the corner style of its background. Instances are immutable,
 * equality and hashing compare all four fields, and the constructor that takes a mask always
 * leaves the description null.
 */
package app.closet.manage;

import io.realm.RealmObject;

import tech.weldator.simplecloset.enums.RoundCornerType;
import java.util.Objects;

public final class ManageOptionModel {
    public final String name;
    public final RealmObject target;
    public final String desc;
    public final RoundCornerType cornerType;

    public ManageOptionModel(String name, RealmObject target, String desc, RoundCornerType cornerType) {
        this.name = name;
        this.target = target;
        this.desc = desc;
        this.cornerType = cornerType;
    }

    @Override
    public final String toString() {
        return ai.onnxruntime.a_2.l("ManageOptionModel(name=").append(this.name).append(", target=").append(this.target)
                .append(", desc=").append(this.desc).append(", cornerType=").append(this.cornerType).append(')').toString();
    }

    // Falls back to RoundCornerType.None when bit 8 of the mask is set; desc is always null.
    public ManageOptionModel(String name, RealmObject target, RoundCornerType cornerType, int mask) {
        // Example: the change listeners pass mask 12, and 12 & 8 is 8, so their rows get
        // RoundCornerType.None whatever cornerType was given.
        this(name, target, null, (mask & 8) != 0 ? RoundCornerType.None : cornerType);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ManageOptionModel)) {
            return false;
        }
        ManageOptionModel manageOptionModel = (ManageOptionModel) obj;
        if (!Objects.equals(this.name, manageOptionModel.name)) {
            return false;
        }
        if (!Objects.equals(this.target, manageOptionModel.target)) {
            return false;
        }
        return !Objects.equals(this.desc, manageOptionModel.desc) ? false : this.cornerType == manageOptionModel.cornerType;
    }

    @Override
    public final int hashCode() {
        String str = this.desc;
        // Computes (((name * 31) + target) * 31 + desc) * 31 + cornerType and counts a null desc
        // as 0; name, target and cornerType must be non-null here or this throws
        // NullPointerException.
        return this.cornerType.hashCode() + ((((this.target.hashCode() + (this.name.hashCode() * 31)) * 31) + (str == null ? 0 : str.hashCode())) * 31);
    }
}
