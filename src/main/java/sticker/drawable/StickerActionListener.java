/*
 * Callback contract for the three touch phases on a sticker, each given the StickerView and the
 * MotionEvent.
 */
package sticker.drawable;

import android.view.MotionEvent;

import com.xiaopo.flying.sticker.StickerView;

public interface StickerActionListener {

    void onActionDown(StickerView stickerView, MotionEvent motionEvent);

    void onActionMove(StickerView stickerView, MotionEvent motionEvent);

    void onActionUp(StickerView stickerView, MotionEvent motionEvent);
}
