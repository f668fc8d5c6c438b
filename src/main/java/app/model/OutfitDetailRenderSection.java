/*
 * Pairs an outfit detail section type with the plain list of properties to render, without
 * visibility settings, with equality and hashing over both fields.
 */
package app.model;

import java.util.List;

import app.util.ItemOrderHelper;
import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.models.OutfitDetailProperty;
import tech.weldator.simplecloset.models.OutfitDetailSectionType;

public final class OutfitDetailRenderSection {

    public final OutfitDetailSectionType sectionType;
    public final List<OutfitDetailProperty> properties;

    public OutfitDetailRenderSection(OutfitDetailSectionType sectionType, List<? extends OutfitDetailProperty> properties) {
        // Only the type is null-checked, under the name "type"; properties may be null, which
        // would make hashCode throw.
        Intrinsics.checkNotNullParameter(sectionType, "type");
        this.sectionType = sectionType;
        // The caller's list is stored by reference, so later changes to it show through.
        this.properties = (List<OutfitDetailProperty>) properties;
    }

    public String toString() {
        return ItemOrderHelper.appendAndClose(ai.onnxruntime.a_2.l("OutfitDetailRenderSection(type=").append(this.sectionType).append(", properties="), this.properties, ')');
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OutfitDetailRenderSection)) return false;
        OutfitDetailRenderSection other = (OutfitDetailRenderSection) o;
        if (this.sectionType != other.sectionType) return false;
        return Intrinsics.areEqual(this.properties, other.properties);
    }

    @Override
    public int hashCode() {
        // Type hash times 31 plus list hash, matching equals.
        return this.properties.hashCode() + this.sectionType.hashCode() * 31;
    }
}
