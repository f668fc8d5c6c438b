package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.alexvasilkov.gestures.views.GestureFrameLayout;

import databinding.ToolbarLayoutBinding;

import tech.weldator.simplecloset.vendors.cutout.DrawFrameLayout;
import tech.weldator.simplecloset.vendors.cutout.DrawView;

/**
 * Single-layout binding. toolbar holds a ToolbarLayoutBinding, unlike the ToolbarBarButtonsBinding
 * used by other pages.
 */
public final class CutoutEditorBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView image;
    public final LinearLayout bottomLinearLayout;
    public final DrawView canvas;
    public final DrawFrameLayout canvasLayout;
    public final ImageView selectColorIcon;
    public final TextView selectColorTxt;
    public final LinearLayout dialogLinearLayout;
    public final GestureFrameLayout wandPointer;
    public final FrameLayout layout;
    public final ImageView redo;
    public final ImageView undo;
    public final SeekBar seekBar;
    public final TextView seekBarTxt;
    public final LinearLayout layTopToolBox;
    public final ImageView wand;
    public final TextView wandTxt;
    public final LinearLayout wandSwitcher;
    public final ToolbarLayoutBinding toolbar;
    public final ImageView undoIcon;
    public final ImageView redoIcon;
    public final TextView undoRedoTxt;
    public final LinearLayout subSelection2;

    /**
     * Arguments map onto fields by position. Neighbouring same-typed parameters, such as redo and
     * undo or undoIcon and redoIcon, compile when swapped but bind the wrong icons. The order also
     * differs between the two pairs.
     */
    public CutoutEditorBinding(LinearLayout rootView, ImageView image, LinearLayout bottomLinearLayout,
            DrawView canvas, DrawFrameLayout canvasLayout, ImageView selectColorIcon, TextView selectColorTxt,
            LinearLayout dialogLinearLayout, GestureFrameLayout wandPointer, FrameLayout layout, ImageView redo,
            ImageView undo, SeekBar seekBar, TextView seekBarTxt, LinearLayout layTopToolBox, ImageView wand,
            TextView wandTxt, LinearLayout wandSwitcher, ToolbarLayoutBinding toolbar, ImageView undoIcon,
            ImageView redoIcon, TextView undoRedoTxt, LinearLayout subSelection2) {
        this.rootView = rootView;
        this.image = image;
        this.bottomLinearLayout = bottomLinearLayout;
        this.canvas = canvas;
        this.canvasLayout = canvasLayout;
        this.selectColorIcon = selectColorIcon;
        this.selectColorTxt = selectColorTxt;
        this.dialogLinearLayout = dialogLinearLayout;
        this.wandPointer = wandPointer;
        this.layout = layout;
        this.redo = redo;
        this.undo = undo;
        this.seekBar = seekBar;
        this.seekBarTxt = seekBarTxt;
        this.layTopToolBox = layTopToolBox;
        this.wand = wand;
        this.wandTxt = wandTxt;
        this.wandSwitcher = wandSwitcher;
        this.toolbar = toolbar;
        this.undoIcon = undoIcon;
        this.redoIcon = redoIcon;
        this.undoRedoTxt = undoRedoTxt;
        this.subSelection2 = subSelection2;
    }

    @Override
    public final View getRoot() {
        // Always returns the root given to the constructor.
        return rootView;
    }
}
