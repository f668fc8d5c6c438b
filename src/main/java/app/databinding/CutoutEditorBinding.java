/*
 * Holds, as public final fields, the views of an image cut-out editor screen: drawing and gesture
 * surfaces, eraser, zoom, sip, auto, undo, redo and reset controls with their labels and
 * containers, a seek bar and a loading overlay. A caller builds it by passing every view to the
 * constructor and then reads the fields directly; the class itself finds and inflates nothing.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.alexvasilkov.gestures.views.GestureFrameLayout;

import tech.weldator.simplecloset.vendors.cutout.DrawFrameLayout;
import tech.weldator.simplecloset.vendors.cutout.DrawView;

/**
 * Binding of activity_cut_out, one field a view id; toolbarLayout is the toolbar's own binding.
 */
public final class CutoutEditorBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView autoButton;
    public final LinearLayout autoView;
    public final DrawView drawView;
    public final DrawFrameLayout drawViewLayout;
    public final ImageView eraserButton;
    public final TextView eraserLabel;
    public final LinearLayout eraserView;
    public final GestureFrameLayout gestureView;
    public final FrameLayout loadingModal;
    public final ImageView redoButton;
    public final ImageView resetButton;
    public final SeekBar seekBar;
    public final TextView seekBarLabel;
    public final LinearLayout seekBarView;
    public final ImageView sipButton;
    public final TextView sipLabel;
    public final LinearLayout sipView;
    /**
     * Holds a nested binding object, not a View, so the toolbar's views are read through that
     * object.
     */
    public final ToolbarActionsBinding toolbarLayout;
    public final ImageView undoButton;
    public final ImageView zoomButton;
    public final TextView zoomLabel;
    public final LinearLayout zoomView;

    /**
     * Takes 23 arguments by position with no null checks. Several share a type, such as the seven
     * ImageViews, so swapping two of them compiles and only shows up as wrong behaviour at run
     * time.
     */
    public CutoutEditorBinding(LinearLayout rootView,
            ImageView autoButton, LinearLayout autoView, DrawView drawView, DrawFrameLayout drawViewLayout,
            ImageView eraserButton, TextView eraserLabel, LinearLayout eraserView, GestureFrameLayout gestureView,
            FrameLayout loadingModal, ImageView redoButton, ImageView resetButton, SeekBar seekBar,
            TextView seekBarLabel, LinearLayout seekBarView, ImageView sipButton, TextView sipLabel,
            LinearLayout sipView, ToolbarActionsBinding toolbarLayout, ImageView undoButton, ImageView zoomButton,
            TextView zoomLabel, LinearLayout zoomView) {
        this.rootView = rootView;
        this.autoButton = autoButton;
        this.autoView = autoView;
        this.drawView = drawView;
        this.drawViewLayout = drawViewLayout;
        this.eraserButton = eraserButton;
        this.eraserLabel = eraserLabel;
        this.eraserView = eraserView;
        this.gestureView = gestureView;
        this.loadingModal = loadingModal;
        this.redoButton = redoButton;
        this.resetButton = resetButton;
        this.seekBar = seekBar;
        this.seekBarLabel = seekBarLabel;
        this.seekBarView = seekBarView;
        this.sipButton = sipButton;
        this.sipLabel = sipLabel;
        this.sipView = sipView;
        this.toolbarLayout = toolbarLayout;
        this.undoButton = undoButton;
        this.zoomButton = zoomButton;
        this.zoomLabel = zoomLabel;
        this.zoomView = zoomView;
    }

    /**
     * Returns the LinearLayout root widened to View, so callers that need LinearLayout methods
     * read rootView instead.
     */
    @Override
    public final View getRoot() {
        return rootView;
    }
}
