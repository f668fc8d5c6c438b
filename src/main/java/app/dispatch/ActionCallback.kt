/*
 * Runs one of many actions chosen by the integer kind, casting the two captured values, target and
 * argument, to whatever that action needs. The Realm.Transaction side, execute, copies events onto
 * a date, stores weather, reconciles the pictures of an idea, item or outfit after the matching
 * compose fragment saves them, replaces an outfit's image from a Uri, or renames a Size. The
 * ViewBinder side, apply, fills in a category count, a tag chip cloud, a small cover image, a sort
 * option's background or a month's block list. The casts are not checked against kind, so whoever
 * builds the callback must pair each kind with values of the expected types, or a
 * ClassCastException is thrown at run time. No state is kept between calls beyond the three
 * constructor values.
 */
package app.dispatch

import listadapter.MultiTypeAdapter
import ando.file.core.a_2
import viewholder.ViewBinder
import app.model.ImageSource
import app.model2.Diary
import app.model2.Event
import app.model2.Outfit as Idea
import app.model2.Item2 as Item
import app.model2.Outfit2 as Outfit
import app.model2.Category2 as Picture
import app.model2.Section as Size
import app.model2.Source
import app.model2.Weather
import app.options.CategorySelectionCallback
import app.options.GroupModel
import app.options.SubCategoryModel
import app.options.TagGroupOption
import app.report.ReportYearBlockDataItem
import app.ui.HeaderForwarder
import app.ui.OrderItemsView
import app.ui.ReportBlockBinder
import app.ui.ReportMonthSection
import app.ui.SortOptionItem
import dates.DateUtils as ViewUtils

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.adroitandroid.chipcloud.ChipCloud
import com.cbman.roundimageview.RoundImageView
import com.google.android.flexbox.FlexboxLayoutManager
import com.huawei.hms.maps.HuaweiMap

import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmResults
import io.realm.s_2
import io.realm.internal.RealmObjectProxy
import io.realm.log.RealmLog

import java.io.File
import java.util.ArrayList
import java.util.Date
import java.util.UUID

import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.enums.EventType
import tech.weldator.simplecloset.feature.ComposeIdeaFragment
import tech.weldator.simplecloset.feature.ComposeItemFragment
import tech.weldator.simplecloset.feature.ComposeOutfitFragment
import tech.weldator.simplecloset.models.options.CategoryOptions
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.ImageManager
import tech.weldator.simplecloset.utils.getColor as colorOf
import tech.weldator.simplecloset.widget.DetailCoverView
import tech.weldator.simplecloset.widget.WeatherMapPopup

import www.linwg.org.lib.LCardView

import kotlin.jvm.internal.Ref

/**
 * Shared callback whose behaviour is selected by [kind]; [target] and [argument]
 * are the two values captured for that behaviour.
 */
