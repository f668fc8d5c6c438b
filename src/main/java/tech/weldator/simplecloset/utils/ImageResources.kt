package tech.weldator.simplecloset.utils

import android.graphics.Bitmap
import android.net.Uri
import app.model2.Photo
import io.realm.RealmObject
import java.io.File
import java.util.UUID

// Image resources (Photo rows, the pictures offered in the collage) keep their files in the main
// closet's image folder, closet 1, whichever closet is current.

/**
 * Compresses the picked picture into a new "source_<uuid>" file of the main closet's image folder
 * and names the resource after it. Nothing is named when the picture can't be read.
 */
fun ImageManager.saveImage(photo: Photo, uri: Uri) = saveImage(photo, compressUri(uri, false))

/** The same for a picture already in memory (a collage background image). */
fun ImageManager.saveImage(photo: Photo, bitmap: Bitmap) = saveImage(photo, compressBitmap(bitmap, false))

private fun ImageManager.saveImage(photo: Photo, result: ImageManager.CompressResult?) {
    result ?: return
    val ext = if (result.format == Bitmap.CompressFormat.JPEG) "jpg" else "png"
    val name = "source_" + UUID.randomUUID() + "." + ext
    File(getImageDir(1)).mkdirs()
    val data = result.data
    if (data is Bitmap) {
        saveBitmap(data, getImagePath(name, 1), result.format)
    } else {
        saveBytes(data as ByteArray, getImagePath(name, 1))
    }
    photo.imageName = name
}

/**
 * Deletes the image resources: their rows in one transaction, then their files.
 */
fun DBHelper.deleteImageResources(photos: List<Photo>) {
    val names = photos.filter { RealmObject.isValid(it) }.map { it.imageName }
    getCurrentRealm().executeTransaction {
        photos.forEach { photo -> if (RealmObject.isValid(photo)) RealmObject.deleteFromRealm(photo) }
    }
    names.forEach { ImageManager.deleteImage(ImageManager.getImagePath(it, 1)) }
}
