package storage

import android.graphics.Bitmap
import android.net.Uri
import tech.weldator.simplecloset.utils.appContext
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

/**
 * Files the app writes for itself: bitmaps saved as PNG into the cache directory.
 */
object AppStorage {
    /**
     * Writes bitmap as PNG (keeping transparency) to a new cache file named prefix + a UUID and
     * returns its file Uri.
     */
    @JvmStatic
    fun saveBitmapToCache(bitmap: Bitmap, prefix: String): Uri {
        val file = File(appContext.cacheDir, prefix + UUID.randomUUID() + ".png")
        FileOutputStream(file).use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        return Uri.fromFile(file)
    }

    /** The name's pinyin, as the models store it for sorting (AppStorage.toPinyin in Java). */
    @JvmStatic
    fun toPinyin(name: String): String = com.github.promeg.pinyinhelper.Pinyin.toPinyin(name, "")

    @JvmStatic
    fun saveToUri(bitmap: Bitmap, prefix: String): Uri = saveBitmapToCache(bitmap, prefix)
}
