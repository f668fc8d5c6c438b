package codes.side.andcolorpicker.view.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

import codes.side.andcolorpicker.model.IntegerColor;

/**
 * Stand-in for andColorPicker's ColorSeekBar (not served): a seek bar that edits one component of
 * its picked colour and tells its listeners (a_2, the R8 name of OnColorPickListener) when the
 * colour changes (b) and while the user drags (d).
 */
public abstract class ColorSeekBar<C extends u1.a_2> extends SeekBar {
    private final List<a_2<ColorSeekBar<C>, C>> listeners = new ArrayList<>();
    private C pickedColor;
    private boolean updating;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (updating || !fromUser) {
                    return;
                }
                writeComponent(pickedColor, progress);
                colorChanged();
                for (a_2<ColorSeekBar<C>, C> listener : new ArrayList<>(listeners)) {
                    listener.d(ColorSeekBar.this, pickedColor, progress, true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /** Sets the start colour; subclasses call it once they can draw. */
    protected void initColor(C color) {
        pickedColor = color;
        updating = true;
        setMax(maxValue());
        setProgress(readComponent(color));
        updating = false;
        refreshDrawable(color);
    }

    public C getPickedColor() {
        return pickedColor;
    }

    /** Takes a copy of the colour, moves the thumb to its component and tells the listeners. */
    @SuppressWarnings("unchecked")
    public void setPickedColor(C color) {
        if (color.equals(pickedColor)) {
            return;
        }
        pickedColor = (C) ((IntegerColor) color).copy();
        updating = true;
        setProgress(readComponent(pickedColor));
        updating = false;
        colorChanged();
    }

    public void addListener(a_2<ColorSeekBar<C>, C> listener) {
        listeners.add(listener);
    }

    private void colorChanged() {
        refreshDrawable(pickedColor);
        for (a_2<ColorSeekBar<C>, C> listener : new ArrayList<>(listeners)) {
            listener.b(this, pickedColor, getProgress());
        }
    }

    protected abstract int maxValue();

    protected abstract int readComponent(C color);

    protected abstract void writeComponent(C color, int value);

    /** Paints the track for the colour. */
    protected abstract void refreshDrawable(C color);

    /** OnColorPickListener: b = onColorChanged, d = onColorPicking. */
    public interface a_2<S extends ColorSeekBar<C>, C extends u1.a_2> {
        void b(S picker, C color, int value);

        void d(S picker, C color, int value, boolean fromUser);
    }
}
