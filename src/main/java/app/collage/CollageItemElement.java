/*
 * A collage element drawn from an Item2 rather than a Photo or Uri: render loads the bitmap stored
 * under the item's barcode at the screen's pixel width, passes it through DateUtils.trimmed only
 * when DateUtils.isTrimmable accepts it, and mirrors it as the parent does. keepOriginal is copied
 * but not read by this render, and bitmap2 is not set.
 */
package app.collage;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import dates.DateUtils;
import app.model2.Item2;

import tech.weldator.simplecloset.models.collage.CollageElementType;
import tech.weldator.simplecloset.utils.ImageManager;
import kotlin.jvm.internal.Intrinsics;

public final class CollageItemElement extends CollageImageElement {
    public final Item2 item;
    public CollageElementType elementType;

    public CollageItemElement(Item2 item) {
        super();
        // Throws for a null item, so item is never null once construction succeeds.
        Intrinsics.checkNotNullParameter(item, "item");
        this.item = item;
        this.elementType = CollageElementType.Item;
    }

    @Override
    public final Bitmap render() {
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        Bitmap bitmap = ImageManager.INSTANCE.loadBitmap(this.item.getBarcode(), null, screenWidth, null);
        boolean trim = false;
        if (bitmap != null && DateUtils.isTrimmable(bitmap)) {
            trim = true;
        }
        if (trim) {
            bitmap = DateUtils.trimmed(bitmap);
        }
        if (this.mirrored && bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postScale(-1.0f, 1.0f, ((float) bitmap.getWidth()) / 2.0f, ((float) bitmap.getHeight()) / 2.0f);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    @Override
    public final CollageElementType getType() {
        return this.elementType;
    }

    @Override
    public final CollageElement copy() {
        // The copy shares the same Item2 object; source and uri are not carried over, since this
        // render does not read them.
        CollageItemElement element = new CollageItemElement(this.item);
        element.ratio = this.ratio;
        String borderColor = this.borderColor;
        // Throws if borderColor or shadowColor is null, so copy fails rather than carrying a null
        // color.
        Intrinsics.checkNotNullParameter(borderColor, "<set-?>");
        element.borderColor = borderColor;
        element.depth = this.depth;
        String shadowColor = this.shadowColor;
        Intrinsics.checkNotNullParameter(shadowColor, "<set-?>");
        element.shadowColor = shadowColor;
        element.keepOriginal = this.keepOriginal;
        element.mirrored = mirrored;
        return element;
    }
}
