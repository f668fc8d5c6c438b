package app.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.Objects;

import appstate.ActivityHolder;
import tech.weldator.simplecloset.utils.DBHelper;
import tech.weldator.simplecloset.utils.GlobalKt;
import tech.weldator.simplecloset.utils.ImageManager;
import tech.weldator.simplecloset.utils.SharedPreferencesUtils;
import transform.RoundedCornersTransform;

/**
 * Image reference with several possible sources. Loading prefers uri, then path, then bitmap, then
 * url.
 */
public final class ImageSource {
    public final Bitmap bitmap;
    public final String path;
    public final Integer size;
    public final String url;
    public final Uri uri;

    public ImageSource() {
        // 31 sets all five default bits (1|2|4|8|16), so every field starts null.
        this(null, null, null, null, null, 31);
    }

    public ImageSource(String path, Uri uri, Bitmap bitmap, String str, Integer size) {
        this.path = path;
        this.uri = uri;
        this.bitmap = bitmap;
        this.url = str;
        this.size = size;
    }

    public ImageSource(String str, Uri uri, Bitmap bitmap, String str2, Integer num, int i) {
        this((i & 1) != 0 ? null : str, (i & 2) != 0 ? null : uri, (i & 4) != 0 ? null : bitmap, (i & 8) != 0 ? null : str2, (i & 16) != 0 ? null : num);
    }

    /**
     * Bit 4 of i drops the corner radius. Without a radius, Glide loads the image with no
     * rounding.
     */
    public static void loadInto$default(ImageSource imageSource, ImageView imageView, Integer num, int i) {
        if ((i & 4) != 0) {
            num = null;
        }
        Objects.requireNonNull(imageSource);
        va.b_2.j(imageView, "view");
        Context context = imageView.getContext();
        // When the view has no context, falls back to the held activity context, then to the
        // application context.
        if (context == null) {
            ActivityHolder activityHolder = ActivityHolder.INSTANCE;
            context = ActivityHolder.currentActivity;
            if (context == null) {
                context = GlobalKt.getAppContext();
            }
        }
        Object imageUri = imageSource.uri;
        if (imageUri == null) {
            String str = imageSource.path;
            if (str != null) {
                ImageManager imageManager = ImageManager.INSTANCE;
                Integer num2 = imageSource.size;
                // A null size falls back to the current closet id from DBHelper. A non-null size
                // is passed in its place.
                File originalImageFile = new File(imageManager.getImagePath(str, num2 == null ? DBHelper.instance.getCurrentClosetId() : num2.intValue()));
                imageUri = originalImageFile;
                if (!originalImageFile.exists()) {
                    // Restore the image from the trash folder if it is still there
                    File trashFile = new File(imageManager.getTrashDir() + File.separator + imageSource.path);
                    // The image is in neither the image folder nor the trash, so the view is
                    // cleared rather than left showing a stale image.
                    if (!trashFile.exists()) {
                        Glide.with(context).clear(imageView);
                        return;
                    }
                    ando.file.core.a_2 fileCopier = ando.file.core.a_2.a_5;
                    // The copy targets the image folder for getCurrentClosetId2(). Glide then
                    // loads originalImageFile, not the trash file.
                    ando.file.core.a_2.a(trashFile, imageManager.getImageDir(SharedPreferencesUtils.instance.getCurrentClosetId2()), imageSource.path);
                    fileCopier.c(trashFile);
                }
            } else {
                Object obj = imageSource.bitmap;
                if (obj == null) {
                    String str2 = imageSource.url;
                    // url is used only when uri, path and bitmap are all null.
                    if (str2 != null) {
                        imageUri = str2;
                    }
                } else {
                    imageUri = obj;
                }
            }
        }
        if (imageUri == null) {
            Glide.with(context).clear(imageView);
        } else if (num != null) {
            Glide.with(context).load(imageUri).transform(new RoundedCornersTransform(num.intValue())).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(imageView);
        } else {
            Glide.with(context).load(imageUri).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(imageView);
        }
    }

    /**
     * Passes 0 for both width and height. decodeBitmap turns the 0 height into the width, so both
     * bounds end up 0.
     */
    public static Bitmap decodeBitmapAtDefaultSize$default(ImageSource imageSource) {
        return imageSource.decodeBitmap(0, 0);
    }

    /**
     * Returns uri if set, otherwise a file URI under the default image path. Returns null when
     * both uri and path are null. bitmap and url are never consulted.
     */
    public final Uri toUri() {
        Uri uri2 = this.uri;
        if (uri2 == null) {
            String str = this.path;
            if (str == null) {
                return null;
            }
            uri2 = Uri.fromFile(new File(ImageManager.INSTANCE.getDefaultImagePath(str)));
            va.b_2.i(uri2, "fromFile(this)");
        }
        return uri2;
    }

    public final Bitmap decodeBitmap(Integer num, Integer num2) {
        // A missing or zero height takes the width, giving a square bound. For example, (300, 0)
        // becomes 300 x 300.
        if (num2 == null || num2.intValue() == 0) {
            num2 = num;
        }
        if (this.path != null) {
            return ImageManager.INSTANCE.loadBitmap(this.path, null, num, num2);
        }
        Uri imageUri = this.uri;
        if (imageUri != null) {
            return ImageManager.INSTANCE.loadBitmapFromUri(imageUri, num, num2);
        }
        // url is ignored here. With no path or uri, this returns the stored bitmap, which may be
        // null.
        return this.bitmap;
    }
}
