/*
 * Pairs a closet Category with a mutable selected flag as a value object. Equality, hashing and
 * the text form all cover both fields, so two models with the same closet but different selection
 * are not equal.
 */
package app.options;

import app.model2.Category;
import kotlin.jvm.internal.Intrinsics;

public final class ClosetModel {
    public final Category closet;
    /**
     * Part of equals and hashCode, so changing it while the object sits in a hash-based set or
     * serves as a map key leaves it filed under its old hash.
     */
    public boolean selected;

    public ClosetModel(final Category closet, final boolean selected) {
        Intrinsics.checkNotNullParameter(closet, "closet");
        this.closet = closet;
        this.selected = selected;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ClosetModel)) {
            return false;
        }
        final ClosetModel closetModel = (ClosetModel) o;
        if (!Intrinsics.areEqual(this.closet, closetModel.closet)) {
            return false;
        }
        if (this.selected != closetModel.selected) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int i2;
        final int hashCode = this.closet.hashCode();
        final boolean selected = this.selected;
        if (selected) {
            i2 = 1;
        }
        else {
            i2 = 0;
        }
        // Combines the closet hash with 1 or 0: a closet hash of 10 gives 311 when selected and
        // 310 when not.
        return hashCode * 31 + i2;
    }

    @Override
    public String toString() {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ClosetModel(closet=");
        stringBuilder.append(this.closet);
        stringBuilder.append(", selected=");
        stringBuilder.append(this.selected);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}
