/*
 * Holds references to the option-editing screen's views, found elsewhere and passed in. The
 * constructor stores them as given, without lookups or null checks, and getRoot returns the
 * RelativeLayout root.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import codes.side.andcolorpicker.hsl.HSLColorPickerSeekBar;

/**
 * Binding of activity_edit_option. The caller finds the views and passes them to a constructor.
 */
public final class ActivityEditOptionBinding implements ViewBinding {
    /**
     * This is the only root in these bindings that is a RelativeLayout rather than a LinearLayout.
     */
    public final RelativeLayout rootView;
    public final ImageView closetOptionManualIcon;
    public final ImageView closetOptionOtherIcon;
    public final ImageView closetOptionSystemIcon;
    public final LinearLayout closetView;
    public final LinearLayout colorEditView;
    public final LinearLayout colorPicker;
    public final EditText colorTextView;
    /**
     * colorView is typed only as View, so it offers no widget-specific methods without a cast.
     */
    public final View colorView;
    public final ImageView coverView;
    /**
     * The hue, lightness and saturation bars share the HSLColorPickerSeekBar type, so the compiler
     * cannot catch two of them swapped in the constructor call.
     */
    public final HSLColorPickerSeekBar hueSeekBar;
    public final HSLColorPickerSeekBar lightnessSeekBar;
    public final LinearLayout manaulView;
    public final TextView otherClosetLabel;
    public final LinearLayout otherClosetView;
    public final HSLColorPickerSeekBar saturationSeekBar;
    public final ImageView syncIcon;
    public final LinearLayout syncView;
    public final LinearLayout systemView;
    public final EditText textView;
    public final ToolbarLayoutBinding toolbarLayout;

    /**
     * Parameters after rootView are in alphabetical order of their names. All are positional, so
     * arguments of one type, such as the two EditText fields or the several LinearLayout rows,
     * still compile if swapped and then wire the wrong view.
     */
    public ActivityEditOptionBinding(RelativeLayout rootView, ImageView closetOptionManualIcon, ImageView closetOptionOtherIcon, ImageView closetOptionSystemIcon, LinearLayout closetView, LinearLayout colorEditView, LinearLayout colorPicker, EditText colorTextView, View colorView, ImageView coverView, HSLColorPickerSeekBar hueSeekBar, HSLColorPickerSeekBar lightnessSeekBar, LinearLayout manaulView, TextView otherClosetLabel, LinearLayout otherClosetView, HSLColorPickerSeekBar saturationSeekBar, ImageView syncIcon, LinearLayout syncView, LinearLayout systemView, EditText textView, ToolbarLayoutBinding toolbarLayout) {
        this.rootView = rootView;
        this.closetOptionManualIcon = closetOptionManualIcon;
        this.closetOptionOtherIcon = closetOptionOtherIcon;
        this.closetOptionSystemIcon = closetOptionSystemIcon;
        this.closetView = closetView;
        this.colorEditView = colorEditView;
        this.colorPicker = colorPicker;
        this.colorTextView = colorTextView;
        this.colorView = colorView;
        this.coverView = coverView;
        this.hueSeekBar = hueSeekBar;
        this.lightnessSeekBar = lightnessSeekBar;
        this.manaulView = manaulView;
        this.otherClosetLabel = otherClosetLabel;
        this.otherClosetView = otherClosetView;
        this.saturationSeekBar = saturationSeekBar;
        this.syncIcon = syncIcon;
        this.syncView = syncView;
        this.systemView = systemView;
        this.textView = textView;
        this.toolbarLayout = toolbarLayout;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
