package u1;

import codes.side.andcolorpicker.model.ColorKey;

/** Stand-in for andColorPicker's Color interface (not served), under its R8 name: F() = colorKey. */
public interface a_2 {
    ColorKey F();

    /** a_2 copies a colour (R8 name of the default-method helper a(color) = clone). */
    final class a_3 {
        private a_3() {
        }

        public static a_2 a(a_2 color) {
            return ((codes.side.andcolorpicker.model.IntegerColor) color).copy();
        }
    }
}
