/*
 * Shows one Closet record, loaded from Realm by the id passed to start, with its items, outfits,
 * an editable note with pictures and a packing progress row, and lets the user edit, copy, delete
 * or share it as a rendered poster image. onCreate builds the view binding by hand, loads the
 * record and wires the toolbar and note callbacks. A Realm change listener reruns setupUI whenever
 * the record changes. Note edits live in noteText and noteImages until they are written back when
 * editing ends, on a touch outside the note and in onPause. Poster rendering runs on a coroutine
 * scope that onDestroy cancels, with snapshotInProgress shared between the share button, the
 * coroutine and onDestroy.
 */
package tech.weldator.simplecloset.feature

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBindings
import com.flyco.roundview.RoundLinearLayout
import app.util.StorageHelpers as RealmQueries
import app.util.ToastUtil as ToastHelper
import databinding.ActivityPackageDetailBinding
import databinding.ToolbarLayoutBinding
import io.realm.RealmChangeListener
import io.realm.RealmObject
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model.ImageSource as FlexibilityItem
import app.model2.Closet
import app.poster.PosterRenderer
import realmtasks.PackageDeleteTransaction
import app.closet.support.SoftKeyboardResizer as ActivitySetup
import app.closet.support.GlobalCache as ComposeSession
import app.closet.support.PackageSnapshotData as ImageSource
import app.callbacks.ComposeItemIntentExtra as ComposeItemConfig
import app.callbacks.ComposeOutfitIntentExtra as ComposeOutfitConfig
import tasks.NoteImagesTransaction
import app.callbacks.TypedTransaction as PackageCopyTransaction
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.enums.PictureRequestCode
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.extensions.show
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.ImageManager
import tech.weldator.simplecloset.utils.PopupMenuAction
import tech.weldator.simplecloset.utils.PopupMenuHelper
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.widget.ConfirmPopup
import tech.weldator.simplecloset.widget.DetailNoteView
import appstate.ActivityHolder as ActivityTracker
import helpers.toVisibility

class PackageDetailActivity : BaseActivity() {

