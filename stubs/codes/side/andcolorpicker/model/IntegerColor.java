package codes.side.andcolorpicker.model;

import java.util.Arrays;

import u1.a_2;

/** Stand-in for andColorPicker's IntegerColor (not served): a colour kept as integer components. */
public abstract class IntegerColor implements a_2 {
    protected final int[] values;

    protected IntegerColor(int[] values) {
        this.values = values;
    }

    /** A new colour of the same kind with the same components. */
    public abstract IntegerColor copy();

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && Arrays.equals(values, ((IntegerColor) other).values);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values);
    }
}
