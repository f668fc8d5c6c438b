/*
 * Pairs a filter label with an int type code, with equals, hashCode and toString all based on both
 * fields.
 */
package app.ui;

import app.util.ItemOrderHelper;
import kotlin.jvm.internal.Intrinsics;

public final class FilterActionModel {

    public final String text;
    public final int type;

    @Override
    public final String toString() {
        return ItemOrderHelper.i(ai.onnxruntime.a_2.l("FilterActionModel(text=").append(this.text).append(", type="), this.type, ')');
    }

    /**
     * The only constructor fixes type at 0, so instances built here differ only by text.
     */
    public FilterActionModel(String text) {
        this.text = text;
        this.type = 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FilterActionModel)) {
            return false;
        }
        FilterActionModel the = (FilterActionModel)other;
        if (!Intrinsics.areEqual(this.text, the.text)) {
            return false;
        }
        if (this.type != the.type) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Requires a non-null text, because it is dereferenced here and the constructor does not
        // check it.
        return this.text.hashCode() * 31 + this.type;
    }
}
