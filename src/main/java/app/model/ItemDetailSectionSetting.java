/*
 * Records one item detail section type with its ordered per-property settings, using value
 * equality. withProperties builds a new instance with the same type and a different list.
 */
package app.model;

import java.util.List;

import app.util.ItemOrderHelper;
import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.models.ItemDetailSectionType;

public final class ItemDetailSectionSetting {

    public final ItemDetailSectionType sectionType;
    public final List<PropertySetting> properties;

    public ItemDetailSectionSetting(ItemDetailSectionType sectionType, List<PropertySetting> properties) {
        // The null check reports the parameter as "type", the name getType exposes.
        Intrinsics.checkNotNullParameter(sectionType, "type");
        this.sectionType = sectionType;
        // The list is stored by reference, so later changes the caller makes to it are visible
        // through this setting.
        this.properties = properties;
    }

    /** sectionType under the name the item compose page reads. */
    public ItemDetailSectionType getType() {
        return this.sectionType;
    }

    public String toString() {
        return ItemOrderHelper.appendAndClose(ai.onnxruntime.a_2.l("ItemDetailSectionSetting(type=").append(this.sectionType).append(", properties="), this.properties, ')');
    }

    /**
     * Builds a new setting with the same section type and the given list; the original is left
     * unchanged. The raw List is not element-checked, so any non-PropertySetting entries go
     * unnoticed until read.
     */
    public static ItemDetailSectionSetting withProperties(ItemDetailSectionSetting setting, List properties) {
        ItemDetailSectionType type = setting.sectionType;
        Intrinsics.checkNotNullParameter(type, "type");
        return new ItemDetailSectionSetting(type, properties);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ItemDetailSectionSetting)) return false;
        ItemDetailSectionSetting other = (ItemDetailSectionSetting) o;
        if (this.sectionType != other.sectionType) return false;
        return Intrinsics.areEqual(this.properties, other.properties);
    }

    @Override
    public int hashCode() {
        // Type hash times 31 plus list hash, matching equals; a null properties list makes this
        // throw.
        return this.properties.hashCode() + this.sectionType.hashCode() * 31;
    }
}
