package app.ui;

import app.util.ItemOrderHelper;
import kotlin.jvm.internal.Intrinsics;

/**
 * Legend entry compared by title and color.
 */
public final class LegendItemModel {

    public final String title;
    public final int color;

    @Override
    public final String toString() {
        return ItemOrderHelper.i(ai.onnxruntime.a_2.l("LegendItemModel(title=").append(this.title).append(", color="), this.color, ')');
    }

    public LegendItemModel(String title, int color) {
        Intrinsics.j(title, "title");
        this.title = title;
        this.color = color;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LegendItemModel)) {
            return false;
        }
        LegendItemModel the = (LegendItemModel)other;
        if (!Intrinsics.areEqual(this.title, the.title)) {
            return false;
        }
        if (this.color != the.color) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: equal titles with colors 1 and 2 give hashes that differ by 1.
        return this.title.hashCode() * 31 + this.color;
    }
}
