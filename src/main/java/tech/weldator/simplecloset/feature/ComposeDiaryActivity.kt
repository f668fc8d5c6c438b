/*
 * Lets the user write or edit a diary entry made of text and an ordered strip of pictures, then
 * saves it to Realm. onCreate loads an existing diary by id into the images list, builds a
 * horizontal RecyclerView fed from that list plus one trailing entry, and wires drag reordering.
 * Pictures arrive through onActivityResult, reorders come from the drag callbacks and removals
 * come from ImageRemoveListener. Each of these edits calls refreshImageList and sets modified. The
 * save button runs the Realm write on an IO coroutine, where persistImages turns each ImageModel
 * into a Tag2, then returns to the main thread to finish with RESULT_OK.
 */
package tech.weldator.simplecloset.feature

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ando.file.core.a_2
import app.callbacks.AddCellItemBinder
import app.callbacks.DragCallbacks
import app.callbacks.ActionDispatcher
import app.callbacks.RealmTransaction
import app.callbacks.ImageModel
import app.closet.support.SoftKeyboardResizer
import app.databinding.ComposeDiaryBinding
import databinding.ToolbarLayoutBinding
import app.model2.Diary
import app.model2.Outfit as Idea
import app.model2.Item2
import app.model2.Outfit2 as Outfit
import app.model2.Category2 as Picture
import app.model2.Source
import app.model2.Tag2
import app.poster.PosterRenderer
import app.ui2.KeyboardDismissActivity
import listadapter.MultiTypeAdapter as CellAdapter
import com.grzegorzojdana.spacingitemdecoration.Spacing
import com.grzegorzojdana.spacingitemdecoration.SpacingItemDecoration
import io.realm.Realm
import io.realm.internal.RealmObjectProxy
import io.realm.log.RealmLog
import java.io.File
import java.util.ArrayList
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.PictureRequestCode
import tech.weldator.simplecloset.enums.RequestCode
import helpers.dpToPx
import tech.weldator.simplecloset.extensions.makeInvisible
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.ImageManager
import tech.weldator.simplecloset.utils.getFormattedString

/**
 * This is Diary Compose Activity
 */
class ComposeDiaryActivity : KeyboardDismissActivity() {

    lateinit var binding: ComposeDiaryBinding
    /**
     * Set only from a nonzero "date" extra in onCreate; otherwise it stays null.
     */
    var diaryDate: Date? = null
    lateinit var adapter: CellAdapter
    /**
     * The diary being edited, loaded in onCreate from a nonzero "id" extra; when it is null,
     * saving creates a new diary instead.
     */
    var diary: Diary? = null
    /**
     * Set by picking, reordering or removing pictures; the save button combines it with the text
     * change to decide whether anything must be written.
     */
    var modified = false
    /**
     * Ordered pictures of the diary; this order drives the strip and the order in which
     * persistImages adds items. New picks carry a uri, while stored pictures carry their Tag2 id
     * and file name.
     */
    val images = arrayListOf<ImageModel>()

