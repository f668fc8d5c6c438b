/*
 * Returns the HSL converter for ColorKey.HSL and throws IllegalArgumentException for any other
 * key, unlike the real hub, which also serves converters for the library's other colour models.
 */
package q1;

import androidx.core.graphics.ColorUtils;

import codes.side.andcolorpicker.converter.ColorConverter;
import codes.side.andcolorpicker.model.ColorKey;
import codes.side.andcolorpicker.model.IntegerHSLColor;
import u1.a_2;

/** Stand-in for andColorPicker's ColorConverterHub (not served), under its R8 name: a(key) = the converter for a colour model. */
public final class b_2 {
    private static final ColorConverter HSL = new ColorConverter() {
        @Override
        public void a(a_2 color, int argb) {
            final float[] hsl = new float[3];
            ColorUtils.colorToHSL(argb, hsl);
            final IntegerHSLColor target = (IntegerHSLColor) color;
            target.setIntH(Math.round(hsl[0]) % 360);
            target.setIntS(Math.round(hsl[1] * 100));
            target.setIntL(Math.round(hsl[2] * 100));
        }

        @Override
        public int b(a_2 color) {
            final IntegerHSLColor source = (IntegerHSLColor) color;
            return ColorUtils.HSLToColor(new float[]{source.getIntH(), source.getIntS() / 100f, source.getIntL() / 100f});
        }
    };

    private b_2() {
    }

    public static ColorConverter a(ColorKey key) {
        if (key != ColorKey.HSL) {
            throw new IllegalArgumentException("No converter for " + key);
        }
        return HSL;
    }
}
