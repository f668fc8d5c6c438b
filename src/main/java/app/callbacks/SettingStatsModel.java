/*
 * Immutable value holding four counts for a stats row in settings: items, outfits, calendar
 * entries and ideas. Equality compares all four counts, and the hash folds them in that same
 * order.
 */
package app.callbacks;

import app.util.ItemOrderHelper;

public final class SettingStatsModel {
    public final String toString() {
        // toString lists the counts in the order item, outfit, calendar, idea;
        // ItemOrderHelper.appendInt adds the last count and the closing parenthesis.
        StringBuilder stringBuilder = ai.onnxruntime.a_2.l("SettingStatsModel(itemCount=");
        stringBuilder.append(this.itemCount);
        stringBuilder.append(", outfitCount=");
        stringBuilder.append(this.outfitCount);
        stringBuilder.append(", calendarCount=");
        stringBuilder.append(this.calendarCount);
        stringBuilder.append(", ideaCount=");
        return ItemOrderHelper.appendInt(stringBuilder, this.ideaCount, ')');
    }

    public SettingStatsModel(int n, int n2, int n3, int n4) {
        this.itemCount = n;
        this.outfitCount = n2;
        this.calendarCount = n3;
        this.ideaCount = n4;
    }

    public final boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof SettingStatsModel)) {
            return false;
        }
        SettingStatsModel settingStatsModel = (SettingStatsModel)object;
        if (this.itemCount != settingStatsModel.itemCount) {
            return false;
        }
        if (this.outfitCount != settingStatsModel.outfitCount) {
            return false;
        }
        if (this.calendarCount != settingStatsModel.calendarCount) {
            return false;
        }
        if (this.ideaCount != settingStatsModel.ideaCount) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Counts are folded with factor 31 in order: 1, 2, 3, 4 gives ((31+2)*31+3)*31+4 = 31810;
        // large counts wrap around silently in int arithmetic.
        return ((this.itemCount * 31 + this.outfitCount) * 31 + this.calendarCount) * 31 + this.ideaCount;
    }

    public final int calendarCount;
    public final int ideaCount;
    public final int itemCount;
    public final int outfitCount;
}
