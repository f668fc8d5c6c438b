/*
 * Pairs a SortState with a mutable selected flag as a value object, and toString prints both
 * fields in data-class style.
 */
package app.options;

import app.model.SortState;
import kotlin.jvm.internal.Intrinsics;

/**
 * One sort order row of AlbumOrderOptions' sort mode with its checked state. Both fields count in equals and hashCode.
 */
public final class XlsxExportSortModel {
    public final SortState state;
    /**
     * Because selected feeds hashCode, only change it while the object is not held in a hash-based
     * collection.
     */
    public boolean selected;

    public XlsxExportSortModel(final SortState state, final boolean selected) {
        // Rejects a null state up front, so hashCode can call state.hashCode() without a null
        // check.
        Intrinsics.checkNotNullParameter(state, "state");
        this.state = state;
        this.selected = selected;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof XlsxExportSortModel)) {
            return false;
        }
        final XlsxExportSortModel other = (XlsxExportSortModel) o;
        return Intrinsics.areEqual(this.state, other.state) && this.selected == other.selected;
    }

    @Override
    public int hashCode() {
        // A state hash of 7 gives 218 when selected and 217 when not.
        return this.state.hashCode() * 31 + (this.selected ? 1 : 0);
    }

    @Override
    public String toString() {
        return "XlsxExportSortModel(state=" + this.state + ", selected=" + this.selected + ')';
    }
}
