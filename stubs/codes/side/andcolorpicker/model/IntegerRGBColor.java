package codes.side.andcolorpicker.model;

/** Stand-in for andColorPicker's IntegerRGBColor (not served): red, green and blue 0..255. */
public class IntegerRGBColor extends IntegerColor {
    public IntegerRGBColor() {
        super(new int[]{0, 0, 0});
    }

    @Override
    public ColorKey F() {
        return ColorKey.RGB;
    }

    @Override
    public IntegerColor copy() {
        final IntegerRGBColor color = new IntegerRGBColor();
        System.arraycopy(values, 0, color.values, 0, values.length);
        return color;
    }
}
