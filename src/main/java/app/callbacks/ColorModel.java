/*
 * Immutable value pairing a ColorTag with a selected flag. Two entries compare equal only when
 * both the color and its selection state match.
 */
package app.callbacks;

import java.util.Objects;

import app.model2.ColorTag;

public final class ColorModel {
    public final ColorTag color;
    public final boolean selected;

    public ColorModel(ColorTag color, boolean selected) {
        super();
        this.color = color;
        this.selected = selected;
    }

    @Override
    public final boolean equals(Object a) {
        if(this == a) {
            return true;
        }

        if(!(a instanceof ColorModel)) {
            return false;
        }

        ColorModel other = (ColorModel)a;
        if(!Objects.equals(this.color, other.color)) {
            return false;
        } else {
            return this.selected == other.selected;
        }
    }

    @Override
    public final int hashCode() {
        // color must be non-null for hashCode. The flag adds 1 when selected, so the selected and
        // unselected models of the same color differ by exactly 1.
        int colorHash = this.color.hashCode();
        int selectedValue = this.selected ? 1 : 0;
        if(selectedValue != 0) {
            selectedValue = 1;
        }

        return colorHash * 31 + selectedValue;
    }

    @Override
    public final String toString() {
        return "ColorModel(color=" + this.color + ", selected=" + this.selected + ')';
    }
}
