/*
 * A collage image taken either from a Photo record or from a Uri, with the Photo used when both
 * are set. render loads the bitmap, keeps the unprocessed result in bitmap2, runs it through
 * DateUtils.trimmed unless keepOriginal is set and flips it horizontally when mirrored.
 * getImageUri works the other way round, preferring the explicit uri and otherwise building a file
 * Uri from the Photo's image name.
 */
package app.collage;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.File;

import dates.DateUtils;
import app.model2.Photo;

import tech.weldator.simplecloset.models.collage.CollageElementType;
import tech.weldator.simplecloset.utils.DBHelper;
import tech.weldator.simplecloset.utils.ImageManager;
import kotlin.jvm.internal.Intrinsics;

public class CollageImageElement extends CollageElement {
    public Photo source;
    public Uri uri;
    public float ratio;
    public String borderColor = "FFFFFF";
    public int depth;
    public String shadowColor = "FFFFFF";
    public boolean keepOriginal;
    /**
     * getType reports this field, so these elements read as Image while the inherited type field
     * stays Undefined.
     */
    public CollageElementType type2 = CollageElementType.Image;
    public Bitmap bitmap2;

    public final Uri getImageUri() {
        File imagePath;
        Uri uri = this.uri;
        if (uri != null) {
            return uri;
        }
        if (this.source == null) {
            return null;
        }
        Photo source = this.source;
        Intrinsics.checkNotNull(source);
        String name = source.getImageName();
        Intrinsics.checkNotNullParameter(name, "name");
        // The path is the Realm directory, then the name from getRealmFileName(1) followed by
        // "-images/", then the image name; a null image name throws at the check above.
        imagePath = new File(DBHelper.INSTANCE.getRealmDirectoryPath() + "/" + DBHelper.INSTANCE.getRealmFileName(1) + "-images/" + name);
        Uri fromFile = Uri.fromFile(imagePath);
        Intrinsics.checkNotNullExpressionValue(fromFile, "fromFile(this)");
        return fromFile;
    }

    @Override
    public Bitmap render() {
        Photo photo = this.source;
        Bitmap bitmap = null;
        if (photo != null) {
            bitmap = ImageManager.INSTANCE.loadBitmap(photo.getImageName(), 1);
        } else {
            Uri uri = this.uri;
            if (uri != null) {
                ImageManager imageManager = ImageManager.INSTANCE;
                Integer zero = 0;
                bitmap = imageManager.loadBitmapFromUri(uri, zero, zero);
            }
        }
        // Set before any trimming or mirroring, so it holds the bitmap as loaded, or null when
        // nothing loaded.
        this.bitmap2 = bitmap;
        if (!this.keepOriginal) {
            bitmap = bitmap == null ? bitmap : DateUtils.trimmed(bitmap);
        }
        if (mirrored && bitmap != null) {
            Matrix matrix = new Matrix();
            // Scaling x by -1 about the center flips left to right within the same bounds: for a
            // 200x100 bitmap the pivot is (100, 50), so x = 0 maps to 200 and x = 200 to 0.
            matrix.postScale(-1.0f, 1.0f, ((float) bitmap.getWidth()) / 2.0f, ((float) bitmap.getHeight()) / 2.0f);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    @Override
    public CollageElement copy() {
        // Copies the settings but no bitmap, so the copy loads its pixels again on its next
        // render.
        CollageImageElement element = new CollageImageElement();
        element.source = this.source;
        element.uri = this.uri;
        element.ratio = this.ratio;
        element.borderColor = this.borderColor;
        element.depth = this.depth;
        element.shadowColor = this.shadowColor;
        element.keepOriginal = this.keepOriginal;
        element.mirrored = mirrored;
        return element;
    }

    @Override
    public CollageElementType getType() {
        return this.type2;
    }
}