    companion object {

        // Opens the composer for a result under RequestCode.ComposeDiary; each extra is put only
        // when its argument is non-null, and onCreate reads a missing one as 0.
        fun start(context: Activity, date: Date? = null, id: Int? = null) {
            val intent = Intent(context, ComposeDiaryActivity::class.java)
            if (date != null) {
                intent.putExtra("date", date.time)
            }
            if (id != null) {
                intent.putExtra("id", id)
            }
            context.startActivityForResult(intent, RequestCode.ComposeDiary.value)
        }

        // Appends one Tag2 to diary.items for each entry of activity.images, in list order.
        // Entries with a uri become new Tag2 objects backed by a compressed image file, and
        // entries without one are looked up by pictureId. It is called inside the save button's
        // Realm transaction.
        fun persistImages(activity: ComposeDiaryActivity, diary: Diary, realm: Realm) {
            // New ids continue from the highest Tag2 id. With a max of 7 and two new pictures they
            // get 8 and 9; with no Tag2 rows max is null and numbering starts at 1.
            var count = (realm.where(Tag2::class.java).max("id")?.toInt() ?: 0) + 1

            activity.images.forEach { imageModel ->
                val item = if (imageModel.uri != null) {
                    var fileName: String? = null
                    val picture = Tag2()
                    picture.id = count
                    count += 1
                    val closetId = DBHelper.getCurrentClosetId()
                    val originalFileName = picture.name

                    // File name prefix and compression mode depend on the model type
                    val type: Class<*> = Tag2::class.java
                    val prefix: String
                    val isItem: Boolean
                    if (type == Item2::class.java) {
                        prefix = "item"
                        isItem = true
                    } else {
                        prefix = when (type) {
                            Picture::class.java -> "picture"
                            Outfit::class.java -> "outfit"
                            Idea::class.java -> "idea"
                            Tag2::class.java -> "diary"
                            Source::class.java -> "source"
                            else -> "normal"
                        }
                        isItem = false
                    }

                    val source: Any = imageModel.uri!!
                    // Uri and Bitmap sources go to the matching compressor; any other type leaves
                    // compressed null, so no file is written and fileName stays null.
                    val compressed = when (source) {
                        is Uri -> ImageManager.compressUri(source, isItem)
                        is Bitmap -> ImageManager.compressBitmap(source, isItem)
                        else -> null
                    }
                    if (compressed != null) {
                        // Makes sure the closet's image directory exists, replacing a plain file
                        // at that path with a directory.
                        val directory = File(ImageManager.imageDirectory(closetId))
                        if (!directory.isDirectory) {
                            val path = directory.path
                            if (!path.isNullOrBlank()) {
                                val dir = File(path)
                                if (dir.exists()) {
                                    if (!dir.isDirectory) {
                                        dir.delete()
                                        dir.mkdirs()
                                    }
                                } else {
                                    dir.mkdirs()
                                }
                            }
                        }
                        // The name is the prefix, a random UUID and an extension taken from the
                        // compression format: JPEG output gives a .jpg name such as
                        // diary_<uuid>.jpg, and any other format gives .png.
                        val extension = if (compressed.format == Bitmap.CompressFormat.JPEG) "jpg" else "png"
                        fileName = "${prefix}_${UUID.randomUUID()}.$extension"
                        val filePath = directory.path + "/" + fileName
                        val data = compressed.data
                        // Compressed data is either a Bitmap to encode in the chosen format or,
                        // otherwise, a ByteArray saved directly.
                        if (data is Bitmap) {
                            ImageManager.saveBitmap(data, filePath, compressed.format)
                        } else {
                            ImageManager.saveBytes(data as ByteArray, filePath)
                        }
                    }

                    // The name is recorded only when the file is actually present at the closet's
                    // image path.
                    if (fileName != null && File(ImageManager.imagePath(fileName, closetId)).exists()) {
                        // A managed object outside a transaction gets its own short transaction,
                        // which is cancelled and rethrown on failure; otherwise the name is set
                        // directly.
                        if (picture is RealmObjectProxy && !picture.ownerRealm().isInTransaction) {
                            val ownerRealm = picture.ownerRealm()
                            ownerRealm.beginTransaction()
                            try {
                                picture.name = fileName
                                ownerRealm.commitTransaction()
                            } catch (e: Throwable) {
                                if (ownerRealm.isInTransaction) {
                                    ownerRealm.cancelTransaction()
                                } else {
                                    RealmLog.c("Could not cancel transaction, not currently in a transaction.")
                                }
                                throw e
                            }
                        } else {
                            picture.name = fileName
                        }

                        // Move the replaced file into the trash directory
                        if (originalFileName.isNotEmpty() && originalFileName != fileName) {
                            val trashPath = ImageManager.trashDirectory()
                            // Same directory creation as for the image directory, applied to the
                            // trash path.
                            if (!File(trashPath).isDirectory && !trashPath.isNullOrBlank()) {
                                val trashDir = File(trashPath)
                                if (trashDir.exists()) {
                                    if (!trashDir.isDirectory) {
                                        trashDir.delete()
                                        trashDir.mkdirs()
                                    }
                                } else {
                                    trashDir.mkdirs()
                                }
                            }
                            val oldFile = File(ImageManager.imagePath(originalFileName, closetId))
                            a_2.a(oldFile, trashPath, originalFileName)
                            a_2.c(oldFile)
                        }
                    }
                    picture
                } else {
                    // Stored pictures are reused by id; findFirst()!! throws if that row no longer
                    // exists.
                    realm.where(Tag2::class.java).equalTo("id", imageModel.pictureId).findFirst()!!
                }
                diary.items.add(item)
            }
        }
    }

