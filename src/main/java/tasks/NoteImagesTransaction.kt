package tasks

import android.graphics.Bitmap
import app.model.ImageSource
import app.model2.Attachment
import app.model2.Closet
import io.realm.Realm
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.ImageManager
import java.io.File
import java.util.UUID

/**
 * Stores the note pictures of the package packageId in note order: a picked uri is saved to the
 * closet's image folder as package_<UUID> (jpg or png), a stored picture keeps its path. The
 * package's attachments are replaced by these names; a uri that cannot be saved is left out.
 */
class NoteImagesTransaction(private val packageId: Int, private val images: List<ImageSource>) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val pkg = realm.where(Closet::class.java).equalTo("id", packageId).findFirst() ?: return
        val closetId = DBHelper.getCurrentClosetId()
        val names = images.mapNotNull { image ->
            val uri = image.uri ?: return@mapNotNull image.path
            val prepared = ImageManager.prepareImage(uri, false) ?: return@mapNotNull null
            File(ImageManager.imageDirectory(closetId)).mkdirs()
            val extension = if (prepared.format == Bitmap.CompressFormat.JPEG) "jpg" else "png"
            val fileName = "package_" + UUID.randomUUID() + "." + extension
            val filePath = ImageManager.imagePath(fileName, closetId)
            val data = prepared.data
            if (data is Bitmap) {
                ImageManager.saveBitmap(data, filePath, prepared.format)
            } else {
                ImageManager.saveBytes(data as ByteArray, filePath)
            }
            fileName.takeIf { File(filePath).exists() }
        }
        pkg.attachments.deleteAllFromRealm()
        names.forEach { pkg.attachments.add(realm.copyToRealm(Attachment(it))) }
    }
}
