/*
 * Immutable value holding a package's name, note, owning closet id and three lists of image names,
 * with field-wise equality, hashing and a readable toString.
 */
package app.closet.support;

import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class PackageSnapshotData {
    public final String name;
    public final List<String> itemImageNames;
    public final List<String> outfitImageNames;
    public final List<String> noteImageNames;
    public final String note;
    public final int closetId;

    public PackageSnapshotData(final String name, final List<String> itemImageNames, final List<String> outfitImageNames, final List<String> noteImageNames, final String note, final int closetId) {
        // Only name is checked for null; the three lists and the note may be null.
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.itemImageNames = itemImageNames;
        this.outfitImageNames = outfitImageNames;
        this.noteImageNames = noteImageNames;
        this.note = note;
        this.closetId = closetId;
    }

    @Override
    public String toString() {
        // Output looks like PackageSnapshotData(name=..., itemImageNames=[...], ...,
        // closetId=...), and a null field prints as "null".
        final StringBuilder sb = new StringBuilder();
        sb.append("PackageSnapshotData(name=");
        sb.append(this.name);
        sb.append(", itemImageNames=");
        sb.append(this.itemImageNames);
        sb.append(", outfitImageNames=");
        sb.append(this.outfitImageNames);
        sb.append(", noteImageNames=");
        sb.append(this.noteImageNames);
        sb.append(", note=");
        sb.append(this.note);
        sb.append(", closetId=");
        sb.append(this.closetId);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public int hashCode() {
        // hashCode treats a null list or note as 0;
        // equals compares them null-safely.
        int result = this.name.hashCode();
        // Each field is folded in with the multiply-by-31 chain, with closetId added last: if
        // every other component hashes to 0 and closetId is 7, the result is 7.
        result = (((((result * 31) + Objects.hashCode(this.itemImageNames)) * 31 + Objects.hashCode(this.outfitImageNames)) * 31 + Objects.hashCode(this.noteImageNames)) * 31 + Objects.hashCode(this.note)) * 31;
        result += this.closetId;
        return result;
    }

    @Override
    public boolean equals(final Object other) {
        // Fields are compared in declaration order, the lists by List.equals (same elements in the
        // same order) and closetId by value.
        if (this == other) {
            return true;
        }
        if (!(other instanceof PackageSnapshotData)) {
            return false;
        }
        final PackageSnapshotData packageSnapshotData = (PackageSnapshotData) other;
        if (!Intrinsics.areEqual(this.name, packageSnapshotData.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.itemImageNames, packageSnapshotData.itemImageNames)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.outfitImageNames, packageSnapshotData.outfitImageNames)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.noteImageNames, packageSnapshotData.noteImageNames)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.note, packageSnapshotData.note)) {
            return false;
        }
        if (this.closetId != packageSnapshotData.closetId) {
            return false;
        }
        return true;
    }
}
