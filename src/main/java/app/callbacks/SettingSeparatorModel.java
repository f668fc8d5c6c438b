/*
 * Immutable value for a settings separator whose height is always 12 when built with the
 * no-argument constructor.
 */
package app.callbacks;

import app.util.ItemOrderHelper;

public final class SettingSeparatorModel {
    public final String toString() {
        return ItemOrderHelper.appendInt(ai.onnxruntime.a_2.l("SettingSeparatorModel(height="), this.height, ')');
    }

    public SettingSeparatorModel() {
        this.height = 12;
    }

    public final boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof SettingSeparatorModel)) {
            return false;
        }
        SettingSeparatorModel settingSeparatorModel = (SettingSeparatorModel)object;
        if (this.height != settingSeparatorModel.height) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The height itself is the hash, so the default separator hashes to 12.
        return this.height;
    }

    public final int height;
}
