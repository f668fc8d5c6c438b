/*
 * Immutable description of one option-setting entry: name, custom type, optional parent, tag group
 * type and corner style. The constructor takes a bit mask that resets selected arguments to
 * defaults before storing them, and equals and hashCode compare all five fields.
 */
package app.callbacks;

import java.util.Objects;

import io.realm.RealmObject;
import tech.weldator.simplecloset.enums.CustomType;
import tech.weldator.simplecloset.enums.RoundCornerType;
import tech.weldator.simplecloset.enums.TagGroupType;

public final class OptionSettingModel {
    public final String name;
    public final CustomType type;
    public final RoundCornerType cornerType;
    public final TagGroupType groupType;
    public final RealmObject parent;

    /**
     * Only bits 4, 8 and 0x10 are tested, for parent, groupType and cornerType; name and type are
     * always stored as passed. For example mask 0x18 keeps the given parent but stores Undefined
     * and None, while mask 0 stores every argument unchanged.
     */
    public OptionSettingModel(String name, CustomType type, RealmObject parent, TagGroupType groupType, RoundCornerType cornerType, int mask) {
        // set bits in mask mark arguments that take their default values
        if ((mask & 4) != 0) {
            parent = null;
        }
        if ((mask & 8) != 0) {
            groupType = TagGroupType.Undefined;
        }
        if ((mask & 0x10) != 0) {
            cornerType = RoundCornerType.None;
        }
        this.name = name;
        this.type = type;
        this.parent = parent;
        this.groupType = groupType;
        this.cornerType = cornerType;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder("OptionSettingModel(name=");
        stringBuilder.append(name).append(", type=").append(type).append(", parent=").append(parent).append(", groupType=").append(groupType).append(", cornerType=");
        stringBuilder.append(cornerType).append(')');
        return stringBuilder.toString();
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OptionSettingModel)) {
            return false;
        }
        OptionSettingModel other = (OptionSettingModel) o;
        // name and parent go through Objects.equals, so either may be null here; the three enum
        // fields compare by identity.
        if (!Objects.equals(name, other.name)) {
            return false;
        }
        if (type != other.type) {
            return false;
        }
        if (!Objects.equals(parent, other.parent)) {
            return false;
        }
        if (groupType != other.groupType) {
            return false;
        }
        return cornerType == other.cornerType;
    }

    public int hashCode() {
        // name, type, groupType and cornerType are dereferenced, so hashCode needs them non-null;
        // a null parent adds 0.
        int result = name.hashCode() * 31;
        result = (type.hashCode() + result) * 31;
        RealmObject parent = this.parent;
        result = (result + (parent == null ? 0 : parent.hashCode())) * 31;
        result = (groupType.hashCode() + result) * 31;
        return cornerType.hashCode() + result;
    }
}
