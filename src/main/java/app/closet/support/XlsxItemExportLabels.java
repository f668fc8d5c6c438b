/*
 * Immutable set of display strings: a title for each ItemDetailProperty plus three standalone
 * labels, compared and hashed field by field.
 */
package app.closet.support;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.models.ItemDetailProperty;

public final class XlsxItemExportLabels {
    public final Map<ItemDetailProperty, String> propertyTitles;
    public final String daysOwned;
    public final String wearDays;
    public final String costPerWear;

    public XlsxItemExportLabels(
            final Map<ItemDetailProperty, String> propertyTitles,
            final String daysOwned,
            final String wearDays,
            final String costPerWear
    ) {
        // No null checks run here, yet hashCode calls hashCode on every field directly, so all
        // four must be non-null for hashing; equals compares null-safely.
        this.propertyTitles = propertyTitles;
        this.daysOwned = daysOwned;
        this.wearDays = wearDays;
        this.costPerWear = costPerWear;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("XlsxItemExportLabels(propertyTitles=");
        sb.append(this.propertyTitles);
        sb.append(", daysOwned=");
        sb.append(this.daysOwned);
        sb.append(", wearDays=");
        sb.append(this.wearDays);
        sb.append(", costPerWear=");
        sb.append(this.costPerWear);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public int hashCode() {
        int result = this.propertyTitles.hashCode();
        // With all four field hashes equal to 1, the chain gives ((1*31+1)*31+1)*31+1 = 30784.
        result = ((((result * 31) + this.daysOwned.hashCode()) * 31) + this.wearDays.hashCode()) * 31;
        result += this.costPerWear.hashCode();
        return result;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof XlsxItemExportLabels)) {
            return false;
        }
        final XlsxItemExportLabels xlsxItemExportLabels = (XlsxItemExportLabels) other;
        // propertyTitles is compared with Map.equals, so two maps with the same entries match
        // regardless of insertion order.
        if (!Intrinsics.areEqual(this.propertyTitles, xlsxItemExportLabels.propertyTitles)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.daysOwned, xlsxItemExportLabels.daysOwned)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.wearDays, xlsxItemExportLabels.wearDays)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.costPerWear, xlsxItemExportLabels.costPerWear)) {
            return false;
        }
        return true;
    }
}
