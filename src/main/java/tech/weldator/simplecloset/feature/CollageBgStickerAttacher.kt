/*
 * Hands a sticker view and window rect to CollageActivity.attachSticker, which moves it into the
 * canvas.
 */
package tech.weldator.simplecloset.feature

import android.graphics.Rect
import com.xiaopo.flying.sticker.StickerView

class CollageBgStickerAttacher(private val activity: CollageActivity) : (StickerView, Rect) -> Unit {
    override fun invoke(stickerView: StickerView, rect: Rect) {
        CollageActivity.attachSticker(activity, stickerView, rect)
    }
}
