/*
 * Pairs an ItemDetailProperty with a mutable selected flag as a value object, and toString prints
 * both fields in data-class style.
 */
package app.options;

import tech.weldator.simplecloset.models.ItemDetailProperty;
import kotlin.jvm.internal.Intrinsics;

/**
 * One property row of ExportPropertyOptions with its checked state. Both fields count in equals and hashCode.
 */
public final class XlsxExportPropertyModel {
    public final ItemDetailProperty property;
    /**
     * Because selected feeds hashCode, only change it while the object is not a key or element of
     * a hash-based collection, or the stored entry can no longer be found.
     */
    public boolean selected;

    public XlsxExportPropertyModel(final ItemDetailProperty property, final boolean selected) {
        // Rejects a null property up front, so hashCode can call property.hashCode() without a
        // null check.
        Intrinsics.checkNotNullParameter(property, "property");
        this.property = property;
        this.selected = selected;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof XlsxExportPropertyModel)) {
            return false;
        }
        final XlsxExportPropertyModel other = (XlsxExportPropertyModel) o;
        return Intrinsics.areEqual(this.property, other.property) && this.selected == other.selected;
    }

    @Override
    public int hashCode() {
        // The same property hashes one higher when selected, e.g. a property hash of 10 gives 311
        // selected and 310 unselected.
        return this.property.hashCode() * 31 + (this.selected ? 1 : 0);
    }

    @Override
    public String toString() {
        return "XlsxExportPropertyModel(property=" + this.property + ", selected=" + this.selected + ')';
    }
}
