package codes.side.andcolorpicker.model;

/** Stand-in for andColorPicker's IntegerCMYKColor (not served): cyan, magenta, yellow and black 0..100. */
public class IntegerCMYKColor extends IntegerColor {
    public IntegerCMYKColor() {
        super(new int[]{0, 0, 0, 0});
    }

    @Override
    public ColorKey F() {
        return ColorKey.CMYK;
    }

    @Override
    public IntegerColor copy() {
        final IntegerCMYKColor color = new IntegerCMYKColor();
        System.arraycopy(values, 0, color.values, 0, values.length);
        return color;
    }
}
