/*
 * A drawable sticker that relays down, move and up touch events to the StickerActionListener
 * stored in listener. When none is set, it does nothing.
 */
package sticker.drawable;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.xiaopo.flying.sticker.StickerView;

public final class ListenedSticker extends DrawableSticker implements StickerActionListener {

    public StickerActionListener listener;
    public float touchX;
    public float touchY;
    public float handleSize = 30f;
    public int handleCount = 3;

    public ListenedSticker(Drawable drawable) {
        super(drawable);
    }

    @Override
    public final void onActionDown(StickerView stickerView, MotionEvent event) {
        // The field is copied to a local, so the null check and the call use the same reference
        // even if listener is reassigned in between. onActionMove and onActionUp do the same.
        StickerActionListener listener = this.listener;
        if (listener != null) {
            listener.onActionDown(stickerView, event);
        }
    }

    @Override
    public final void onActionMove(StickerView stickerView, MotionEvent event) {
        StickerActionListener listener = this.listener;
        if (listener != null) {
            listener.onActionMove(stickerView, event);
        }
    }

    @Override
    public final void onActionUp(StickerView stickerView, MotionEvent event) {
        StickerActionListener listener = this.listener;
        if (listener != null) {
            listener.onActionUp(stickerView, event);
        }
    }
}
