/*
 * Pairs an item detail section type with the ordered properties to render in it, with equality and
 * hashing over both fields and a getType accessor for the section type.
 */
package app.model;

import java.util.List;

import app.util.ItemOrderHelper;
import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.models.ItemDetailProperty;
import tech.weldator.simplecloset.models.ItemDetailSectionType;

public final class ItemDetailRenderSection {

    public final ItemDetailSectionType sectionType;
    public final List<ItemDetailProperty> properties;

    public ItemDetailRenderSection(ItemDetailSectionType sectionType, List<? extends ItemDetailProperty> properties) {
        // The null check reports the parameter as "type", the name getType exposes, rather than
        // the field name.
        Intrinsics.checkNotNullParameter(sectionType, "type");
        this.sectionType = sectionType;
        // The caller's list is kept as the same reference, so changes the caller makes to it later
        // show through here and in equals.
        this.properties = (List<ItemDetailProperty>) properties;
    }

    /** sectionType under the name the item compose page reads. */
    public ItemDetailSectionType getType() {
        return this.sectionType;
    }

    public String toString() {
        return ItemOrderHelper.appendAndClose(ai.onnxruntime.a_2.l("ItemDetailRenderSection(type=").append(this.sectionType).append(", properties="), this.properties, ')');
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ItemDetailRenderSection)) return false;
        ItemDetailRenderSection other = (ItemDetailRenderSection) o;
        if (this.sectionType != other.sectionType) return false;
        return Intrinsics.areEqual(this.properties, other.properties);
    }

    @Override
    public int hashCode() {
        // Type hash times 31 plus list hash, matching equals. properties is not null-checked in
        // the constructor, but a null list makes this throw.
        return this.properties.hashCode() + this.sectionType.hashCode() * 31;
    }
}
