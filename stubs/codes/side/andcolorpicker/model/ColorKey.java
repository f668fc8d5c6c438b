package codes.side.andcolorpicker.model;

/** Stand-in for andColorPicker's ColorKey (not served): which model a colour is in. */
public enum ColorKey {
    HSL, RGB, CMYK
}
