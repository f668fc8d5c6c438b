/*
 * Records one section of the outfit detail config: its type and its per-property settings in the
 * order given. OutfitDetailConfigStore builds these in createSection and normalize, and
 * withProperties copies one with a new list.
 */
package app.model;

import java.util.List;

import app.util.ItemOrderHelper;
import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.models.OutfitDetailSectionType;

public final class OutfitDetailSectionSetting {

    public final OutfitDetailSectionType sectionType;
    /**
     * Stored by reference. After normalize it lists the stored properties first, then any missing
     * defaults.
     */
    public final List<OutfitDetailPropertySetting> properties;

    public OutfitDetailSectionSetting(OutfitDetailSectionType sectionType, List<OutfitDetailPropertySetting> properties) {
        Intrinsics.checkNotNullParameter(sectionType, "type");

        this.sectionType = sectionType;
        this.properties = properties;
    }

    public String toString() {
        String owner = "OutfitDetailSectionSetting(type=";
        return ItemOrderHelper.appendAndClose(ai.onnxruntime.a_2.l(owner).append(this.sectionType).append(", properties="), this.properties, ')');
    }

    /**
     * Builds a new setting with the same type and the given list; the original is not changed. The
     * raw List is not element-checked.
     */
    public static OutfitDetailSectionSetting withProperties(OutfitDetailSectionSetting setting, List properties) {
        OutfitDetailSectionType type = setting.sectionType;
        Intrinsics.checkNotNullParameter(type, "type");
        return new OutfitDetailSectionSetting(type, properties);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OutfitDetailSectionSetting)) return false;
        OutfitDetailSectionSetting other = (OutfitDetailSectionSetting) o;
        if (this.sectionType != other.sectionType) return false;
        return Intrinsics.areEqual(this.properties, other.properties);
    }

    @Override
    public int hashCode() {
        // Type hash times 31 plus list hash, matching equals; a null list makes this throw.
        return this.properties.hashCode() + this.sectionType.hashCode() * 31;
    }
}
