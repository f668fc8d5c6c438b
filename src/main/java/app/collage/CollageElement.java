/*
 * Base collage element: toSticker calls render, keeps the result in bitmap, wraps it in a
 * BitmapDrawable built with the app context's resources and returns a DrawableSticker with this
 * element stored on it. Here render yields null and copy returns a fresh element without bitmap or
 * mirrored, so subclasses override both.
 */
package app.collage;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import sticker.drawable.DrawableSticker;

import tech.weldator.simplecloset.models.collage.CollageElementType;
import tech.weldator.simplecloset.utils.GlobalKt;

public class CollageElement {
    public Bitmap bitmap = null;
    public boolean mirrored = false;
    public CollageElementType type = CollageElementType.Undefined;

    public final com.xiaopo.flying.sticker.a_2 toSticker() {
        this.bitmap = render();
        BitmapDrawable drawable = new BitmapDrawable(GlobalKt.getAppContext().getResources(), this.bitmap);
        com.xiaopo.flying.sticker.a_2 imageSticker = new DrawableSticker(drawable);
        imageSticker.a = this;
        return imageSticker;
    }

    public Bitmap render() {
        return null;
    }

    public CollageElement copy() {
        return new CollageElement();
    }

    public CollageElementType getType() {
        return this.type;
    }
}
