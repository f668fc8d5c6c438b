/*
 * Pairs a category with a fixed selected flag for a choice list. Equality and hashing cover both
 * fields, so the same category checked and unchecked are two different values.
 */
package app.options;

import kotlin.jvm.internal.Intrinsics;
import app.model2.Category;

public final class ClosetExportItem {

    public final Category closet;
    public final boolean selected;

    public ClosetExportItem(Category closet, boolean selected) {
        this.closet = closet;
        this.selected = selected;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ClosetExportItem)) {
            return false;
        }
        ClosetExportItem other = (ClosetExportItem) obj;
        // Intrinsics.areEqual treats two null categories as equal and otherwise uses the
        // category's own equals.
        if (!Intrinsics.areEqual(this.closet, other.closet)) {
            return false;
        }
        return this.selected == other.selected;
    }

    @Override
    public final int hashCode() {
        // The result is the category hash times 31, plus 1 when selected. A category hash of 10
        // gives 311 when selected and 310 when not.
        int result = this.closet.hashCode() * 31;
        int selectedHash = this.selected ? 1 : 0;
        return result + selectedHash;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("XlsxExportClosetModel(closet=");
        stringBuilder.append(this.closet);
        stringBuilder.append(", selected=");
        stringBuilder.append(this.selected);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}