    /**
     * Rebuilds the adapter list as all images followed by the Int 1. With three images, the 1 sits
     * at index 3, after every picture.
     */
    fun refreshImageList() {
        val items = arrayListOf<Any>()

        items.addAll(this.images)
        items.add(1)

        adapter.setItems(items)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed picker leaves the pictures unchanged.
        if (resultCode != Activity.RESULT_OK)
            return

        when (PictureRequestCode.fromValue(requestCode)) {
            PictureRequestCode.Common -> {
                // The picker returns the chosen Uris in this extra, and data!! throws if no intent
                // came back. Each Uri becomes an ImageModel with no id or name, appended after the
                // existing pictures.
                val selection: ArrayList<Uri> =
                    data!!.getParcelableArrayListExtra("extra_result_selection")!!
                images.addAll(selection.map {
                    return@map ImageModel(null, null, it, 3)
                })

                refreshImageList()
                modified = true
            }
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getLong and getInt return 0 for a missing key, so 0 means no date and no diary to edit.
        intent.extras?.let {
            val date = it.getLong("date")
            if (date != 0L) {
                this.diaryDate = Date(date)
            }
            val itemId = it.getInt("id")
            if (itemId != 0) {
                this.diary =
                    DBHelper.getCurrentRealm().where(Diary::class.java).equalTo("id", itemId).findFirst()
                // Seeds images with the diary's current pictures in their stored order, so that a
                // later save can rewrite the full list.
                this.diary?.also { diary ->
                    diary.items?.also { items ->
                        items.forEach { tag2 ->
                            this.images.add(
                                // picture id and file name, no uri
                                ImageModel(
                                    tag2.id,
                                    tag2.name,
                                    null, 4
                                )
                            )
                        }
                    }
                }
            }
        }
        binding =
            ComposeDiaryBinding.inflate(layoutInflater)
        setContentView(binding.rootLayout)
        SoftKeyboardResizer.attach(this)

        this.applySystemBarStyle()

        val topBar: ToolbarLayoutBinding = binding.toolbarLayout

        topBar.let { bar ->
            bar.toolbar.setTitle(R.string.write_diary.getFormattedString())
            bar.saveButton.setOnClickAction {
                // The text is trimmed before it is compared and saved. The elvis binds tighter
                // than !=, so the text is compared with the diary's content, or with an empty
                // string when there is no diary or no content.
                val content: String = binding.textView.text.toString().trim()
                val change = content != diary?.content ?: ""

                // With no pictures and blank text, nothing is saved and the screen stays open. An
                // existing diary with no picture change and no text change just closes, without
                // setting a result.
                if (images.isEmpty() && content.isEmpty())
                    return@setOnClickAction

                else if (diary != null && !modified && !change) {
                    finish()
                    return@setOnClickAction
                }

                // Only the id crosses into the coroutine; the diary is fetched again from the
                // background thread's own Realm, because Realm objects are bound to the thread
                // that loaded them.
                val diaryId: Int? = diary?.id

                PosterRenderer.plainInstance.showLoadingPopup(this, null)
                // The Realm work runs on an IO coroutine while the loading popup covers the
                // screen.
                GlobalScope.launch(Dispatchers.IO) {
                    val realm = DBHelper.getCurrentRealm()
                    if (diaryId != null) {
                        realm.where(Diary::class.java).apply {
                            equalTo("id", diaryId)
                        }.findFirst()?.let { diary ->
                            if (modified || change) {
                                // Items are cleared and re-added from images in one transaction,
                                // so removals and reorders are kept, and a failure leaves the old
                                // list in place.
                                realm.executeTransaction {
                                    diary.items.clear()
                                    persistImages(this@ComposeDiaryActivity, diary, realm)
                                    diary.content = content
                                }
                            }
                        }
                    } else {
                        // insert to db: the diary with its pictures and the day's diary event
                        // (RealmTransaction kind 1)
                        realm.executeTransaction(RealmTransaction(this@ComposeDiaryActivity, content, 1))
                    }
                    // Closes the Realm opened for this background work before switching back to
                    // the main thread.
                    realm.close()

                    // Dismissing the popup and finishing happen on the main thread. A failure
                    // while dismissing is only printed, so the activity still finishes with
                    // RESULT_OK.
                    launch(Dispatchers.Main) {
                        try {
                            PosterRenderer.loadingPopup?.dismiss()
                            PosterRenderer.loadingPopup = null
                        } catch (t: Throwable) {
                            t.printStackTrace()
                        }

                        val intent = Intent()
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }
            }
            bar.rightBarButton.makeInvisible()
        }
        setSupportActionBar(topBar.toolbar)
        topBar.toolbar.setNavigationOnClickListener(ActivityClickListener2(this, 1))

        // Inset
        val imageMargin = 16.dpToPx()
        val imageSpacing = 10.dpToPx()
        val spacingItemDecoration = SpacingItemDecoration(
            Spacing(
                imageSpacing,
                0,
                Rect(imageMargin, 0, imageMargin, 0)
            )
        )

        // HorizontalImageSlide
        val horizontalSlide = LinearLayoutManager(binding.imagesView.context, RecyclerView.HORIZONTAL, false)
        horizontalSlide.initialPrefetchItemCount = 5

        (binding.imagesView).let { rv ->
            rv.layoutManager = horizontalSlide
            rv.addItemDecoration(spacingItemDecoration)
        }

        // Registers two cell layouts: home_add_cell through AddCellItemBinder and
        // compose_image_cell through ImageCellBinder, each wrapper passing binding through
        // unchanged.
        adapter = CellAdapter().apply {
            register(R.layout.home_add_cell,
                AddCellBinder(AddCellItemBinder.instance)
            )

            register(R.layout.compose_image_cell,
                ImageCellBinder(ActionDispatcher(this@ComposeDiaryActivity, 3))
            )

            attachTo((binding.imagesView) )
        }

        // Drag reordering moves an entry inside images. For example, moving index 0 to 2 turns [A,
        // B, C] into [B, C, A]; the strip is then redrawn and the diary marked modified.
        ItemTouchHelper(
            DragCallbacks().also { self ->
                self.onMove = { fromIdx, toIdx ->
                    val item = images.removeAt(fromIdx)
                    images.add(toIdx, item)

                    refreshImageList()
                    modified = true
                }

                // Drops are allowed only onto picture positions, so nothing lands on the trailing
                // entry: with three images, only indexes 0 to 2 pass.
                self.canDrop = { idx ->
                    idx < images.count()
                }
            }
        ).attachToRecyclerView(binding.imagesView)

        // Shows the loaded pictures and text; content is null for a new diary, which leaves the
        // field empty.
        refreshImageList()
        binding.textView.setText(diary?.content)
    }
}
