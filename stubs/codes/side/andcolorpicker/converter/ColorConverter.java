package codes.side.andcolorpicker.converter;

import u1.a_2;

/** Stand-in for andColorPicker's ColorConverter (not served): a(color, argb) = setFromColorInt, b(color) = toColorInt. */
public interface ColorConverter {
    void a(a_2 color, int argb);

    int b(a_2 color);
}