    companion object Launcher {

        /**
         * The id travels under "kIdKey", the same key onCreate reads back and the packing button
         * passes on.
         */
        fun start(context: Context, id: Int) {
            val intent = Intent(context, PackageDetailActivity::class.java)
            intent.putExtra("kIdKey", id)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned in onCreate after every required child view is found; dispatchTouchEvent checks
     * isInitialized before touching it.
     */
    lateinit var binding: ActivityPackageDetailBinding

    /**
     * Live Realm object, null when the lookup failed; it turns invalid once deleted, so the
     * handlers check RealmObject.isValid before using it.
     */
    private var pkg: Closet? = null
    private var noteText = ""
    /**
     * Working copy of the note pictures: stored ones carry a path, fresh picks from the picker
     * carry only a uri.
     */
    private var noteImages = arrayListOf<FlexibilityItem>()
    /**
     * SupervisorJob keeps one failed child from cancelling the scope; the scope is cancelled in
     * onDestroy, which drops a pending snapshot continuation.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Set when a share starts and cleared when rendering ends, so repeated taps start no second
     * render; onDestroy reads it to dismiss a popup still showing.
     */
    private var snapshotInProgress = false

    /**
     * The validity check skips the notification that follows a delete, when the object can no
     * longer be read.
     */
    private val changeListener = RealmChangeListener<Closet> { if (RealmObject.isValid(it)) setupUI(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(R.layout.activity_package_detail, null, false)
        // Returns Nothing, so each elvis below yields a non-null view or throws with the missing
        // resource's name.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val itemsView = ViewBindings.findChildViewById<PackageDetailSectionView>(view, R.id.itemsView)
            ?: missingView(R.id.itemsView)
        // Only checked for presence; the binding constructor takes no parameter for this
        // container.
        ViewBindings.findChildViewById<RoundLinearLayout>(view, R.id.noteContainer)
            ?: missingView(R.id.noteContainer)
        val noteView = ViewBindings.findChildViewById<DetailNoteView>(view, R.id.noteView)
            ?: missingView(R.id.noteView)
        val outfitsView = ViewBindings.findChildViewById<PackageDetailSectionView>(view, R.id.outfitsView)
            ?: missingView(R.id.outfitsView)
        val packingProgressLabel = ViewBindings.findChildViewById<TextView>(view, R.id.packingProgressLabel)
            ?: missingView(R.id.packingProgressLabel)
        val packingView = ViewBindings.findChildViewById<RoundLinearLayout>(view, R.id.packingView)
            ?: missingView(R.id.packingView)
        val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbarLayout)
            ?: missingView(R.id.toolbarLayout)
        val toolbarLayout = ToolbarLayoutBinding.bind(toolbarView)
        // Arguments must follow the binding constructor's parameter order.
        binding = ActivityPackageDetailBinding(
            view as LinearLayout, itemsView, noteView, outfitsView, packingProgressLabel, packingView, toolbarLayout
        )
        setContentView(view)
        ActivitySetup.attach(this)
        applySystemBarStyle()

        // Matches the intent id against the "id" field; an absent extra gives 0. A null result
        // finishes the activity before any listener is attached.
        val target = RealmQueries.queryValue(
            intent.getIntExtra("kIdKey", 0),
            DBHelper.getCurrentRealm().where(Closet::class.java),
            "id"
        ) as Closet?
        pkg = target
        if (target == null) {
            finish()
            return
        }
        (binding.toolbarLayout.toolbar as Toolbar).title = target.name
        setupToolbar(binding.toolbarLayout.toolbar as Toolbar)

        with(binding.toolbarLayout.rightBarButton as ImageView) {
            show()
            setImageResource(R.drawable.bar_button_more)
            setOnClickAction {
                PopupMenuHelper.showSimplePopupMenu(listOf(PopupMenuAction.Edit, PopupMenuAction.Copy, PopupMenuAction.Delete), this) {
                    when (it) {
                        PopupMenuAction.Edit -> {
                            pkg?.let { pkg ->
                                EditPackageActivity.start(this@PackageDetailActivity, pkg.id)
                            }
                        }
                        PopupMenuAction.Copy -> {
                            pkg?.let { pkg ->
                                if (RealmObject.isValid(pkg)) {
                                    val db = DBHelper.getCurrentRealm()
                                    // IntRef lets the copy transaction hand back the new record's
                                    // id; executeTransaction runs synchronously, so element is set
                                    // when the new detail screen is started.
                                    val newId = Ref.IntRef()
                                    db.executeTransaction(PackageCopyTransaction(newId, db, pkg, 1))
                                    PackageDetailActivity.start(this@PackageDetailActivity, newId.element)
                                }
                            }
                        }
                        PopupMenuAction.Delete -> {
                            confirmDeletePackage()
                        }
                        else -> {}
                    }
                }
            }
        }

        with(binding.toolbarLayout.secondaryRightBarButton as ImageView) {
            show()
            setImageResource(R.drawable.bar_button_share)
            contentDescription = getFormattedString(R.string.share)
            setOnClickAction {
                if (snapshotInProgress) return@setOnClickAction
                // Realm objects are bound to their thread, so all poster data is read here on the
                // main thread into plain lists before rendering moves to IO.
                val pkg = pkg?.takeIf { RealmObject.isValid(it) } ?: return@setOnClickAction
                val data = ImageSource(
                    pkg.name,
                    pkg.items.map { it.imageName },
                    pkg.outfits.map { it.name },
                    pkg.attachments.map { it.name },
                    pkg.imagePath ?: "",
                    DBHelper.getSnapshotStyle()
                )
                snapshotInProgress = true
                PosterRenderer.plainInstance.showLoadingPopup(this@PackageDetailActivity, getFormattedString(R.string.snapshot_generating))
                generateSnapshot(data)
            }
        }

        // Registered only after the null check, so the listener always belongs to a loaded record;
        // it is removed again in onDestroy.
        target.addChangeListener(changeListener)

        with(binding.noteView) {
            setupHint(getFormattedString(R.string.package_note_hint))
            // Removal only changes the working list and redraws; nothing is stored until image
            // editing ends.
            onDeleteImageListener = { index ->
                noteImages.removeAt(index)
                setContent(noteImages, noteText)
            }
            onEndEditingListener = { text ->
                noteText = text.orEmpty()
                saveNote()
            }
            onEndEditingImagesListener = images@{
                val pkg = pkg?.takeIf { RealmObject.isValid(it) } ?: return@images
                val images = ArrayList(noteImages)
                // Fresh picks have no path, so they appear here as empty strings.
                val requiresPersist = ArrayList(images.map { it.path.orEmpty() })
                // Only stored pictures: nothing to save when the paths are unchanged
                if (images.all { it.uri == null }) {
                    val existing = pkg.attachments.map { it.name }.toList()
                    if (existing == requiresPersist) return@images
                }

                // Only the id and the copied list cross to the background thread, which opens its
                // own Realm and closes it in finally even if the transaction throws.
                val packageId = pkg.id
                GlobalScope.launch(Dispatchers.Default) {
                    val db = DBHelper.getCurrentRealm()
                    try {
                        db.executeTransaction(NoteImagesTransaction(packageId, images))
                    } finally {
                        db.close()
                    }
                }
            }
            // Typing only updates the working text; saveNote stores it later.
            onTextChangedListener = { text -> noteText = text.orEmpty() }
        }

        setupUI(target)
    }

    // Ends note editing when the user touches outside the note view
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Acts only on ACTION_DOWN; rawX and rawY are screen coordinates, matching the global
        // visible rect of the note view.
        if (ev?.action == MotionEvent.ACTION_DOWN && ::binding.isInitialized && binding.noteView.isEditing) {
            val hitRect = Rect()
            binding.noteView.getGlobalVisibleRect(hitRect)
            if (!hitRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                binding.noteView.finishEditing()
                saveNote()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onPause() {
        // Editing is closed and the text stored before the activity leaves the foreground.
        binding.noteView.finishEditing()
        saveNote()
        super.onPause()
    }

    override fun onDestroy() {
        // Cancelling first keeps a snapshot that finishes later from opening the result screen;
        // the popup is dismissed here only while rendering is unfinished, since otherwise the
        // coroutine already did it.
        scope.cancel()
        if (snapshotInProgress) {
            try {
                PosterRenderer.loadingPopup?.j()
                PosterRenderer.loadingPopup = null
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        pkg?.removeChangeListener(changeListener)
        super.onDestroy()
    }

    /**
     * Runs once from onCreate and again on every record change. toList copies the Realm lists, so
     * each click handler works on the items as they were at bind time.
     */
    fun setupUI(target: Closet) {
        (binding.toolbarLayout.toolbar as Toolbar).title = target.name

        val items = target.items.toList()
        binding.itemsView.bindSection(
            title = getFormattedString(R.string.content_items),
            subtitle = getFormattedString(R.string.content_count, items.size),
            items = items.map { FlexibilityItem(it.imageName) },
            onMoreClick = { PackageContentsActivity.start(this, target.id, ContentType.Item) },
            onItemClick = { index ->
                val config = ComposeItemConfig(ComposeItemMode.Single)
                config.items = ArrayList(items)
                config.position = index
                config.onItemChanged = null
                ComposeSession.composeItemIntentExtra = config
                ComposeItemActivity.start(this)
            }
        )
        val outfits = target.outfits.toList()
        binding.outfitsView.bindSection(
            title = getFormattedString(R.string.content_outfits),
            subtitle = getFormattedString(R.string.content_count, outfits.size),
            items = outfits.map { FlexibilityItem(it.name) },
            onMoreClick = { PackageContentsActivity.start(this, target.id, ContentType.Outfit) },
            onItemClick = { index ->
                val config = ComposeOutfitConfig(ComposeOutfitMode.Single)
                config.outfits = ArrayList(outfits)
                config.index = index
                ComposeSession.composeOutfitIntentExtra = config
                ComposeOutfitActivity.start(this)
            }
        )

        // While the user is editing, the record's note is not pushed back into the view, so a
        // change notification, such as the one saveNote's own write causes, cannot overwrite
        // unsaved typing.
        if (!binding.noteView.isEditing) {
            noteText = target.imagePath.orEmpty()
            noteImages = ArrayList(
                target.attachments.map { FlexibilityItem(path = it.name) }
            )
            binding.noteView.setContent(noteImages, noteText)
        }

        binding.packingView.visibility = target.archived.toVisibility(true)
        binding.packingView.setOnClickAction {
            val intent = Intent(this, PackingActivity::class.java)
            intent.putExtra("kIdKey", target.id)
            startActivity(intent)
        }

        // Shows active items over all items, for example 3 of 10 packed.
        binding.packingProgressLabel.text =
            getFormattedString(R.string.package_packing_progress,
                               target.activeItems.size, target.items.size)
    }

    private fun confirmDeletePackage() {
        // The package is read again at confirm time, since it may have been deleted or invalidated
        // while the popup was open.
        ConfirmPopup.show(this,
            getFormattedString(R.string.package_delete_confirm),
            onConfirm = {
                val pkg = pkg?.takeIf { RealmObject.isValid(it) }
                if (pkg != null) {
                    // Attachment names are collected before the delete transaction, because the
                    // object cannot be read after it; the files are removed afterwards.
                    val imagePaths = pkg.attachments.map { it.name }
                    DBHelper.getCurrentRealm().executeTransaction(PackageDeleteTransaction(pkg, 2))
                    for (path in imagePaths) {
                        ImageManager.deleteImageByName(path)
                    }
                    val message = getFormattedString(R.string.already_delete)
                    if (message.isNotEmpty()) {
                        // The toast goes to whatever activity is on top, as this one finishes
                        // right after.
                        ActivityTracker.topActivity?.let {
                            ToastHelper.show(message, Gravity.CENTER, Toast.LENGTH_SHORT, it)
                        }
                    }
                    finish()
                }
            }
        )
    }

    /**
     * Reads the text straight from the view, then returns early when the record is missing,
     * invalid or already holds this text, so the several callers (outside touch, end of editing,
     * pause) write at most once per change; the write fires changeListener and so setupUI.
     */
    private fun saveNote() {
        val pkg = pkg ?: return
        noteText = binding.noteView.text
        if (!RealmObject.isValid(pkg)) return
        if ((pkg.imagePath ?: "") == noteText) return

        DBHelper.getCurrentRealm().executeTransaction {
            pkg.imagePath = noteText
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if ((resultCode == RESULT_OK) &&
            (requestCode == PictureRequestCode.Note.value))
        {
            val urls = data?.getParcelableArrayListExtra<Uri>("extra_result_selection") as List<Uri>
            // Picks join the working list as uri-only entries; they are stored by the
            // end-of-editing image callback.
            val images = urls.map { FlexibilityItem(uri = it) }
            noteImages.addAll(ArrayList(images))
            // Opening the picker paused the screen and so ended editing: editing goes on, so that
            // its end (done, or leaving) stores the picks.
            binding.noteView.isEditing = true
            binding.noteView.setContent(noteImages, noteText)
        }
    }

    private fun generateSnapshot(data: ImageSource) {
        scope.launch {
            val result = runCatching {
                // Rendering and file work run on IO; the result comes back to the main thread for
                // the popup and navigation.
                withContext(Dispatchers.IO) {
                    val context = applicationContext
                    val width = 750
                    // A call with a null canvas only measures and returns the poster height for
                    // the fixed 750 pixel width; the second call draws into the bitmap.
                    val height = PosterRenderer.plainInstance.renderPoster(context, data, null)
                    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
                    try {
                        val canvas = Canvas(bitmap)
                        PosterRenderer.plainInstance.renderPoster(context, data, canvas)
                        val outputDir = File(context.cacheDir, "package-snapshot")
                        if (!outputDir.exists()) {
                            check(outputDir.mkdirs()) { "Unable to create package snapshot directory" }
                        }
                        // Old files are removed before writing, so the cache directory keeps only
                        // the latest snapshot; the timestamp in the name keeps each file path new.
                        outputDir.listFiles().orEmpty()
                            .filter { it.isFile }
                            .forEach { file -> file.delete() }
                        File(outputDir, "package-${System.currentTimeMillis()}.jpg").also { outputFile ->
                            PosterRenderer.plainInstance.saveCompressedBitmap(bitmap, outputFile)
                        }
                    } finally {
                        // The bitmap is recycled even if drawing or saving throws, after the
                        // compressed file is written.
                        bitmap.recycle()
                    }
                }
            }
            // The flag is cleared and the popup dismissed on both success and failure, so the
            // share button works again.
            snapshotInProgress = false
            try {
                PosterRenderer.loadingPopup?.j()
                PosterRenderer.loadingPopup = null
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            result.onSuccess { file ->
                val intent = Intent(this@PackageDetailActivity, PackageSnapshotActivity::class.java)
                intent.putExtra("file_path", file.absolutePath)
                startActivity(intent)
            }
            result.onFailure {
                // Cancellation is rethrown so the cancelled scope ends the coroutine instead of
                // showing a failure toast.
                if (it is CancellationException) throw it
                val message = getFormattedString(R.string.operation_failed)
                if (message.isNotEmpty()) {
                    ActivityTracker.topActivity?.let {
                        ToastHelper.show(message, Gravity.CENTER, Toast.LENGTH_SHORT, it)
                    }
                }
            }
        }
    }
}
