package r1;

import java.util.ArrayList;
import java.util.List;

import codes.side.andcolorpicker.view.picker.ColorSeekBar;

/**
 * Stand-in for andColorPicker's PickerGroup (not served), under its R8 name: keeps its pickers (b)
 * on one colour and passes their events to its listeners (c). i(picker) = registerPicker.
 */
public final class a_2<C extends u1.a_2> implements ColorSeekBar.a_2<ColorSeekBar<C>, C> {
    public final List<ColorSeekBar<C>> b = new ArrayList<>();
    public final List<ColorSeekBar.a_2<ColorSeekBar<C>, C>> c = new ArrayList<>();
    private boolean syncing;

    /** registerPicker. */
    public void i(ColorSeekBar<C> picker) {
        b.add(picker);
        picker.addListener(this);
    }

    /** A picker's colour changed: the others take it, then the listeners hear of it once. */
    @Override
    public void b(ColorSeekBar<C> picker, C color, int value) {
        if (syncing) {
            return;
        }
        syncing = true;
        for (ColorSeekBar<C> other : b) {
            if (other != picker) {
                other.setPickedColor(color);
            }
        }
        syncing = false;
        for (ColorSeekBar.a_2<ColorSeekBar<C>, C> listener : new ArrayList<>(c)) {
            listener.b(picker, color, value);
        }
    }

    @Override
    public void d(ColorSeekBar<C> picker, C color, int value, boolean fromUser) {
        for (ColorSeekBar.a_2<ColorSeekBar<C>, C> listener : new ArrayList<>(c)) {
            listener.d(picker, color, value, fromUser);
        }
    }
}
