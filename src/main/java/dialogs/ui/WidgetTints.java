/*
 * Static helpers that tint a CheckBox's button and an EditText's background with one accent
 * colour. Inactive states fall back to the theme's colorControlNormal or a disabled colour. The
 * EditText helper also recolours the text cursor by writing private TextView and editor fields
 * through reflection.
 */
package dialogs.ui;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import java.lang.reflect.Field;
import com.afollestad.materialdialogs.util.DialogUtils;
import androidx.core.content.ContextCompat;

public final class WidgetTints {
    public static void tintCheckBox(CheckBox cb, int color) {
        int inactiveColor = DialogUtils.getDisabledColor(cb.getContext());
        // ColorStateList uses the first spec that matches, and each row pairs with the colour at
        // the same index in colors. Enabled and unchecked gets the theme's normal colour, enabled
        // and checked gets color, and both disabled rows get the disabled colour.
        int[][] states = new int[][]{new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}};
        int[] colors = new int[]{DialogUtils.resolveColor(cb.getContext(), androidx.appcompat.R.attr.colorControlNormal, 0), color, inactiveColor, inactiveColor};
        android.content.res.ColorStateList sl = new android.content.res.ColorStateList(states, colors);
        cb.setButtonTintList(sl);
    }

    public static void tintEditText(EditText et, int color) {
        // Row order matters because the empty last spec matches any state, so it must come after
        // the disabled and idle rows. The result is the accent colour only while the field is
        // enabled and also pressed or focused.
        ColorStateList editTextColorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{-android.R.attr.state_pressed, -android.R.attr.state_focused},
                        new int[]{}
                },
                new int[]{
                        DialogUtils.resolveColor(et.getContext(), androidx.appcompat.R.attr.colorControlNormal, 0),
                        DialogUtils.resolveColor(et.getContext(), androidx.appcompat.R.attr.colorControlNormal, 0),
                        color
                });
        // AppCompatEditText takes its tint through the support setter; any other EditText uses the
        // framework setter.
        if (et instanceof AppCompatEditText) {
            ((AppCompatEditText) et).setSupportBackgroundTintList(editTextColorStateList);
        } else {
            et.setBackgroundTintList(editTextColorStateList);
        }
        // workaround for the cursor
        try {
            // Reads the cursor drawable resource id stored on the TextView, then the editor object
            // held in mEditor. That editor's mCursorDrawable field receives the tinted drawables.
            Field mCursorDrawableRes = TextView.class
                    .getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            int currentCursorRes = mCursorDrawableRes.getInt(et);
            Field mEditor = TextView.class.getDeclaredField("mEditor");
            mEditor.setAccessible(true);
            Object editor = mEditor.get(et);
            Field mCursorDrawable = editor.getClass()
                    .getDeclaredField("mCursorDrawable");
            mCursorDrawable.setAccessible(true);
            // Two separate drawables are loaded from the same resource and each is tinted with
            // SRC_IN. SRC_IN replaces their colour with color while keeping their alpha.
            Drawable[] array = new Drawable[2];
            array[0] = ContextCompat.getDrawable(et.getContext(), currentCursorRes);
            array[1] = ContextCompat.getDrawable(et.getContext(), currentCursorRes);
            array[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            array[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            mCursorDrawable.set(editor, array);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
