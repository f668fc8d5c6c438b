package codes.side.andcolorpicker.model;

/** Stand-in for andColorPicker's IntegerHSLColor (not served): hue 0..360, saturation and lightness 0..100. */
public class IntegerHSLColor extends IntegerColor {
    public IntegerHSLColor() {
        // The library's start colour: a full red.
        super(new int[]{0, 100, 50});
    }

    public int getIntH() {
        return values[0];
    }

    public void setIntH(int value) {
        values[0] = value;
    }

    public int getIntS() {
        return values[1];
    }

    public void setIntS(int value) {
        values[1] = value;
    }

    public int getIntL() {
        return values[2];
    }

    public void setIntL(int value) {
        values[2] = value;
    }

    @Override
    public ColorKey F() {
        return ColorKey.HSL;
    }

    @Override
    public IntegerColor copy() {
        final IntegerHSLColor color = new IntegerHSLColor();
        System.arraycopy(values, 0, color.values, 0, values.length);
        return color;
    }
}
