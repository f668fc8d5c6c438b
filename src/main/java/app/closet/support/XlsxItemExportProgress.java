/*
 * Immutable progress snapshot for one closet: its name and counts of completed and total items,
 * compared and hashed by all three.
 */
package app.closet.support;

import kotlin.jvm.internal.Intrinsics;

public final class XlsxItemExportProgress {
    public final String closetName;
    public final int completedItems;
    public final int totalItems;

    public XlsxItemExportProgress(
            final String closetName,
            final int completedItems,
            final int totalItems
    ) {
        // Only closetName is checked; the counts are not bounded, so completedItems above
        // totalItems, or negative values, are accepted.
        Intrinsics.checkNotNullParameter(closetName, "closetName");
        this.closetName = closetName;
        this.completedItems = completedItems;
        this.totalItems = totalItems;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("XlsxItemExportProgress(closetName=");
        sb.append(this.closetName);
        sb.append(", completedItems=");
        sb.append(this.completedItems);
        sb.append(", totalItems=");
        sb.append(this.totalItems);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public int hashCode() {
        // A name hashing to 2 with 3 of 10 items done gives ((2*31)+3)*31+10 = 2025.
        return (((this.closetName.hashCode() * 31) + this.completedItems) * 31) + this.totalItems;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof XlsxItemExportProgress)) {
            return false;
        }
        final XlsxItemExportProgress xlsxItemExportProgress = (XlsxItemExportProgress) other;
        // Two snapshots with the same counts for different closets are unequal, because the name
        // is compared first.
        if (!Intrinsics.areEqual(this.closetName, xlsxItemExportProgress.closetName)) {
            return false;
        }
        if (this.completedItems != xlsxItemExportProgress.completedItems) {
            return false;
        }
        return this.totalItems == xlsxItemExportProgress.totalItems;
    }
}
