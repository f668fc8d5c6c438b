/*
 * Rebuilds one outfit's picture list inside a Realm write, from a list of image sources. execute
 * finds the outfit and takes a plain copy of its current pictures. It then builds new Category2
 * objects with fresh ids and swaps them into the outfit's live list. Finally it deletes the image
 * files whose names are gone, and deletes the old Category2 rows. For a source given only by URI,
 * the image is written into the current closet's image folder before its name is assigned.
 */
package app.callbacks

import android.graphics.Bitmap
import app.model.ImageSource
import app.model2.Category2
import app.model2.Closet
import app.model2.Diary as Diary2
import app.model2.Outfit as Idea2
import app.model2.Item2
import app.model2.Outfit2
import app.model2.Source as Source2
import helpers.queryNumber
import app.util.StorageHelpers.queryValue
import io.realm.Realm
import io.realm.internal.RealmObjectProxy
import io.realm.log.RealmLog
import java.io.File
import java.util.UUID
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.ImageManager

/**
 * Realm transaction that replaces the note pictures of the outfit ([Outfit2]) with id
 * [baseCategory] by [items].
 *
 * Sources with a path keep that name; sources with only a URI have their image saved into the
 * current closet's image folder first. Pictures that are no longer present are deleted together
 * with their image files. Nothing happens when no such outfit exists.
 */
