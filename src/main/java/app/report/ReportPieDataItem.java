/*
 * Holds one pie-chart slice: a float value, a required title and an optional legend. Its equals
 * and hashCode compare all three fields by value.
 */
package app.report;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** @noinspection ALL*/
public final class ReportPieDataItem {
    @NotNull public final String title;
    public final float value;
    @Nullable public final String legend;

    @NotNull
    @Override
    public String toString() {
        return "ReportPieDataItem(value=" + this.value + ", title=" + this.title + ", legend=" + this.legend + ")";
    }

    @Override
    public int hashCode() {
        // Starts from the float's bit pattern to match equals, which uses Float.compare, so 0.0f
        // and -0.0f differ and NaN equals NaN.
        int result = Float.floatToIntBits(this.value);
        result = result * 31 + this.title.hashCode();
        result = result * 31 + (this.legend == null ? 0 : this.legend.hashCode());
        return result;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof ReportPieDataItem) {
                ReportPieDataItem item = (ReportPieDataItem)other;
                if (Float.compare(this.value, item.value) == 0 && Intrinsics.areEqual(this.title, item.title) && Intrinsics.areEqual(this.legend, item.legend)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    public ReportPieDataItem(float value, @NotNull String title, @Nullable String legend) {
        // Rejects a null title at construction, since hashCode calls title.hashCode with no null
        // check.
        Intrinsics.checkNotNullParameter(title, "title");

        this.value = value;
        this.title = title;
        this.legend = legend;
    }
}
