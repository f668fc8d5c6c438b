/*
 * Holds a ColorTag together with a mutable selected flag; both fields take part in equals,
 * hashCode and toString, and the constructor rejects a null color.
 */
package app.options;

import app.model2.ColorTag;
import kotlin.jvm.internal.Intrinsics;

public final class ColorModel {
    public final ColorTag color;
    /**
     * Mutable and hashed, so flipping it changes the object's hash; update it only while the
     * object is outside any hashed collection.
     */
    public boolean selected;

    public ColorModel(final ColorTag color, final boolean selected) {
        Intrinsics.checkNotNullParameter(color, "color");
        this.color = color;
        this.selected = selected;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ColorModel)) {
            return false;
        }
        final ColorModel colorModel = (ColorModel) o;
        if (!Intrinsics.areEqual(this.color, colorModel.color)) {
            return false;
        }
        if (this.selected != colorModel.selected) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int i2;
        final int hashCode = this.color.hashCode();
        final boolean selected = this.selected;
        if (selected) {
            i2 = 1;
        }
        else {
            i2 = 0;
        }
        // A color hash of 2 gives 62 when unselected and 63 when selected; the flag moves the
        // result by at most one.
        return hashCode * 31 + i2;
    }

    @Override
    public String toString() {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ColorModel(color=");
        stringBuilder.append(this.color);
        stringBuilder.append(", selected=");
        stringBuilder.append(this.selected);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}
