/*
 * Writes a CollageLoader's result into an outfit: its elements, background, thumbnail and item
 * list. The outfit's generic fields are reused for this: order and rank hold the background ratio,
 * size holds the background image name, and title, label and brand hold the theme values. A
 * background is either a stored photo or a theme, and setting one clears the fields of the other.
 * The thumbnail is compressed, written under the closet's image directory with a fresh name, and
 * stored on the outfit. The old file is then handed to a_2 together with the trash directory.
 * Realm requires a write transaction to edit a managed outfit's lists.
 */
package tech.weldator.simplecloset.utils

import ando.file.core.a_2
import android.graphics.Bitmap
import android.net.Uri
import app.collage.CollageLoader
import io.realm.RealmObject
import io.realm.internal.RealmObjectProxy
import io.realm.log.RealmLog
import app.model2.Diary
import app.model2.Outfit as Idea
import entities.ImageOwner
import app.model2.Item2
import app.model2.Outfit2
import app.model2.Photo
import app.model2.Category2 as Picture
import java.io.File
import java.util.Date
import java.util.UUID

internal class SaveCollageOutfitBlock(
    private val outfit: Outfit2,
    private val info: CollageLoader,
    private val items: ArrayList<Item2>
): () -> Unit {
    override fun invoke() {
        // The old element references of a managed outfit are deleted from Realm before the new
        // elements are added.
        when (outfit) {
            is RealmObjectProxy -> {
                outfit.itemRefs.deleteAllFromRealm()
            }
        }
        outfit.itemRefs.addAll(info.elements)

        /*
         * === Background ===
         */
        info.background?.run {
            // order and rank take the background's width and height ratios.
            outfit.order = ratioWidth
            outfit.rank = ratioHeight
            if (image != null) {
                /*
                 * === Image ===
                 */
                if (imageResource != null && RealmObject.isValid(imageResource!!)) {
                    outfit.size = imageResource!!.imageName

                    val r = DBHelper.instance.run {
                        defaultRealm
                    }

                    if (r.isInTransaction) {
                        imageResource!!.takenDate = Date()
                    } else {
                        r.executeTransaction {
                            imageResource!!.takenDate = Date()
                        }
                    }
                } else {
                    val bgPhoto = Photo("", Date())
                    ImageManager.saveImage(bgPhoto, image!!)

                    DBHelper.instance.run {
                        val r = defaultRealm
                        if (r.isInTransaction) {
                            defaultRealm.I(bgPhoto)
                        } else {
                            r.executeTransaction {
                                r.I(bgPhoto)
                            }
                        }
                    }
                    outfit.size = bgPhoto.imageName
                }
                // With an image background, the theme fields are cleared so that only one kind of
                // background is stored.
                outfit.title = null
                outfit.label = null
                outfit.brand = null
            } else {
                /*
                 * === Theme ===
                 */
                outfit.size = null
                // A theme background clears the image name and stores color, pattern and the
                // gradient's a value.
                outfit.title = color
                outfit.label = pattern
                outfit.brand = gradient?.a
            }
        }

        /*
         * === Thumbnail ===
         */
        info.thumbnail?.run {
            var newName: String? = null
            val closetId = DBHelper.instance.currentClosetId
            // Only an outfit that is an ImageOwner gets a thumbnail; for any other outfit the
            // thumbnail section is skipped.
            if (outfit !is ImageOwner) {
                return@run
            }
            val oldName = outfit.name
            // Prefix of the stored file name, chosen by the model type
            val type: Class<*> = Outfit2::class.java
            val what: String
            val isItem: Boolean
            if (type == Item2::class.java) {
                what = "item"
                isItem = true
            } else {
                what = when (type) {
                    Picture::class.java -> "picture"
                    Outfit2::class.java -> "outfit"
                    Idea::class.java -> "idea"
                    Diary::class.java -> "diary"
                    Photo::class.java -> "source"
                    else -> "normal"
                }
                isItem = false
            }
            // The thumbnail is compressed as a Uri if it is one; otherwise it is cast to Bitmap.
            val data: Any = this
            val compressResult = when (data) {
                is Uri -> ImageManager.compressUri(data, isItem)
                else -> ImageManager.compressBitmap(
                    data as Bitmap,
                    isItem
                )
            }
            compressResult?.run {
                val oDir = File(ImageManager.getImageDir(closetId))
                // A missing image directory is created; if a plain file sits at that path, it is
                // deleted first so that mkdirs can succeed.
                if (!oDir.isDirectory && !oDir.path.isNullOrBlank()) {
                    File(oDir.path).run {
                        if (exists()) {
                            if (!isDirectory) {
                                delete()
                                mkdirs()
                            }
                        } else {
                            mkdirs()
                        }
                    }
                }
                // JPEG output gets the jpg extension, and every other format gets png.
                val ext = when (format) {
                    Bitmap.CompressFormat.JPEG -> "jpg"
                    else -> "png"
                }
                // A random UUID gives each save a new file name, so the new thumbnail does not
                // overwrite the old file before that file is handed on.
                newName = what + '_' + UUID.randomUUID() + '.' + ext
                val dstPath = oDir.path + '/' + newName
                // The compressed content is either a Bitmap, written with the chosen format, or
                // raw bytes.
                val c = content
                if (c is Bitmap) {
                    ImageManager.writeBitmapToFile(c, dstPath, format)
                } else {
                    ImageManager.writeBytesToFile(c as ByteArray, dstPath)
                }
            }
            // If compression returned nothing or the file is not found at the closet's image path,
            // the outfit keeps its old name and nothing more happens.
            if (newName == null || !File(ImageManager.getImagePath(newName!!, closetId)).exists()) {
                return@run
            }
            // A managed outfit outside a transaction gets its name set in a short transaction of
            // its own; on any failure that transaction is cancelled and the error is rethrown.
            // Otherwise the name is assigned directly.
            if (outfit is RealmObjectProxy && !outfit.realm.isInTransaction) {
                outfit.realm.run {
                    beginTransaction()
                    try {
                        outfit.name = newName!!
                        commitTransaction()
                    } catch (e: Throwable) {
                        if (isInTransaction) {
                            cancelTransaction()
                        } else {
                            RealmLog.c("Could not cancel transaction, not currently in a transaction.")
                        }
                        throw e
                    }
                }
            } else {
                outfit.name = newName!!
            }
            // An empty or unchanged old name means there is no previous file to pass on.
            if (oldName.isEmpty() || oldName == newName) {
                return@run
            }
            // The trash directory is prepared the same way as the image directory.
            val trashDir = ImageManager.getTrashDir()
            trashDir.run {
                val td = File(trashDir)
                if (!td.isDirectory && !trashDir.isNullOrBlank()) {
                    File(trashDir).run {
                        if (exists()) {
                            if (!isDirectory) {
                                delete()
                                mkdirs()
                            }
                        } else {
                            mkdirs()
                        }
                    }
                }
            }
            // The old image file is passed with the trash directory and its name to a_2.a, then to
            // a_2.c.
            File(ImageManager.getImagePath(oldName, closetId)).run {
                a_2.a(this, trashDir, oldName)
                a_2.c(this)
            }
        }

        /*
         * === Note ===
         */
        outfit.items.run {
            clear()
            addAll(items)
        }
        // note holds the distinct item ids in ascending order, joined by commas; for example, ids
        // 7, 3, 7 give "3,7".
        outfit.note = items.map {
            it.id
        }.distinct().sorted().joinToString(",")
    }
}