class SaveItemsTransaction2(
    private val baseCategory: Int,
    private val items: ArrayList<ImageSource>
) : Realm.Transaction {

    /**
     * Realm runs this inside a write transaction, for example through executeTransaction, so the
     * list changes and deletes below need no transaction of their own.
     */
    override fun execute(realm: Realm) {
        // Returns without any change when no outfit has this id.
        val closet = queryValue(baseCategory, realm.where(Outfit2::class.java), "id") as Outfit2?
            ?: return

        // This is the outfit's live Realm list, which is cleared and refilled further down.
        val existingRealmWardrobes = closet.wardrobes
        // This plain copy is taken before the clear, so the old pictures can still be compared and
        // removed once the new list is in place.
        val existingWardrobes = ArrayList(existingRealmWardrobes)

        // New pictures get ids after the current highest one.
        val nextWardrobeId =
            (realm.queryNumber(Category2::class.java, "id")?.toInt() ?: 0) + 1

        // Convert every supplied image source into a Realm-backed picture.
        val newWardrobes = ArrayList<Category2>(
            items.mapIndexed { index, imageSource ->
                val wardrobe = Category2(index + nextWardrobeId)

                // Each id is the index plus nextWardrobeId; with a highest id of 41 and three
                // sources, the ids are 42, 43 and 44, and an empty table gives 1, 2 and 3.
                val imageName = imageSource.path
                if (imageName != null) {
                    wardrobe.assignName(imageName)
                } else {
                    // When a source has neither a path nor a URI, no name is assigned to the new
                    // picture.
                    imageSource.uri?.let { imageUri ->
                        val closetId = DBHelper.getCurrentClosetId()
                        // This is read before any name is assigned, so it holds whatever name the
                        // fresh object started with; the backup step below runs only when it is
                        // non-empty.
                        val oldName = wardrobe.readName()

                        // File name prefix depends on the model class.
                        val prefix: String
                        val isItem: Boolean
                        // The class compared is Category2 itself, so this takes the else branch,
                        // whose first case matches: prefix becomes "picture" and isItem becomes
                        // false.
                        if (Category2::class.java == Item2::class.java) {
                            prefix = "item"
                            isItem = true
                        } else {
                            prefix = when {
                                Category2::class.java == Category2::class.java -> "picture"
                                Category2::class.java == Outfit2::class.java -> "outfit"
                                Category2::class.java == Idea2::class.java -> "idea"
                                Category2::class.java == Diary2::class.java -> "diary"
                                Category2::class.java == Source2::class.java -> "source"
                                else -> "normal"
                            }
                            isItem = false
                        }

                        // When decodeImage returns null, nothing is written and savedName stays
                        // null, so the picture is left without a name.
                        val imageData = ImageManager.decodeImage(imageUri, isItem)
                        val savedName: String?
                        if (imageData != null) {
                            // A missing closet image folder is created here; if a plain file sits
                            // at that path, it is deleted first so that mkdirs can succeed.
                            val dir = File(ImageManager.getClosetImageDir(closetId))
                            if (!dir.isDirectory) {
                                val path = dir.path
                                if (!path.isNullOrBlank()) {
                                    val target = File(path)
                                    if (target.exists()) {
                                        if (!target.isDirectory) {
                                            target.delete()
                                            target.mkdirs()
                                        }
                                    } else {
                                        target.mkdirs()
                                    }
                                }
                            }
                            // JPEG data gets the extension jpg and any other format gets png; a
                            // PNG, for example, is saved as picture_ followed by a random UUID and
                            // .png, so each save gets a new name.
                            val extension =
                                if (imageData.format == Bitmap.CompressFormat.JPEG) "jpg" else "png"
                            savedName = "${prefix}_${UUID.randomUUID()}.$extension"
                            val fullPath = dir.path + "/" + savedName
                            val data = imageData.data
                            // Decoded data is either a Bitmap, compressed in the reported format,
                            // or raw bytes written as they are; any other type fails the ByteArray
                            // cast.
                            if (data is Bitmap) {
                                ImageManager.saveBitmap(data, fullPath, imageData.format)
                            } else {
                                ImageManager.saveBytes(data as ByteArray, fullPath)
                            }
                        } else {
                            savedName = null
                        }

                        // The name is assigned only after the file is found at the closet's image
                        // path, so a write that produced no file leaves the picture unnamed.
                        if (savedName != null &&
                            File(ImageManager.getImagePath(savedName, closetId)).exists()
                        ) {
                            // Managed objects may only be changed inside a transaction.
                            if (wardrobe is RealmObjectProxy && !wardrobe.ownerRealm().isInTransaction) {
                                val ownerRealm = wardrobe.ownerRealm()
                                ownerRealm.beginTransaction()
                                try {
                                    wardrobe.assignName(savedName)
                                    ownerRealm.commitTransaction()
                                } catch (e: Throwable) {
                                    // On failure, the inner write is cancelled if it is still open
                                    // and only logged otherwise; the error is then rethrown out of
                                    // execute.
                                    if (ownerRealm.isInTransaction) {
                                        ownerRealm.cancelTransaction()
                                    } else {
                                        RealmLog.c("Could not cancel transaction, not currently in a transaction.")
                                    }
                                    throw e
                                }
                            } else {
                                wardrobe.assignName(savedName)
                            }

                            // When a different earlier name exists, the backup folder is made sure
                            // of in the same way as the image folder. The old file, the backup
                            // folder and the old name are then passed to a_2.a, and the old file
                            // to a_2.c.
                            if (oldName.isNotEmpty() && oldName != savedName) {
                                val backupDir = ImageManager.getBackupDir()
                                if (!File(backupDir).isDirectory && backupDir.isNotBlank()) {
                                    val target = File(backupDir)
                                    if (target.exists()) {
                                        if (!target.isDirectory) {
                                            target.delete()
                                            target.mkdirs()
                                        }
                                    } else {
                                        target.mkdirs()
                                    }
                                }
                                val oldFile = File(ImageManager.getImagePath(oldName, closetId))
                                ando.file.core.a_2.a(oldFile, backupDir, oldName)
                                ando.file.core.a_2.c(oldFile)
                            }
                        }
                    }
                }

                wardrobe
            }
        )
        // Replacing the contents of the live list is what stores the new pictures on the outfit,
        // in the same order as items.
        existingRealmWardrobes.clear()
        existingRealmWardrobes.addAll(newWardrobes)

        // Identify pictures that were removed from the list to clean up associated files.
        val storedNames = newWardrobes.map(Category2::readName).toSet()
        // Matching is by name: an old picture whose name reappears keeps its image file, while
        // every old Realm object is deleted.
        existingWardrobes.filterNot { oldWardrobe ->
            oldWardrobe.readName() in storedNames
        }.apply {
            // With old names a and b and new names a and c, only the file for b is deleted.
            forEach {
                ImageManager.deleteImageByName(it.readName())
            }

            val idsToRemove = existingWardrobes.map(Category2::readId)
            // The query is skipped when the outfit had no earlier pictures, so an empty id array
            // is never passed to the in filter.
            if (idsToRemove.isNotEmpty()) {
                realm.where(Category2::class.java)
                    .`in`("id", idsToRemove.toTypedArray())
                    .findAll()
                    .deleteAllFromRealm()
            }

        }
    }
}