class ActionCallback(
    val target: Any?,
    val argument: Any?,
    val kind: Int
) : ViewBinder.ViewAction<View>,
    Realm.Transaction {

    /**
     * Each branch casts target and argument before doing anything else, so a kind paired with the
     * wrong value types fails with ClassCastException before any write.
     */
    override fun execute(realm: Realm) {
        // The meaning of kind depends on the method. Here 0 to 5 pick a branch and any other value
        // is the Size rename, so constructing with a kind meant for apply lands in that last
        // branch.
        when (kind) {
            0 -> {
                val events = target as ArrayList<Event>
                val date = argument as Date
                // An event is skipped if one already exists on the date for the same content type
                // and target, and diary events are never copied.
                for (e in events) {
                    val hasEvent = DBHelper.hasEventsOn(date, ContentType.fromValue(e.type), e.targetId)
                    if (!hasEvent && e.type != EventType.Diary.value) {
                        // The new id is one above the current maximum, read again for each event.
                        // With a maximum of 41 the copy gets 42, and with no events the null
                        // maximum becomes 0, so the first id is 1.
                        val maxId = realm.where(Event::class.java).max("id")
                        val newId = maxId?.toInt() ?: 0
                        val ev = Event(newId + 1, e.targetId, e.type, date)
                        ev.targetId = e.targetId
                        ev.type = e.type
                        ev.date = date
                        // Only the date changes. The target, the type and the reminder date are
                        // carried over from the source event.
                        ev.reminderDate = e.reminderDate
                        realm.I(ev)
                    }
                }
            }
            1 -> {
                val existWeathers = target as RealmResults<*>
                val weather = argument as Weather
                // The existing results are touched only when they are non-empty, and the weather
                // is passed to the realm either way.
                if (!existWeathers.isEmpty()) existWeathers.c()
                realm.T(weather)
            }
            2 -> {
                val picId = target as Int?
                val fragment = argument as ComposeIdeaFragment
                // A null id ends the transaction with nothing saved or deleted. An id with no
                // matching idea does the same just below.
                if (picId == null) return
                val idx = picId.toInt()
                val ideas = realm.where(Idea::class.java)
                val ideaDb = ideas.equalTo("id", idx).findFirst() ?: return
                // The list is copied before saving, so the old pictures stay available for
                // comparison whatever savePictures does to ideaDb.pictures.
                val oldPics = ArrayList(ideaDb.pictures)
                fragment.savePictures(ideaDb, fragment.notePictures, realm as s_2, false)
                var newPics = ArrayList(ideaDb.pictures)
                val toDel = ArrayList<Picture>()
                // Pictures are matched by imageName, not by id. Old [a, b, c] against new [b, c,
                // d] puts only a in toDel. The name list is rebuilt for each old picture.
                for (oldItem in oldPics) {
                    val newIds = newPics.map { it.imageName }
                    if (!newIds.contains(oldItem.imageName)) toDel.add(oldItem)
                }
                // The image files of dropped pictures are removed first, and only then do their
                // ids reach the Picture query.
                for (c in toDel) ImageManager.removeImage(c.imageName)
                val pictures = realm.where(Picture::class.java)
                pictures.v("id", toDel.map { it.id }.toTypedArray())
                pictures.n().c()
            }
            3 -> {
                val picId = target as Int?
                val fragment = argument as ComposeItemFragment
                // This is the same reconciliation as kind 2 but for an Item: saveImagesToItem does
                // the save and receives the realm without a cast.
                if (picId == null) return
                val idx = picId.toInt()
                val items = realm.where(Item::class.java)
                val itemDb = items.equalTo("id", idx).findFirst() ?: return
                val oldPics = ArrayList(itemDb.pictures)
                fragment.saveImagesToItem(itemDb, fragment.notePictures, realm, false)
                val newPics = ArrayList(itemDb.pictures)
                val toDel = ArrayList<Picture>()
                for (oldItem in oldPics) {
                    val newIds = newPics.map { it.imageName }
                    if (!newIds.contains(oldItem.imageName)) toDel.add(oldItem)
                }
                for (c in toDel) ImageManager.removeImage(c.imageName)
                val pictures = realm.where(Picture::class.java)
                pictures.v("id", toDel.map { it.id }.toTypedArray())
                pictures.n().c()
            }
            4 -> {
                val picId = target as Int?
                val fragment = argument as ComposeOutfitFragment
                // This is the same reconciliation again for an Outfit, with saveOutfitImages doing
                // the save.
                if (picId == null) return
                val idx = picId.toInt()
                val outfits = realm.where(Outfit::class.java)
                val outfitDb = outfits.equalTo("id", idx).findFirst() ?: return
                val oldPics = ArrayList(outfitDb.pictures)
                fragment.saveOutfitImages(outfitDb, fragment.notePictures, realm, false)
                var newPics = ArrayList(outfitDb.pictures)
                val toDel = ArrayList<Picture>()
                for (oldItem in oldPics) {
                    val newIds = newPics.map { it.imageName }
                    if (!newIds.contains(oldItem.imageName)) toDel.add(oldItem)
                }
                for (c in toDel) ImageManager.removeImage(c.imageName)
                val pictures = realm.where(Picture::class.java)
                pictures.v("id", toDel.map { it.id }.toTypedArray())
                pictures.n().c()
            }
            5 -> {
                val outfitToChange = target as Outfit
                val imageUri = argument as Uri
                // The current closet id sets both the directory the new image goes to and the path
                // the old image is read from.
                val idx = DBHelper.currentClosetId()
                val oldPath = outfitToChange.imageName
                val clazz: Class<*> = Outfit::class.java
                // The record class is mapped to a file-name prefix. With clazz fixed to Outfit
                // here, the prefix is "outfit".
                val pictureName = when {
                    clazz == Item::class.java -> "item"
                    clazz == Picture::class.java -> "picture"
                    clazz == Outfit::class.java -> "outfit"
                    clazz == Idea::class.java -> "idea"
                    clazz == Diary::class.java -> "diary"
                    clazz == Source::class.java -> "source"
                    else -> "normal"
                }
                // isHigh is true only for Item, so this load uses the other setting.
                val isHigh = clazz == Item::class.java
                val bitmapData = ImageManager.loadImage(imageUri, isHigh)
                var newPicName: String? = null
                // A null load leaves newPicName null, and the check after this block then ends the
                // branch without touching the outfit.
                if (bitmapData != null) {
                    val appDirFile = File(ImageManager.imageDir(idx))
                    // Directory creation is skipped when imageDir already names a directory or
                    // when its path is blank.
                    if (!appDirFile.isDirectory) {
                        val path = appDirFile.path
                        if (!path.isNullOrBlank()) {
                            val dirFile = File(path)
                            if (dirFile.exists()) {
                                // File exists but isn't a directory - stale state; clean up
                                if (!dirFile.isDirectory) { dirFile.delete(); dirFile.mkdirs() }
                            } else {
                                dirFile.mkdirs()
                            }
                        }
                    }
                    // UUID extension pattern: "{pictureName}_{uuid}.{jpg|png}"
                    newPicName = StringBuilder().apply {
                        // For JPEG data the result looks like "outfit_" plus a random UUID plus
                        // ".jpg". Any other format ends in ".png".
                        append(pictureName)
                        append('_')
                        append(UUID.randomUUID())
                        append('.')
                        append(if (bitmapData.format == Bitmap.CompressFormat.JPEG) "jpg" else "png")
                    }.toString()
                    val newPicPath = "${appDirFile.path}/${newPicName}"
                    // A Bitmap is saved with the loaded format. Any other content is taken to be a
                    // ByteArray and written as it is, and anything else fails the cast.
                    when (val content = bitmapData.data) {
                        is Bitmap -> ImageManager.saveBitmap(content, newPicPath, bitmapData.format)
                        else -> ImageManager.saveBytes(content as ByteArray, newPicPath)
                    }
                }
                if (newPicName == null) return
                val newPicFull = ImageManager.imagePath(newPicName, idx)
                val newPicFile = File(newPicFull)
                // The outfit keeps its old image name unless the new file is found at the path
                // that imagePath builds from the new name and the closet id.
                if (newPicFile.exists()) {
                    // A managed object outside a transaction is updated inside its own transaction
                    if (outfitToChange is RealmObjectProxy && !outfitToChange.ownerRealm().z()) {
                        val ownerRealm = outfitToChange.ownerRealm()
                        ownerRealm.s()
                        ownerRealm.f.beginTransaction()
                        try {
                            outfitToChange.imageName = newPicName
                            ownerRealm.s()
                            ownerRealm.f.commitTransaction()
                        } catch (e: Throwable) {
                            if (ownerRealm.z()) {
                                ownerRealm.s()
                                ownerRealm.f.cancelTransaction()
                            } else {
                                RealmLog.c("Could not cancel transaction, not currently in a transaction.")
                            }
                            throw e
                        }
                    } else {
                        outfitToChange.imageName = newPicName
                    }
                    // The old image is handled only when there was one and its name differs from
                    // the new name. An outfit with an empty imageName just gets the new file.
                    if (oldPath.isNotEmpty() && oldPath != newPicName) {
                        val oldDir = ImageManager.backupDir()
                        // The backup directory is prepared the same way as the image directory: it
                        // is created only when it is missing, and a plain file in its place is
                        // replaced.
                        if (!File(oldDir).isDirectory && !oldDir.isNullOrBlank()) {
                            val oldDirFile = File(oldDir)
                            if (oldDirFile.exists()) {
                                // File exists but isn't a directory - stale state; clean up
                                if (!oldDirFile.isDirectory) { oldDirFile.delete(); oldDirFile.mkdirs() }
                            } else {
                                oldDirFile.mkdirs()
                            }
                        }
                        // The old path uses the same closet id as the new one. The old file, the
                        // backup directory and the old name are then passed to a_2.
                        val oldFileName = ImageManager.imagePath(oldPath, idx)
                        val oldFile = File(oldFileName)
                        a_2.a(oldFile, oldDir, oldPath)
                        a_2.c(oldFile)
                    }
                }
            }
            else -> {
                // The Size lives in the element of the Ref.ObjectRef. Its name is set before it is
                // passed to the realm.
                val item = target as Ref.ObjectRef<Size>
                val name = argument as String
                item.element.name = name
                realm.T(item.element as RealmModel)
            }
        }
    }

    override fun apply(view: View) {
        // In apply, 6 to 9 pick a branch and any other value is the month report binding.
        when (kind) {
            6 -> {
                val categoryModel = target as CategoryOptions
                val c = argument as SubCategoryModel
                val u = view as TextView
                u.visibility = ViewUtils.visibilityOf(categoryModel.showCount, true)
                // The count is the size of the subcategory's queryItems(true) result, shown in
                // parentheses, so three items give "(3)". Visibility follows showCount.
                u.text = "(" + c.subCategory.queryItems(true).size + ")"
            }
            7 -> {
                val model = target as GroupModel
                val group = argument as TagGroupOption
                val chipCloud = view as ChipCloud
                // Old chips are removed first so that rebinding a reused view does not add the
                // names twice. Selections are restored only after the new chips exist, and each
                // chipPosition is an index into that name list.
                chipCloud.removeAllViews()
                chipCloud.c(model.group.queryItems().map { it.name }.toTypedArray())
                for (chipPosition in model.selectedIndexes) chipCloud.setSelectedChip(chipPosition)
                // A new listener is attached on every bind, tied to this model and this group.
                chipCloud.setChipListener(CategorySelectionCallback(model, group))
            }
            8 -> {
                // Binding is handed over entirely to DetailCoverView.bindSmallImage.
                DetailCoverView.bindSmallImage(target as ImageSource, argument as DetailCoverView, view as RoundImageView)
            }
            9 -> {
                val primary = target as SortOptionItem
                val detailCoverView = argument as OrderItemsView
                val u = view as LCardView
                // A null customItemBgColor falls back to bgTag. A checked entry always uses primaryLight,
                // whatever its tint.
                val background = detailCoverView.customItemBgColor ?: R.color.bgTag
                u.setCardBackgroundColor(colorOf(if (primary.selected) R.color.primaryLight else background))
            }
            else -> {
                val reportMonthSection = target as ReportMonthSection
                val reportYearBlockDataItem = argument as ReportYearBlockDataItem
                val reportMonth = view as RecyclerView
                val blocks = reportYearBlockDataItem.blocks
                // A new flexbox layout manager and adapter are built on every bind, and the
                // manager replaces any earlier one on the RecyclerView.
                val manager = FlexboxLayoutManager(reportMonthSection.context)
                manager.setJustifyContent(0)
                manager.setAlignItems(2)
                manager.setFlexDirection(0)
                reportMonth.layoutManager = manager
                val adapter = MultiTypeAdapter()
                val binder = ReportBlockBinder(reportMonthSection, 1)
                // Every block uses block_item_view, with ReportBlockBinder wrapped in
                // HeaderForwarder. The adapter is attached to the list before the blocks are set.
                adapter.register(R.layout.block_item_view, HeaderForwarder(binder))
                adapter.attachTo(reportMonth)
                adapter.setItems(blocks)
            }
        }
    }
}
