package tech.weldator.simplecloset.utils

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import app.model2.OccasionBinder
import app.model2.TagGroupItem
import dates.DateUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import java.net.URL
import java.util.UUID

/**
 * The image files of the closets: each closet keeps its images beside its realm file, in a folder
 * such as "c5.realm-images"; replaced images wait seven days in the cache's "trash-images" folder.
 * Also loads, compresses and writes bitmaps, and copies images to the phone's gallery.
 */
object ImageManager {
    /** Longest side of an imported picture, in pixels. */
    private const val MAX_SIDE = 2048
    private const val JPEG_QUALITY = 90

    /**
     * A picture ready to be written: data is a Bitmap or the encoded bytes, format names the
     * file type (jpg for JPEG, png otherwise).
     */
    open class CompressResult(content: Any, @JvmField val format: Bitmap.CompressFormat) {
        @JvmField
        val data: Any = content

        val content: Any get() = data
    }

    class ImageData(content: Any, format: Bitmap.CompressFormat) : CompressResult(content, format)

    val instance: ImageManager get() = this

    // Folders and paths

    fun imageDirectory(closetId: Int): String =
        DBHelper.getRealmDirectoryPath() + "/" + DBHelper.getRealmFileName(closetId) + "-images"

    fun getImageDir(closetId: Int): String = imageDirectory(closetId)

    fun imageDir(closetId: Int): String = imageDirectory(closetId)

    fun getClosetImageDir(closetId: Int): String = imageDirectory(closetId)

    fun getImagePath(name: String, closetId: Int): String = imageDirectory(closetId) + "/" + name

    fun imagePath(name: String, closetId: Int): String = getImagePath(name, closetId)

    fun imageFilePath(name: String, closetId: Int): String = getImagePath(name, closetId)

    /** The file of that name in the current closet. */
    fun getDefaultImagePath(name: String?): String = getImagePath(name ?: "", DBHelper.getCurrentClosetId())

    fun defaultImagePath(name: String?): String = getDefaultImagePath(name)

    /** A full path is kept as it is; a bare file name is looked up in the current closet. */
    fun imageUrl(name: String?): String {
        val path = if (name != null && name.startsWith("/")) name else getDefaultImagePath(name)
        return Uri.fromFile(File(path)).toString()
    }

    /** Where replaced images wait before they are cleared. */
    fun getTrashDir(): String = appContext.cacheDir.absolutePath + "/trash-images"

    fun trashDirectory(): String = getTrashDir()

    fun getBackupDir(): String = getTrashDir()

    fun backupDirectory(): String = getTrashDir()

    fun backupDir(): String = getTrashDir()

    // Loading

