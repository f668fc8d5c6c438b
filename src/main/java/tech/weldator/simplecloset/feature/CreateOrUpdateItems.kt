/*
 * Writes the compose form's values onto Item records in the current Realm. In batch mode it edits
 * the existing records listed in itemIds; otherwise it creates one item per image in the fragment.
 * run looks up the referenced records once, then fills or updates the items and hands them all to
 * a SaveItemsTransaction. savePicture compresses and writes image files for new items. The
 * fragment learns the saved ids on the main dispatcher.
 */
package tech.weldator.simplecloset.feature

import android.graphics.Bitmap
import android.net.Uri
import ando.file.core.a_2
import app.callbacks.ItemFieldsUpdater
import app.callbacks.SaveItemsTransaction
import io.realm.internal.RealmObjectProxy
import io.realm.log.RealmLog
import java.io.File
import java.util.ArrayList
import java.util.Date
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.model.ImageSource
import helpers.startOfDay
import app.model2.Brand
import app.model2.Subcategory as Category
import app.model2.Diary
import app.model2.Outfit as Idea
import app.model2.Item2 as Item
import app.model2.Outfit2 as Outfit
import app.model2.Category2 as Picture
import app.model2.Source
import app.model2.Item as SubCategory
import app.model2.Tag
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.ImageManager

