package codes.side.andcolorpicker.hsl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import codes.side.andcolorpicker.converter.ColorConverter;
import codes.side.andcolorpicker.model.ColorKey;
import codes.side.andcolorpicker.model.IntegerHSLColor;
import codes.side.andcolorpicker.view.picker.ColorSeekBar;
import q1.b_2;

/**
 * Stand-in for andColorPicker's HSLColorPickerSeekBar (not served): edits the hue, saturation or
 * lightness of an HSL colour over a track painted with that component's range. The component comes
 * from the layout's hslMode attribute when the app declares it (0 hue, 1 saturation, 2 lightness).
 */
public class HSLColorPickerSeekBar extends ColorSeekBar<IntegerHSLColor> {
    private static final int HUE = 0;
    private static final int SATURATION = 1;

    private final ColorConverter converter = b_2.a(ColorKey.HSL);
    private int mode;

    public HSLColorPickerSeekBar(Context context) {
        this(context, null);
    }

    public HSLColorPickerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        final int attr = context.getResources().getIdentifier("hslMode", "attr", context.getPackageName());
        if (attrs != null && attr != 0) {
            final TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
            mode = a.getInt(0, HUE);
            a.recycle();
        }
        initColor(new IntegerHSLColor());
    }

    @Override
    protected int maxValue() {
        return mode == HUE ? 360 : 100;
    }

    @Override
    protected int readComponent(IntegerHSLColor color) {
        return mode == HUE ? color.getIntH() : mode == SATURATION ? color.getIntS() : color.getIntL();
    }

    @Override
    protected void writeComponent(IntegerHSLColor color, int value) {
        if (mode == HUE) {
            color.setIntH(value);
        } else if (mode == SATURATION) {
            color.setIntS(value);
        } else {
            color.setIntL(value);
        }
    }

    @Override
    protected void refreshDrawable(IntegerHSLColor color) {
        final int[] stops = new int[mode == HUE ? 7 : mode == SATURATION ? 2 : 3];
        final IntegerHSLColor step = (IntegerHSLColor) color.copy();
        for (int n = 0; n < stops.length; n++) {
            writeComponent(step, maxValue() * n / (stops.length - 1));
            stops[n] = converter.b(step);
        }
        final GradientDrawable track = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, stops);
        track.setCornerRadius(getResources().getDisplayMetrics().density * 4);
        setProgressDrawable(track);
    }
}
