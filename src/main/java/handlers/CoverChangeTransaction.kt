package handlers

import android.graphics.Bitmap
import android.net.Uri
import app.model2.Item2
import io.realm.Realm
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.ImageManager
import java.io.File
import java.util.UUID

/**
 * Makes the picture at uri the item's cover: stores it in the closet's image folder as
 * item_<UUID> (png with transparency, else jpg) and moves the old cover file to the trash folder.
 * kind is the caller's transaction number and changes nothing here.
 */
class CoverChangeTransaction(val item: Item2, val uri: Uri, val kind: Int) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val prepared = ImageManager.prepareImage(uri, true) ?: return
        val closetId = DBHelper.getCurrentClosetId()
        val directory = File(ImageManager.imageDirectory(closetId))
        if (!directory.isDirectory) {
            directory.mkdirs()
        }
        val extension = if (prepared.format == Bitmap.CompressFormat.JPEG) "jpg" else "png"
        val fileName = "item_" + UUID.randomUUID() + "." + extension
        val filePath = ImageManager.imagePath(fileName, closetId)
        val data = prepared.data
        if (data is Bitmap) {
            ImageManager.saveBitmap(data, filePath, prepared.format)
        } else {
            ImageManager.saveBytes(data as ByteArray, filePath)
        }
        if (!File(filePath).exists()) return
        val oldImage = item.image
        item.barcode = fileName
        // Move the replaced image to the trash directory
        if (oldImage.isNotEmpty() && oldImage != fileName) {
            val trashDirectory = ImageManager.trashDirectory()
            File(trashDirectory).mkdirs()
            val oldFile = File(ImageManager.imagePath(oldImage, closetId))
            ando.file.core.a_2.a(oldFile, trashDirectory, oldImage)
            ando.file.core.a_2.c(oldFile)
        }
    }
}
