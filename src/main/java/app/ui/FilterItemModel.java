/*
 * Describes one choice in a filter list: the object it stands for, its shown name, whether it is
 * selected and an optional colour string. It is an immutable value type whose equals, hashCode and
 * toString all cover the four fields. Two models for the same target that differ only in selection
 * are therefore unequal and hash differently.
 */
package app.ui;

import app.util.StorageHelpers;
import kotlin.jvm.internal.Intrinsics;

public final class FilterItemModel {

    public final Object target;
    public final String name;
    public final boolean selected;
    public final String color;

    /**
     * Mask form: when mask has the 4 bit set, the selected argument is ignored and false is used;
     * color is always null. For example, mask 4 with selected true gives an unselected item.
     */
    public FilterItemModel(Object target, String name, boolean selected, int mask) {
        this(target, name, (mask & 4) != 0 ? false : selected, null);
    }

    @Override
    public final int hashCode() {
        // Passes name, target's hash times 31, and 31 to hashScaled. It then adds 1 when selected,
        // multiplies by 31 and adds color's hash, or 0 for a null color.
        int result = StorageHelpers.INSTANCE.hashScaled(this.name, this.target.hashCode() * 31, 31);
        int selectedHash = this.selected ? 1 : 0;
        if (selectedHash != 0) {
            selectedHash = 1;
        }
        String colorValue = this.color;
        if (colorValue != null) {
            return (result + selectedHash) * 31 + colorValue.hashCode();
        }
        return (result + selectedHash) * 31 + 0;
    }

    @Override
    public final String toString() {
        return ai.onnxruntime.a_2.l("FilterItemModel(target=").append(this.target).append(", name=").append(this.name).append(", selected=").append(this.selected).append(", color=").append((Object)this.color).append(')').toString();
    }

    /** Without a color, as the filter sections build most of their choices. */
    public FilterItemModel(Object target, String name, boolean selected) {
        this(target, name, selected, (String) null);
    }

    /**
     * Main constructor: target and name must be non-null, while color may be null.
     */
    public FilterItemModel(Object target, String name, boolean selected, String color) {
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(name, "name");
        this.target = target;
        this.name = name;
        this.selected = selected;
        this.color = color;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FilterItemModel)) {
            return false;
        }
        FilterItemModel the = (FilterItemModel)other;
        if (!Intrinsics.areEqual(this.target, the.target)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, the.name)) {
            return false;
        }
        if (this.selected != the.selected) {
            return false;
        }
        if (!Intrinsics.areEqual(this.color, the.color)) {
            return false;
        }
        return true;
    }
}
