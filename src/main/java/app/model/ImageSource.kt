package app.model

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import appstate.ActivityHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.ImageManager
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.appContext
import java.io.File

/**
 * Image reference with several possible sources. Loading prefers uri, then path, then bitmap, then
 * url. size, when set, is the closet id that path belongs to.
 */
class ImageSource @JvmOverloads constructor(
    @JvmField val path: String? = null,
    @JvmField val uri: Uri? = null,
    @JvmField val bitmap: Bitmap? = null,
    @JvmField val url: String? = null,
    @JvmField val size: Int? = null
) {
    /**
     * Java callers' form: each set bit of mask (1 path, 2 uri, 4 bitmap, 8 url, 16 size) drops
     * that argument.
     */
    constructor(path: String?, uri: Uri?, bitmap: Bitmap?, url: String?, size: Int?, mask: Int) : this(
        if (mask and 1 != 0) null else path,
        if (mask and 2 != 0) null else uri,
        if (mask and 4 != 0) null else bitmap,
        if (mask and 8 != 0) null else url,
        if (mask and 16 != 0) null else size
    )

    /**
     * Loads the image into view with Glide, rounded by radius px when given. A path whose file is
     * gone is restored from the trash folder first; with nothing to load the view is cleared.
     */
    fun loadInto(view: ImageView, radius: Int? = null) {
        // When the view has no context, falls back to the current activity, then to the
        // application context.
        val context: Context = view.context ?: ActivityHolder.currentActivity ?: appContext
        var model: Any? = uri
        if (model == null) {
            val name = path
            if (name != null) {
                val closetId = size ?: DBHelper.getCurrentClosetId()
                val file = File(ImageManager.getImagePath(name, closetId))
                model = file
                if (!file.exists()) {
                    // Restore the image from the trash folder if it is still there
                    val trashFile = File(ImageManager.getTrashDir() + File.separator + name)
                    if (!trashFile.exists()) {
                        Glide.with(context).clear(view)
                        return
                    }
                    ando.file.core.a_2.a(trashFile, ImageManager.getImageDir(closetId), name)
                    ando.file.core.a_2.c(trashFile)
                }
            } else {
                model = bitmap ?: url
            }
        }
        if (model == null) {
            Glide.with(context).clear(view)
        } else if (radius != null) {
            Glide.with(context).load(model).transform(RoundedCorners(radius))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(view)
        } else {
            Glide.with(context).load(model).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(view)
        }
    }

    /**
     * Returns uri if set, otherwise a file URI under the default image path. Returns null when
     * both uri and path are null. bitmap and url are never consulted.
     */
    fun toUri(): Uri? {
        uri?.let { return it }
        val name = path ?: return null
        return Uri.fromFile(File(ImageManager.getDefaultImagePath(name)))
    }

    /**
     * A missing or zero height takes the width, giving a square bound: (300, 0) becomes 300 x 300.
     * url is ignored; with no path or uri this returns the stored bitmap, which may be null.
     */
    fun decodeBitmap(width: Int?, height: Int?): Bitmap? {
        val bound = if (height == null || height == 0) width else height
        path?.let { return ImageManager.loadBitmap(it, null, width, bound) }
        uri?.let { return ImageManager.loadBitmapFromUri(it, width, bound) }
        return bitmap
    }

    /**
     * decodeBitmap at the given bounds; 0 and 0 (the default) means full size.
     */
    fun loadBitmap(width: Int? = 0, height: Int? = 0): Bitmap? = decodeBitmap(width, height)

    companion object {
        /**
         * Java callers' form of loadInto: bit 2 of mask (the second parameter's default) drops radius.
         */
        @JvmStatic
        fun loadInto(imageSource: ImageSource, view: ImageView, radius: Int?, mask: Int) {
            imageSource.loadInto(view, if (mask and 2 != 0) null else radius)
        }

        @JvmStatic
        fun load(imageSource: ImageSource, view: ImageView, radius: Int?, mask: Int) =
            loadInto(imageSource, view, radius, mask)

        @JvmStatic
        @JvmName("loadInto\$default")
        fun loadIntoDefault(imageSource: ImageSource, view: ImageView, radius: Int?, mask: Int) =
            loadInto(imageSource, view, radius, mask)

        @JvmStatic
        @JvmName("decodeBitmapAtDefaultSize\$default")
        fun decodeBitmapAtDefaultSize(imageSource: ImageSource): Bitmap? = imageSource.decodeBitmap(0, 0)
    }
}