internal class CreateOrUpdateItems(
    private val categoryId: Int?,
    private val subCategoryId: Int?,
    private val brandId: Int?,
    private val locationId: Int?,
    private val tagIds: Array<Int>,
    private val sizeTagIds: Array<Int>,
    private val fragment: ComposeItemFragment,
    private val colorHexes: Array<String>,
    private val isBatchMode: Boolean,
    private val itemIds: List<Int>,
    private val itemId: Int,
    private val itemPosition: Int,
    private val name: String,
    private val seasonString: String,
    private val priceString: String?,
    private val priceNumber: Float,
    private val priceCurrencyCode: String?,
    private val link: String?,
    private val purchaseDate: Date?,
    private val note: String?,
    private val shouldUnsetPriceCurrency: Boolean,
    private val notePictures: ArrayList<ImageSource>
) {
    /**
     * The realm from DBHelper is closed at the end of this method, after the fragment update has
     * been scheduled but usually before that update has run.
     */
    fun run(scope: CoroutineScope) {
        val realm = DBHelper.getCurrentRealm()
        realm.A()
        // A null id skips the query, and findFirst gives null when no row matches, so either way
        // null is passed on.
        val category = categoryId?.let { realm.where(Category::class.java).equalTo("id", it).findFirst() }
        val subCategory = subCategoryId?.let { realm.where(SubCategory::class.java).equalTo("id", it).findFirst() }
        val brand = brandId?.let { realm.where(Brand::class.java).equalTo("id", it).findFirst() }
        val location = locationId?.let { realm.where(Tag::class.java).equalTo("id", it).findFirst() }
        val tags = realm.where(Tag::class.java).`in`("id", tagIds).findAll()
        val sizeTags = realm.where(Tag::class.java).`in`("id", sizeTagIds).findAll()
        // Every hex goes to saveColorsByHex for new items, but batch updates receive only the
        // first hex.
        val colors = fragment.saveColorsByHex(realm, colorHexes.toList())
        val items = ArrayList<Item>()

        if (isBatchMode) {
            items.addAll(realm.where(Item::class.java).`in`("id", itemIds.toTypedArray()).findAll())
        } else {
            fragment.images.forEachIndexed { index, it ->
                // Create a new item
                val item = Item(itemId + index, itemPosition + index)
                // Set the creation time
                item.createdAt = Date().startOfDay()

                // The picture source is tried in the order path, uri, url. A path is stored as is,
                // the other two go through savePicture, and an image with none of them leaves the
                // picture untouched.
                val path = it.path
                if (path != null) {
                    item.picture = path
                } else {
                    val uri = it.uri
                    if (uri != null) {
                        savePicture(item, uri)
                    } else {
                        val url = it.url
                        if (url != null) {
                            savePicture(item, ImageManager.loadBitmap(url))
                        }
                    }
                }

                items.add(item)
            }
        }

        items.forEach {
            if (!isBatchMode) {
                // These items were just built above, so their fields are assigned directly rather
                // than inside a transaction.
                it.applyPriceText(name)
                // Item2 holds the category in brand, the brand in photo and the price text in
                // size.
                it.brand = category
                it.subCategory = subCategory
                it.season = seasonString
                it.replaceSources(colors)
                it.location = location
                it.photo = brand
                it.size = priceString
                it.priceNumber = priceNumber
                // Currency is written only when there is price text, so with null or empty text
                // the item's currency is left as it was.
                if (priceString?.isNotEmpty() == true) it.priceCurrencyCode = priceCurrencyCode
                it.sizeTags.clear()
                it.sizeTags.addAll(sizeTags)
                it.link = link
                it.purchaseDate = purchaseDate
                it.tags.clear()
                it.tags.addAll(tags)
                it.note = note
            } else {
                // Each existing item gets its own transaction. Seasons are split on commas with
                // empty parts dropped, so "spring,,winter" becomes [spring, winter]. A null link
                // becomes an empty string, and a missing first hex is passed as null.
                realm.executeTransaction(
                    ItemFieldsUpdater(
                        name,
                        it,
                        Ref.ObjectRef<Category?>().also { r -> r.element = category },
                        Ref.ObjectRef<SubCategory?>().also { r -> r.element = subCategory },
                        fragment,
                        link ?: "",
                        ArrayList(seasonString.split(",").filter { s -> s.isNotEmpty() }),
                        Ref.ObjectRef<Tag?>().also { r -> r.element = location },
                        Ref.ObjectRef<Brand?>().also { r -> r.element = brand },
                        priceString,
                        priceNumber,
                        false,
                        note,
                        sizeTags,
                        null,
                        purchaseDate,
                        tags,
                        colorHexes.firstOrNull()
                    )
                )
            }
        }

        realm.executeTransaction(
            SaveItemsTransaction(
                items,
                fragment,
                notePictures,
                realm,
                isBatchMode
            )
        )

        // Ids are read now because the launched block runs later on the main thread, after the
        // realm is closed, and Realm objects cannot be read after that.
        val savedItemIds = items.map { it.id }
        scope.launch(Dispatchers.Main) {
            fragment.updateItemsBlock(isBatchMode, savedItemIds)
        }
        realm.close()
    }

    // Stores the image from a Uri or a Bitmap and sets it as the item's picture, moving the old picture to the backup directory
    private fun savePicture(item: Item, source: Any?) {
        val closetId = DBHelper.currentClosetId()
        val oldPicture = item.picture
        // The model type decides the file name prefix and whether item image settings apply
        val pictureType: Class<*> = Item::class.java
        var prefix = "source"
        val isItemPicture: Boolean
        if (pictureType == Item::class.java) {
            prefix = "item"
            isItemPicture = true
        } else {
            if (pictureType == Picture::class.java) {
                prefix = "picture"
            } else if (pictureType == Outfit::class.java) {
                prefix = "outfit"
            } else if (pictureType == Idea::class.java) {
                prefix = "idea"
            } else if (pictureType == Diary::class.java) {
                prefix = "diary"
            } else if (pictureType != Source::class.java) {
                prefix = "normal"
            }
            isItemPicture = false
        }

        // Any source that is not a Uri is cast to a nullable Bitmap, so any other type throws
        // ClassCastException.
        val compressed = if (source is Uri) {
            ImageManager.compressUri(source, isItemPicture)
        } else {
            ImageManager.compressBitmap(source as Bitmap?, isItemPicture)
        }
        val fileName: String?
        if (compressed != null) {
            // If something other than a directory sits at the image directory path, that file is
            // deleted and the directory is created in its place. A missing path is created.
            val directory = File(ImageManager.imageDirectory(closetId))
            if (!directory.isDirectory) {
                val directoryPath = directory.path
                if (!directoryPath.isNullOrBlank()) {
                    val directoryFile = File(directoryPath)
                    if (directoryFile.exists()) {
                        if (!directoryFile.isDirectory) {
                            directoryFile.delete()
                            directoryFile.mkdirs()
                        }
                    } else {
                        directoryFile.mkdirs()
                    }
                }
            }
            // A JPEG result gives item_<random UUID>.jpg, and any other format gives .png. The
            // random UUID keeps names from colliding.
            fileName = "${prefix}_${UUID.randomUUID()}.${if (compressed.format == Bitmap.CompressFormat.JPEG) "jpg" else "png"}"
            val filePath = directory.path + "/" + fileName
            val data = compressed.data
            if (data is Bitmap) {
                ImageManager.saveBitmap(data, filePath, compressed.format)
            } else {
                ImageManager.saveBytes(data as ByteArray, filePath)
            }
        } else {
            fileName = null
        }

        // The picture changes only when a name was produced and its file exists at imagePath, so a
        // failed compression leaves the item as it was.
        if (fileName != null && File(ImageManager.imagePath(fileName, closetId)).exists()) {
            // For a proxy passing the w1().z() check, the assignment runs between beginTransaction
            // and commitTransaction on itemRealm.f. On failure it cancels if itemRealm.z() holds,
            // otherwise logs, then rethrows.
            if (item is RealmObjectProxy && !item.w1().z()) {
                val itemRealm = item.w1()
                itemRealm.s()
                itemRealm.f.beginTransaction()
                try {
                    item.picture = fileName
                    itemRealm.s()
                    itemRealm.f.commitTransaction()
                } catch (e: Throwable) {
                    if (itemRealm.z()) {
                        itemRealm.s()
                        itemRealm.f.cancelTransaction()
                    } else {
                        RealmLog.c("Could not cancel transaction, not currently in a transaction.")
                    }
                    throw e
                }
            } else {
                item.picture = fileName
            }
            // The old file is handed to a_2 only when it was non-empty and differs from the new
            // name. The backup directory is prepared the same way as the image directory.
            if (oldPicture.isNotEmpty() && oldPicture != fileName) {
                val backupDirectory = ImageManager.backupDirectory()
                if (!File(backupDirectory).isDirectory && !backupDirectory.isNullOrBlank()) {
                    val backupFile = File(backupDirectory)
                    if (backupFile.exists()) {
                        if (!backupFile.isDirectory) {
                            backupFile.delete()
                            backupFile.mkdirs()
                        }
                    } else {
                        backupFile.mkdirs()
                    }
                }
                val oldFile = File(ImageManager.imagePath(oldPicture, closetId))
                a_2.a(oldFile, backupDirectory, oldPicture)
                a_2.c(oldFile)
            }
        }
    }
}
