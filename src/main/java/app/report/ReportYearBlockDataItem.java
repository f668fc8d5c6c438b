/*
 * One month row of the yearly grid: a short month title, one ReportBlockStatus per day in calendar
 * order, and the number of days that had data. Equality and hashing cover all three fields.
 */
package app.report;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import tech.weldator.simplecloset.models.report.ReportBlockStatus;

/** @noinspection ALL*/
public final class ReportYearBlockDataItem {
    @NotNull public final String title;
    @NotNull public final List<ReportBlockStatus> blocks;
    public final int count;

    @NotNull
    @Override
    public String toString() {
        return "ReportYearBlockDataItem(title=" + this.title + ", blocks=" + this.blocks + ", count=" + this.count + ")";
    }

    @Override
    public int hashCode() {
        int result = this.title.hashCode();
        // List hashCode depends on element order, so two months with the same number of marked
        // days on different dates hash differently.
        result = result * 31 + this.blocks.hashCode();
        result = result * 31 + this.count;
        return result;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof ReportYearBlockDataItem) {
                ReportYearBlockDataItem item = (ReportYearBlockDataItem)other;
                // Lists compare element by element in order, so equal rows need the same status on
                // every day as well as the same title and count.
                if (Intrinsics.areEqual(this.title, item.title) && Intrinsics.areEqual(this.blocks, item.blocks) && this.count == item.count) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    public ReportYearBlockDataItem(@NotNull String title, @NotNull List<? extends ReportBlockStatus> blocks, int count) {
        this.title = title;
        // Keeps the caller's list itself, with no copy, so later changes to that list show through
        // this row.
        this.blocks = (List<ReportBlockStatus>) blocks;
        this.count = count;
    }
}