    /**
     * Reads a web address, a full path, or a file name of the closet (the current one when
     * closetId is null), scaled down to fit width and height when they are given. Null when it
     * can't be read.
     */
    @JvmOverloads
    fun loadBitmap(name: String?, closetId: Int? = null, width: Int? = null, height: Int? = null): Bitmap? {
        if (name.isNullOrEmpty()) return null
        return try {
            when {
                name.startsWith("http://") || name.startsWith("https://") ->
                    decode({ URL(name).openStream() }, width, height)
                name.startsWith("/") -> decode({ File(name).inputStream() }, width, height)
                else -> {
                    val file = File(getImagePath(name, closetId ?: DBHelper.getCurrentClosetId()))
                    if (file.exists()) decode({ file.inputStream() }, width, height) else null
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /** A null or 0 width or height leaves the picture at full size. */
    fun loadBitmapFromUri(uri: Uri, width: Int?, height: Int?): Bitmap? {
        return try {
            decode({ appContext.contentResolver.openInputStream(uri)!! }, width, height)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /** Decodes twice: once for the size, then at the largest power-of-two step that still fits. */
    private fun decode(open: () -> InputStream, width: Int?, height: Int?): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        open().use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        if (width != null && height != null && width > 0 && height > 0) {
            while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
                sample *= 2
            }
        }
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        return open().use { BitmapFactory.decodeStream(it, null, options) }
    }

    // Compressing

    /** Item pictures with see-through pixels stay PNG; every other picture becomes JPEG. */
    private fun formatFor(bitmap: Bitmap, isItem: Boolean): Bitmap.CompressFormat =
        if (isItem && DateUtils.hasTransparency(bitmap)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG

    fun compressBitmap(bitmap: Bitmap?, isItem: Boolean): CompressResult? {
        if (bitmap == null) return null
        return CompressResult(bitmap, formatFor(bitmap, isItem))
    }

    /** The picture scaled to MAX_SIDE at most and encoded; null when it can't be read. */
    fun compressUri(uri: Uri, isItem: Boolean): CompressResult? {
        val bitmap = loadBitmapFromUri(uri, MAX_SIDE, MAX_SIDE) ?: return null
        val longest = maxOf(bitmap.width, bitmap.height)
        val scaled = if (longest > MAX_SIDE) {
            val ratio = MAX_SIDE.toFloat() / longest
            Bitmap.createScaledBitmap(bitmap, maxOf(1, (bitmap.width * ratio).toInt()), maxOf(1, (bitmap.height * ratio).toInt()), true)
        } else {
            bitmap
        }
        val format = formatFor(scaled, isItem)
        val out = ByteArrayOutputStream()
        scaled.compress(format, JPEG_QUALITY, out)
        return CompressResult(out.toByteArray(), format)
    }

    fun loadImage(uri: Uri, isItem: Boolean): CompressResult? = compressUri(uri, isItem)

    fun loadImageData(uri: Uri, isItem: Boolean): CompressResult? = compressUri(uri, isItem)

    fun prepareImage(uri: Uri, isItem: Boolean): CompressResult? = compressUri(uri, isItem)

    fun decodeImage(uri: Uri, isItem: Boolean): CompressResult? = compressUri(uri, isItem)

    fun read(uri: Uri, isItem: Boolean): ImageData? = compressUri(uri, isItem)?.let { ImageData(it.data, it.format) }

    // Writing

    fun saveBitmap(bitmap: Bitmap, path: String, format: Bitmap.CompressFormat) {
        File(path).outputStream().use { bitmap.compress(format, JPEG_QUALITY, it) }
    }

    fun writeBitmapToFile(bitmap: Bitmap, path: String, format: Bitmap.CompressFormat) = saveBitmap(bitmap, path, format)

    fun saveBytes(bytes: ByteArray, path: String) {
        File(path).writeBytes(bytes)
    }

    fun writeBytesToFile(bytes: ByteArray, path: String) = saveBytes(bytes, path)

    // Deleting

    fun deleteImage(path: String?) {
        if (!path.isNullOrEmpty()) File(path).delete()
    }

    /** Deletes the file of that name in the current closet. */
    fun deleteImageByName(name: String?) {
        if (!name.isNullOrEmpty()) deleteImage(getDefaultImagePath(name))
    }

    fun removeImage(name: String?) = deleteImageByName(name)

    // Option covers

    /** The stored picture of an option's linked outfit or picture, or null without one. */
    fun getImageFile(ref: TagGroupItem): File? = ref.image?.let { File(getDefaultImagePath(it)) }

    /**
     * Stores the picture as the option's cover in that closet and names it in the option's note,
     * replacing the cover before; without a picture the note is cleared.
     */
    fun saveCover(option: OccasionBinder, uri: Uri?, closetId: Int) {
        val result = uri?.let { compressUri(it, false) }
        if (uri != null && result == null) return
        option.note?.let { deleteImage(getImagePath(it, closetId)) }
        if (result == null) {
            option.note = null
            return
        }
        File(imageDirectory(closetId)).mkdirs()
        val name = "cover_" + UUID.randomUUID() + if (result.format == Bitmap.CompressFormat.JPEG) ".jpg" else ".png"
        val data = result.data
        if (data is Bitmap) {
            saveBitmap(data, getImagePath(name, closetId), result.format)
        } else {
            saveBytes(data as ByteArray, getImagePath(name, closetId))
        }
        option.note = name
    }

    // Downloading and the gallery

    /**
     * Downloads the picture into the cache in the background; the callback then gets the address
     * and the file's uri (null on failure) on the main thread.
     */
    fun downloadImage(url: String, callback: (String, Uri?) -> Unit) {
        var result: Uri? = null
        doInBackground({
            result = try {
                val file = File(appContext.cacheDir, "download_" + UUID.randomUUID())
                URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                Uri.fromFile(file)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }, { callback(url, result) })
    }

    /** Copies the image file at path (or of that name in the current closet) to the gallery. */
    fun saveToGallery(path: String) {
        val file = File(if (path.startsWith("/")) path else getDefaultImagePath(path))
        val png = file.name.endsWith(".png")
        insertIntoGallery(file.name, if (png) "image/png" else "image/jpeg") { out -> file.inputStream().use { it.copyTo(out) } }
    }

    fun saveToGallery(bitmap: Bitmap) {
        insertIntoGallery("IMG_" + System.currentTimeMillis() + ".jpg", "image/jpeg") { out ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)
        }
    }

    /** A new picture in the shared Pictures folder, written by write. */
    private fun insertIntoGallery(name: String, mimeType: String, write: (java.io.OutputStream) -> Unit) {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
            put(MediaStore.Images.Media.MIME_TYPE, mimeType)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            } else {
                @Suppress("DEPRECATION")
                val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                dir.mkdirs()
                @Suppress("DEPRECATION")
                put(MediaStore.Images.Media.DATA, File(dir, name).absolutePath)
            }
        }
        val resolver = appContext.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            ?: throw java.io.IOException("The gallery refused $name")
        resolver.openOutputStream(uri)!!.use(write)
    }
}
