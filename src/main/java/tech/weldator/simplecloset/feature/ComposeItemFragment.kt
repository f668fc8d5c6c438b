/*
 * Drives the item form for new items, one stored item or a batch of stored items, chosen by mode,
 * editingItem and editingItems. onCreate fills the form fields from saved state, a pending launch
 * config, the stored item or a web import; setupUI then refreshes one reusable row per field and
 * hands the list of sections to the RecyclerView adapter. Added pictures go through automatic
 * background removal, either as a one-shot run behind a loading popup or as queued progressive
 * batches. Each cutout's original is kept in pendingImage or cutoutOriginals, so it can be
 * restored or its file deleted. Colour extraction follows a settled cover and is guarded by a
 * request version, so only the latest result lands. Realm objects are checked for validity in each
 * setup step because they may be deleted while the page is open, and saving hands plain copies of
 * the form to CreateOrUpdateItems on a background thread.
 */
package tech.weldator.simplecloset.feature

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import binders.TipViewBinder
import com.github.promeg.pinyinhelper.Pinyin
import compose.AutoCutoutTip
import app.callbacks.AutomaticCutoutImageResult
import compose.ComposeContentState
import compose.CoverViewBinder
import compose.ItemRealmListener
import app.model2.Subcategory as Category
import app.model2.ColorTag
import app.model2.Diary
import app.model2.Outfit as Idea
import app.model2.Item2
import app.model2.Outfit2 as Outfit
import app.model2.Category2 as Picture
import app.model2.PinyinName
import app.model2.Source
import app.model2.Item as Subcategory
import app.model2.Tag
import app.model2.Group as TagGroup
import appstate.ActivityHolder as ActivityTracker
import appstate.MessageEvent
import handlers.CoverChangeTransaction
import handlers.SectionViewBinder
import helpers.daysAgo
import helpers.daysBetween
import helpers.formatDate
import helpers.parseDate
import helpers.today
import holders.ComposeItemHolder
import app.ui.DecimalInputWatcher
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmObject
import io.realm.Sort
import io.realm.internal.RealmObjectProxy
import io.realm.log.RealmLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.model.DetailConfigManager
import app.model.ImageSource
import app.model.ItemDetailRenderSection
import app.options.BrandOptions
import app.options.ItemSeasonOptions
import app.options.TagGroupOption
import app.options.TagOccasionPicker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.poster.PosterRenderer
import removal.RemovalTask
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.App
import tech.weldator.simplecloset.core.MessageType
import tech.weldator.simplecloset.databinding.FragmentComposeItemBinding
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.enums.Season
import tech.weldator.simplecloset.enums.TagGroupType
import tech.weldator.simplecloset.extensions.formatValueWithSymbol
import tech.weldator.simplecloset.extensions.hide
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.extensions.setTextColorRes
import tech.weldator.simplecloset.extensions.show
import tech.weldator.simplecloset.models.DetailPropertyVisibility
import tech.weldator.simplecloset.models.getPropertyVisibility
import tech.weldator.simplecloset.models.ItemDetailProperty
import tech.weldator.simplecloset.models.ItemDetailSectionType
import tech.weldator.simplecloset.models.net.ECItem
import tech.weldator.simplecloset.models.options.CategoryOptions
import tech.weldator.simplecloset.models.options.ColorOptions
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.ImageManager
import tech.weldator.simplecloset.utils.PopupMenuAction
import tech.weldator.simplecloset.utils.PopupMenuHelper
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.getColor
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.utils.getQuantityText
import tech.weldator.simplecloset.vendors.backgroundremoval.BackgroundRemovalImageProcessor
import tech.weldator.simplecloset.vendors.backgroundremoval.SequentialBackgroundRemovalQueue
import tech.weldator.simplecloset.vendors.coloranalysis.DominantColorExtractor
import tech.weldator.simplecloset.vendors.coloranalysis.hex
import tech.weldator.simplecloset.widget.DetailColorView
import tech.weldator.simplecloset.widget.DetailCoverStyle
import tech.weldator.simplecloset.widget.DetailCoverView
import tech.weldator.simplecloset.widget.DetailEditTextView
import tech.weldator.simplecloset.widget.DetailImagePickerView
import tech.weldator.simplecloset.widget.DetailImageView
import tech.weldator.simplecloset.widget.DetailLinkView
import tech.weldator.simplecloset.widget.DetailNoteView
import tech.weldator.simplecloset.widget.DetailPriceView
import tech.weldator.simplecloset.widget.DetailTagView
import tech.weldator.simplecloset.widget.DetailTextView
import tech.weldator.simplecloset.widget.DetailWearDatesView
import listadapter.ItemBinder
import viewholder.ViewBinder
import ti.b_2
import java.io.File
import java.util.ArrayDeque
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * A [Fragment] to compose item page
 */
class ComposeItemFragment : Fragment() {

    /**
     * The stored item shown on the page; when set, isEditMode is true and onCreate loads every
     * form field from it, overriding any restored state.
     */
    var editingItem: Item2? = null
    /**
     * Stored items edited together. Batch editing (isMultipleMode) needs mode Multiple and this
     * list non-empty; Multiple mode with no list composes several new items from several pictures.
     */
    var editingItems: ArrayList<Item2>? = null
    /**
     * Row widgets like this one are created on first use by their setup methods and reused
     * afterwards; later calls only refresh their content.
     */
    var categoryView: DetailTextView? = null
    var locationView: DetailTextView? = null
    /**
     * When both are set, subcategory wins in the label and in the picker's preselection; a deleted
     * category also drops the subcategory.
     */
    var category: Category? = null
    var subcategory: Subcategory? = null
    /**
     * In batch mode an empty field shows either no-update or unset; these Unset flags record that
     * the user chose to clear the field on every item rather than leave it alone.
     */
    var categoryUnset = false
    var location: Tag? = null
    var locationUnset = false
    /**
     * New single items and web imports start with all four seasons when nothing was restored.
     */
    var seasons = arrayListOf<Season>()
    var seasonView: DetailTagView? = null
    var unsetSeason = false
    var selectedTags = arrayListOf<Tag>()
    var unsetTag = false
    var tagContainer: LinearLayout? = null
    var selectedSizes = arrayListOf<Tag>()
    var unsetSize = false
    var sizeView: DetailTagView? = null
    var outfitView: DetailImageView? = null
    var ideaView: DetailImageView? = null
    /**
     * Chosen colours; each setupColorView drops those no longer valid in Realm. It may hold
     * unmanaged ColorTags made from a hex that is not stored yet.
     */
    @JvmField var colors = arrayListOf<ColorTag>()
    /**
     * Hex of the last extracted dominant colour, offered to the colour picker as a suggestion and
     * saved in instance state.
     */
    var candidateHex: String? = null

    /**
     * Bumped by each colour extraction; a result whose captured version differs is dropped.
     * Volatile because the extraction coroutine reads it off the main thread. Example: two
     * pictures picked quickly give versions 3 and 4, and only 4 updates colors.
     */
    @Volatile
    var colorRequestVersion = 0
    /**
     * The running extraction; cancelled when a new one starts and in onDestroyView.
     */
    var extractJob: Job? = null
    var colorUnset = false
    var brand: PinyinName? = null
    var brandUnset = false
    var brandView: DetailTextView? = null
    var colorView: DetailColorView? = null
    var wearDatesView: DetailWearDatesView? = null
    var mode: ComposeItemMode = ComposeItemMode.Single
    /**
     * Batch-mode unset flag for the purchase date; it is not saved in instance state and is false
     * after a restore.
     */
    var dateUnset = false
    var purchaseDateView: DetailTextView? = null
    var purchaseDate: Date? = null
    var linkUrl: String? = null
    var linkView: DetailLinkView? = null
    /**
     * Null rather than empty, so hasContent and the currency display treat a cleared price as
     * absent.
     */
    var priceText: String? = null
    var priceView: DetailPriceView? = null
    @JvmField var currencyCode: String? = null
    /**
     * Read only in batch mode, where it puts the follow-default label on the currency button.
     */
    var currencyFollowDefault = false
    var noteText: String? = null

    // The names the detail callbacks read and write the price, link, currency and note by
    var price: String?
        get() = priceText
        set(value) { priceText = value }
    var link: String?
        get() = linkUrl
        set(value) { linkUrl = value }
    var currency: String?
        get() = currencyCode
        set(value) { currencyCode = value }
    val note: String? get() = noteText
    var noteView: DetailNoteView? = null
    /**
     * Pictures attached to the note; saveImagesToItem stores them by replacing the item's picture
     * list.
     */
    var notePictures = arrayListOf<ImageSource>()
    var nameText: String? = null
    var nameView: DetailEditTextView? = null
    var coverView: DetailCoverView? = null
    var imagePickerView: DetailImagePickerView? = null
    /**
     * Form images; the first is the cover. In Single mode it normally holds one image, replaced as
     * a whole when a picture is picked, cut out or restored.
     */
    @JvmField var images = arrayListOf<ImageSource>()

    // Cutout image -> original image
    val cutoutOriginals = LinkedHashMap<ImageSource, ImageSource>()
    /**
     * The original behind a single cutout cover; the default cover menu offers restore whenever
     * this is set. The setter is renamed on the JVM so it does not clash with the
     * setPendingImage(ImageSource?) function below.
     */
    @set:JvmName("assignPendingImage")
    var pendingImage: ImageSource? = null
    /**
     * True only for a cache copy this page made itself (runAutoCutout); clearPendingImage then
     * deletes the file. Web originals and added pictures are kept with false, so their files
     * survive.
     */
    var pendingImageIsTemp = false
    /**
     * While set, a second one-shot run and a new progressive batch are refused. A one-shot run
     * sets and clears it itself; cancelAutoCutout clears it only when a queue or queued batches
     * existed.
     */
    var processingInProgress = false
    /**
     * Progress counters for the label; totalCount grows as batches queue up and shrinks when
     * queued images are deleted before their turn.
     */
    var processedCount = 0
    var totalCount = 0
    /**
     * The queue of the running progressive batch. Its completion callback acts only while this
     * still points at that same queue, so a cancelled queue's late completion changes nothing.
     */
    var removalQueue: SequentialBackgroundRemovalQueue<ImageSource, ImageSource>? = null
    /**
     * Batches added while a queue runs; processNextBatch starts them first in, first out.
     */
    val pendingBatches = ArrayDeque<List<ImageSource>>()
    /**
     * Taken from the launch config's onDone and exposed as batchCompleteCallback;
     * finishCreateOrUpdate calls it after a batch save.
     */
    var onCancel: (() -> Unit)? = null
    /**
     * Taken from the config's onItemsChanged and exposed as itemsCallback; it receives the saved
     * items.
     */
    var onDone: ((List<Item2>) -> Unit)? = null
    /**
     * Called with the edited item after its cover or note is stored.
     */
    var onItemChanged: ((Item2) -> Unit)? = null
    /**
     * Inflated in onCreate and set to null in onDestroyView; asynchronous callbacks test it, with
     * isAdded, before touching the page.
     */
    var binding: FragmentComposeItemBinding? = null
    /**
     * Set in onCreate; setupUI hands its list to it, so setupUI must not run earlier.
     */
    lateinit var adapter: b_2
    /**
     * The item being imported from the web; when set, setupUI shows a picker over its images, and
     * onCreate selects the first of them.
     */
    var ecItem: ECItem? = null
    /**
     * Registered on the current realm in onCreate and removed in onDestroyView, guarded by
     * isInitialized.
     */
    lateinit var realmListener: RealmChangeListener<Realm>

    // Downloaded web image uri by url
    val webImageUris = LinkedHashMap<String, Uri>()

    // Cutout image uri by web image url
    val cutoutUriByUrl = LinkedHashMap<String, Uri>()
    /**
     * Set when a DetailUIChanged event for items arrives; refreshIfChanged rebuilds the page on
     * the next start or resume.
     */
    var detailChanged = false
    /**
     * True after restoring from saved state, which stops onCreate from overwriting the restored
     * currency with the default.
     */
    var hasSetupDone = false

    /**
     * Main-dispatcher scope for colour extraction; SupervisorJob keeps one failed child from
     * cancelling the others. Cancelled in onDestroy.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Serialises colour extraction so only one bitmap is decoded and analysed at a time.
     */
    val mutex = Mutex()
    /**
     * Passed to each progressive cutout queue; cancelled in onDestroy.
     */
    val processingScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Passes every bind call straight to the wrapped binder, unchanged.
     */
    class ForwardingCallback(private val binder: ItemBinder) :
        ItemBinder {
        override fun bind(data: Any?, injector: ViewBinder) {
            binder.bind(data, injector)
        }
    }

    companion object {
        /**
         * With no id the page composes a new item; the id travels in the arguments and onCreate
         * loads the item from it.
         */
        fun newInstance(itemId: Int?): ComposeItemFragment {
            val fragment = ComposeItemFragment()
            if (itemId != null) {
                val bundle = Bundle()
                bundle.putInt("kIdKey", itemId)
                fragment.arguments = bundle
            }
            return fragment
        }
    }

    /**
     * A changed result's image is the cutout to display and its source the original kept for
     * restoring. A single new cutout in Single mode keeps its original as pendingImage; otherwise
     * each pair goes into cutoutOriginals.
     */
    fun applyAutoCutoutResults(results: List<AutomaticCutoutImageResult>) {
        // Clearing first deletes a temporary original that belonged to the old cover, before
        // images is replaced.
        clearPendingImage()
        images.clear()
        // Failed or unchanged results add nothing restorable; their image (the source itself) is
        // still added to images below.
        if (results.size == 1 && results.first().changed && mode == ComposeItemMode.Single) {
            // Example: Single mode and one changed result make the original the non-temporary
            // pendingImage and leave cutoutOriginals untouched. Two results with one changed give
            // one map entry, even in Single mode.
            setPendingImage(results.first().source, false)
        } else {
            for (result in results.filter { it.changed }) {
                cutoutOriginals[result.image] = result.source
            }
        }
        // Order follows results, so each cutout or kept original sits where its source was passed
        // in.
        images.addAll(results.map { it.image })
        setupCoverImageView()
        showAutoCutoutFailureToast(results)
    }

    /**
     * Loads a full bitmap, runs background removal and returns the cutout under the source's url,
     * so a web selection still matches it. It throws when the bitmap cannot be loaded or the
     * processor fails; processNewImagesWithAutoCutout turns that into a failed result.
     */
    fun cutoutImage(image: ImageSource, processor: BackgroundRemovalImageProcessor): ImageSource {
        val bitmap = image.loadBitmap(0, 0)
            ?: throw IllegalStateException("Unable to load source image")
        val uri = try {
            processor.process(bitmap)
        } finally {
            // Recycles in finally, even on failure, but only a bitmap loaded here; the image's own
            // cached bitmap is left for its owner.
            if (image.bitmap != bitmap) {
                bitmap.recycle()
            }
        }
        return ImageSource(uri = uri, url = image.url)
    }

    /**
     * Deletes the cutout files of changed results, which are stored as image; originals are not
     * touched.
     */
    fun deleteResultFiles(results: List<AutomaticCutoutImageResult>) {
        // Changed results only: an unchanged or failed result's image is the source itself, which
        // must not be deleted.
        for (result in results.filter { it.changed }) {
            val uri = result.image.uri
            if (uri != null && uri.scheme == "file") {
                val path = uri.path ?: continue
                File(path).delete()
            }
        }
    }

    /**
     * Maps hex strings to colours, normalising "#a1b2c3" to "A1B2C3" first. Existing colours are
     * reused; new ones take positions after the highest stored one, so max 7 and two new hexes
     * give 8 and 9. New colours are stored only when the realm is already in a transaction;
     * otherwise they are returned unmanaged.
     */
    fun findOrCreateColors(realm: Realm, hexes: List<String>): ArrayList<ColorTag> {
        val result = ArrayList<ColorTag>()
        // max is null on an empty table, so the first new colour gets position 1.
        var position = (realm.where(ColorTag::class.java).max("position")?.toInt() ?: 0) + 1
        for (value in hexes) {
            val hex = value.removePrefix("#").uppercase(Locale.ROOT)
            var color = realm.where(ColorTag::class.java).equalTo("hex", hex).findFirst()
            if (color == null) {
                color = ColorTag(null, hex, position++)
                // Outside a transaction the new colour stays unmanaged and the next lookup cannot
                // find it, so a repeated hex creates a second object.
                if (realm.isInTransaction) {
                    color = realm.copyToRealm(color)
                }
            }
            result.add(color!!)
        }
        return result
    }

    /**
     * Deletes the pending original's file only when this page made it (temporary) and it is a
     * file: uri; the fields are reset either way.
     */
    fun clearPendingImage() {
        if (pendingImageIsTemp) {
            val uri = pendingImage?.uri
            if (uri != null && uri.scheme == "file") {
                uri.path?.let { File(it).delete() }
            }
        }
        pendingImage = null
        pendingImageIsTemp = false
    }

    /**
     * Builds one tag row, for one group or, with group null, for all tags. The click edits only
     * this row's tags; tags from other groups are kept apart and restored by the clear action.
     */
    fun createTagDetailView(title: String, tags: List<Tag>, group: TagGroup?): DetailTagView {
        val view = DetailTagView(requireActivity())
        view.setupTitle(title)
        view.setOnClickListener {
            // Example: with A (group 1) and B (group 2) selected, the row for group 1 gets
            // groupTags [A] and otherTags [B]; clearing leaves selectedTags [B].
            val groupTags = ArrayList<Any>()
            val otherTags = ArrayList<Tag>()
            if (group == null) {
                groupTags.addAll(selectedTags)
            } else {
                for (tag in selectedTags) {
                    if (tag.group?.id == group.id) {
                        groupTags.add(tag)
                        continue
                    }
                    otherTags.add(tag)
                }
            }
            val options = TagGroupOption(groupTags, TagGroupType.Item, group?.id)
            // A stored item's page stores the chosen tags at once.
            options.show(requireContext(), isMultipleMode(), SelectTagsOnLoaded(this, otherTags), {
                selectedTags = ArrayList(otherTags)
                unsetTag = true
                setupTagView()
            })
        }
        // An empty row in batch mode reads unset or no-update instead of showing no tags.
        if (tags.isEmpty() && isMultipleMode()) {
            if (unsetTag) {
                view.setupUnset()
            } else {
                view.setupNoUpdate()
            }
        } else {
            view.setupTags(tags.map { it.name }.toTypedArray())
        }
        return view
    }

    /**
     * Deletes every cutout file still recorded as a key, then forgets the pairs; originals are not
     * touched. A restored or deleted cutout has already left the map, so its file is not deleted
     * twice.
     */
    fun clearImages() {
        for (source in cutoutOriginals.keys.toList()) {
            val uri = source.uri
            if (uri != null && uri.scheme == "file") {
                val path = uri.path ?: continue
                File(path).delete()
            }
        }
        cutoutOriginals.clear()
    }

    /**
     * Hides the progress label and re-enables the activity's Done action, which
     * updateCutoutProgress disabled.
     */
    fun hideProgress() {
        coverView?.let { it.binding.autoCutoutProgressLabel.hide() }
        (activity as? ComposeItemActivity)?.setDoneEnabled(true)
    }

    /**
     * One-shot cutout behind a blocking loading popup; onComplete gets one result per source, in
     * order, once all are done. With no sources, cutout turned off or a run already going,
     * onComplete is called at once with every source unchanged and not failed.
     */
    fun processNewImagesWithAutoCutout(
        sources: List<ImageSource>,
        onComplete: (List<AutomaticCutoutImageResult>) -> Unit
    ) {
        if (sources.isNotEmpty() && isAutoCutoutEnabled() && !processingInProgress) {
            // Taken on the main thread; the background work needs only the application context.
            val appContext = requireContext().applicationContext
            processingInProgress = true
            PosterRenderer.plainInstance.showLoadingPopup(
                requireActivity(), getFormattedString(R.string.auto_cutout_processing)
            )
            // GlobalScope is not tied to this page, so the work and onComplete still run if the
            // page is destroyed meanwhile.
            GlobalScope.launch(Dispatchers.Default) {
                val processor = BackgroundRemovalImageProcessor(appContext)
                // Sources are processed one after another; a failure marks that source failed,
                // with its original kept, without stopping the rest.
                val results = sources.map { source ->
                    try {
                        AutomaticCutoutImageResult(source, cutoutImage(source, processor), true, false)
                    } catch (e: Throwable) {
                        AutomaticCutoutImageResult(source, source, false, true)
                    }
                }
                // The popup and flag are cleared before onComplete, so onComplete can start
                // another run.
                withContext(Dispatchers.Main) {
                    PosterRenderer.plainInstance.dismissLoading()
                    processingInProgress = false
                    onComplete(results)
                }
            }
            return
        }
        onComplete(sources.map {
            AutomaticCutoutImageResult(it, it, false, false)
        })
    }

    /**
     * Reruns setupUI once after a display-config change; called from onStart, onResume and the
     * event handler.
     */
    fun refreshIfChanged() {
        if (detailChanged) {
            setupUI()
            detailChanged = false
        }
    }

    /**
     * Stores the first image's uri as the edited item's cover in one transaction and notifies
     * onItemChanged. Does nothing for a new item or for an image known only by path; images must
     * not be empty.
     */
    fun persistCover() {
        val item = editingItem ?: return
        val uri = images.first().uri ?: return
        DBHelper.getCurrentRealm().executeTransaction(CoverChangeTransaction(item, uri, 2))
        onItemChanged?.invoke(item)
    }

    /**
     * Builds one Picture per source with consecutive ids after the highest stored id (max 12 and
     * three sources give 13, 14, 15) and appends them to the item, replacing the list when append
     * is false. Sources with a path keep it; sources with only a uri are written into the closet's
     * image directory first. With a managed item the caller must hold a transaction on realm.
     */
    fun saveImagesToItem(item: Item2, pictures: ArrayList<ImageSource>, realm: Realm, append: Boolean) {
        val firstId = (realm.where(Picture::class.java).max("id")?.toInt() ?: 0) + 1
        val newPictures = ArrayList<Picture>()
        pictures.forEachIndexed { index, source ->
            val picture = Picture(index + firstId)
            val path = source.path
            if (path != null) {
                picture.image = path
            } else {
                val uri = source.uri
                if (uri != null) {
                    val closetId = DBHelper.currentClosetId
                    val oldImage = picture.image
                    val prefix: String
                    val isItem: Boolean
                    if (Picture::class.java == Item2::class.java) {
                        prefix = "item"
                        isItem = true
                    } else {
                        prefix = when (Picture::class.java) {
                            Picture::class.java -> "picture"
                            Outfit::class.java -> "outfit"
                            Idea::class.java -> "idea"
                            Diary::class.java -> "diary"
                            Source::class.java -> "source"
                            else -> "normal"
                        }
                        isItem = false
                    }
                    var fileName: String? = null
                    // A null from prepareImage skips the write and leaves fileName null, so no
                    // file is recorded for this source.
                    val prepared = ImageManager.prepareImage(uri, isItem)
                    if (prepared != null) {
                        val directory = File(ImageManager.imageDirectory(closetId))
                        // Makes sure the image directory exists; a plain file at that path is
                        // deleted and replaced by a directory.
                        if (!directory.isDirectory) {
                            val directoryPath = directory.path
                            if (directoryPath != null && directoryPath.isNotBlank()) {
                                val dir = File(directoryPath)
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
                        // With Picture as the class the prefix is "picture", giving names such as
                        // picture_<random uuid>.jpg; JPEG data gets .jpg and any other format
                        // .png.
                        fileName = prefix + "_" + UUID.randomUUID() + "." +
                            (if (prepared.format == Bitmap.CompressFormat.JPEG) "jpg" else "png")
                        val filePath = directory.path + "/" + fileName
                        val data = prepared.data
                        // Prepared data is either a Bitmap, compressed in the chosen format, or
                        // bytes written as they are.
                        if (data is Bitmap) {
                            ImageManager.saveBitmap(data, filePath, prepared.format)
                        } else {
                            ImageManager.saveBytes(data as ByteArray, filePath)
                        }
                    }
                    // The name is recorded only if the file really exists afterwards, so a failed
                    // write leaves the picture without it.
                    if (fileName != null && File(ImageManager.imagePath(fileName, closetId)).exists()) {
                        // A managed picture outside a transaction gets its own short transaction,
                        // cancelled and rethrown on failure; otherwise the field is set directly.
                        if (picture is RealmObjectProxy && !picture.baseRealm().isInTransaction) {
                            val baseRealm = picture.baseRealm()
                            baseRealm.beginTransaction()
                            try {
                                picture.image = fileName
                                baseRealm.commitTransaction()
                            } catch (e: Throwable) {
                                if (baseRealm.isInTransaction) {
                                    baseRealm.cancelTransaction()
                                } else {
                                    RealmLog.warn("Could not cancel transaction, not currently in a transaction.")
                                }
                                throw e
                            }
                        } else {
                            picture.image = fileName
                        }
                        // Move the replaced image to the trash directory
                        if (oldImage.isNotEmpty() && oldImage != fileName) {
                            val trashDirectory = ImageManager.trashDirectory()
                            if (!File(trashDirectory).isDirectory && trashDirectory != null && trashDirectory.isNotBlank()) {
                                val dir = File(trashDirectory)
                                if (dir.exists()) {
                                    if (!dir.isDirectory) {
                                        dir.delete()
                                        dir.mkdirs()
                                    }
                                } else {
                                    dir.mkdirs()
                                }
                            }
                            val oldFile = File(ImageManager.imagePath(oldImage, closetId))
                            ando.file.core.a_2.a(oldFile, trashDirectory, oldImage)
                            ando.file.core.a_2.c(oldFile)
                        }
                    }
                }
            }
            newPictures.add(picture)
        }
        // With append false the item's current pictures go first, so the item ends up with exactly
        // the given list.
        if (!append) {
            item.pictures.clear()
        }
        item.pictures.addAll(newPictures)
    }

    /**
     * Shows the web image for selectedUrl as the cover. It reuses a cached download and cutout
     * when both exist; otherwise it downloads if needed and then cuts the image out. A null url
     * only passes null to the picker.
     */
    fun selectImage(selectedUrl: String?) {
        if (selectedUrl == null) {
            imagePickerView?.setupSelectUrl(selectedUrl)
            return
        }

        // Any temporary original belongs to the previous cover.
        clearPendingImage()
        val originalUri = webImageUris[selectedUrl]
        val cachedCutoutUri = cutoutUriByUrl[selectedUrl]

        // A url already cut out needs no network or cutout work; the downloaded original becomes
        // the non-temporary pending image for restoring.
        if (originalUri != null && cachedCutoutUri != null) {
            setPendingImage(ImageSource(uri = originalUri, url = selectedUrl), false)
            images.clear()
            images.add(ImageSource(uri = cachedCutoutUri, url = selectedUrl))
            setupCoverImageView()
            autoExtractColorFromImage(images.first())
            return
        }

        // originalUri is null on the first visit, so the cover first shows the image by url only.
        val image = ImageSource(uri = originalUri, url = selectedUrl)
        images.clear()
        images.add(image)
        setupCoverImageView()

        if (image.uri == null) {
            // url is selectedUrl here, so it is not null.
            ImageManager.downloadImage(image.url!!) { loadedUrl, uri ->
                if (uri != null) {
                    webImageUris[loadedUrl] = uri
                    val current = images.first()
                    // The user may have picked another image during the download; the uri is then
                    // only cached, not shown.
                    if (current.url == loadedUrl) {
                        val resolvedImage = ImageSource(uri = uri, url = current.url)
                        images.clear()
                        images.add(resolvedImage)
                        autoCutoutSelectedWebImage(loadedUrl, resolvedImage)
                    }
                }
            }
        } else {
            autoCutoutSelectedWebImage(selectedUrl, image)
        }
    }

    /**
     * Always clears the previous pending image first, deleting it if it was temporary.
     */
    fun setPendingImage(image: ImageSource?, isTemp: Boolean) {
        clearPendingImage()
        pendingImage = image
        pendingImageIsTemp = isTemp
    }

    /**
     * Creates the brand row once and refreshes its text on every call; the click opens the brand
     * picker, whose clear action sets brandUnset.
     */
    fun setupBrandView() {
        if (brandView == null) {
            val view = DetailTextView(requireActivity())
            view.setupTitle(getFormattedString(R.string.item_brand))
            view.setOnClickAction {
                val selected = ArrayList<Any>()
                brand?.let { selected.add(it) }
                val options = BrandOptions(selected)
                // A stored item's page stores the chosen brand at once.
                options.show(view.context, isMultipleMode(), BrandSelectedCallback(this), {
                    brand = null
                    brandUnset = true
                    setupBrandView()
                })
            }
            brandView = view
        }

        // The brand may have been deleted elsewhere; an invalid Realm object is dropped rather
        // than read.
        brand?.let {
            if (!RealmObject.isValid(it)) {
                brand = null
            }
        }
        brandView?.let {
            // Empty in batch mode means no update unless the user cleared the field.
            if (brand == null && isMultipleMode()) {
                if (brandUnset) {
                    it.setupUnset()
                } else {
                    it.setupNoUpdate()
                }
            } else {
                it.setupText(brand?.name)
            }
        }
    }

    /**
     * The category row follows the brand row's pattern; the picker preselects the subcategory when
     * there is one, else the category.
     */
    fun setupCategoryView() {
        if (categoryView == null) {
            val view = DetailTextView(requireActivity())
            view.setupTitle(getFormattedString(R.string.item_category))
            view.setOnClickAction {
                val selected = ArrayList<Any>()
                val currentSubcategory = subcategory
                if (currentSubcategory != null) {
                    selected.add(currentSubcategory)
                } else {
                    category?.let { selected.add(it) }
                }
                val options = CategoryOptions(selected)
                // A stored item's page stores the chosen category at once.
                options.show(view.context, isMultipleMode(), CategoryLoadedCallback(this), CategoryClearedCallback(this))
            }
            categoryView = view
        }

        subcategory?.let {
            if (!RealmObject.isValid(it)) {
                subcategory = null
            }
        }
        // A deleted category also drops the subcategory that belongs to it.
        category?.let {
            if (!RealmObject.isValid(it)) {
                category = null
                subcategory = null
            }
        }

        // Example: subcategory "Shirts" in category "Tops" reads "Tops-Shirts"; the first part
        // comes from the subcategory's own parent, not from the category field.
        val categoryName = if (subcategory != null) {
            subcategory!!.category!!.name + "-" + subcategory!!.name
        } else if (category != null) {
            category!!.name
        } else {
            ""
        }

        categoryView?.let {
            if (categoryName.isEmpty() && isMultipleMode()) {
                if (categoryUnset) {
                    it.setupUnset()
                } else {
                    it.setupNoUpdate()
                }
            } else {
                it.setupText(categoryName)
            }
        }
    }

    /**
     * The colour picker gets a copy of the colours, the cover image only in Single mode, and
     * candidateHex as a suggestion.
     */
    fun setupColorView() {
        if (colorView == null) {
            val view = DetailColorView(requireActivity())
            view.setOnClickAction {
                val options = ColorOptions(
                    ArrayList<Any?>(colors),
                    if (mode == ComposeItemMode.Single) images.firstOrNull() else null,
                    candidateHex
                )
                // A stored item's page stores the chosen colours at once.
                options.show(view.context, isMultipleMode(), ColorLoadedCallback(this), {
                    colors.clear()
                    colorUnset = true
                    setupColorView()
                })
            }
            colorView = view
        }

        // Some colors may have been deleted
        colors = ArrayList(colors.filter { RealmObject.isValid(it) })

        colorView?.let {
            // With no colours in batch mode the swatch strip is hidden and a text label reads
            // unset or no-update instead.
            if (colors.isEmpty() && isMultipleMode()) {
                if (colorUnset) {
                    it.binding.colorsViewContainer.hide()
                    it.binding.textView.show()
                    it.binding.textView.setText(R.string.option_unset)
                    it.binding.textView.setTextColorRes(R.color.unsetTextColor)
                } else {
                    it.binding.colorsViewContainer.hide()
                    it.binding.textView.show()
                    it.binding.textView.setText(R.string.option_no_update)
                    it.binding.textView.setTextColorRes(R.color.noUpdateTextColor)
                }
            } else {
                it.setupColors(colors.map { color -> color.hex })
            }
        }
    }

    /**
     * Creates the cover view once, wiring the single-image menu, the per-image menu for several
     * images, delete and click; every call then redraws the images in the style for the current
     * mode.
     */
    fun setupCoverImageView() {
        if (coverView == null) {
            val view = DetailCoverView(requireActivity(), ContentType.Item)
            view.onEditImageCallback = onEditImage@{
                // Single-image menu: restore when an original is kept, else automatic cutout when
                // enabled, else no menu.
                val image = images.firstOrNull() ?: return@onEditImage
                val actions = if (pendingImage != null) {
                    listOf(PopupMenuAction.RestoreOriginalImage)
                } else if (isAutoCutoutEnabled()) {
                    listOf(PopupMenuAction.AutoCutoutImage)
                } else {
                    emptyList()
                }
                if (actions.isNotEmpty()) {
                    PopupMenuHelper.show(actions, view) { action ->
                        when (action) {
                            PopupMenuAction.RestoreOriginalImage -> {
                                // pendingImage is reset by hand instead of by clearPendingImage,
                                // which would delete a temporary original that is about to become
                                // the cover again; the cutout's file is deleted instead.
                                val original = pendingImage ?: return@show
                                pendingImage = null
                                pendingImageIsTemp = false
                                val uri = image.uri
                                if (uri != null && uri.scheme == "file") {
                                    uri.path?.let { File(it).delete() }
                                }
                                images = arrayListOf(original)
                                setupCoverImageView()
                            }
                            PopupMenuAction.AutoCutoutImage -> {
                                // applyAutoCutoutResults rebuilds images from this single result.
                                processNewImagesWithAutoCutout(listOf(image)) { results ->
                                    applyAutoCutoutResults(results)
                                }
                            }
                            else -> {}
                        }
                    }
                }
            }
            // On a stored item's page the cover's edit button edits the stored picture instead
            // (crop, cut-out, change, restore; an empty cover re-links a missing image).
            if (isEditMode()) {
                view.onEditImageCallback = CoverImageClickCallback(view, this)
            }
            // Per-image menu when several images are shown: restore when this image is a cutout
            // with its original on record; otherwise cutout when enabled and isShow is false.
            view.onEditMultipleImageCallback = { image, anchor, isShow ->
                val actions = if (cutoutOriginals[image] != null) {
                    listOf(PopupMenuAction.RestoreOriginalImage)
                } else if (isAutoCutoutEnabled() && !isShow) {
                    listOf(PopupMenuAction.AutoCutoutImage)
                } else {
                    emptyList()
                }
                if (actions.isNotEmpty()) {
                    PopupMenuHelper.show(actions, anchor) { action ->
                        when (action) {
                            PopupMenuAction.RestoreOriginalImage -> {
                                // The original goes back into the cutout's slot and the cutout's
                                // file is deleted; if the image has left the list meanwhile, only
                                // the file is deleted.
                                val original = cutoutOriginals.remove(image) ?: return@show
                                val index = images.indexOf(image)
                                if (index >= 0) {
                                    images[index] = original
                                }
                                val uri = image.uri
                                if (uri != null && uri.scheme == "file") {
                                    uri.path?.let { File(it).delete() }
                                }
                                setupCoverImageView()
                            }
                            PopupMenuAction.AutoCutoutImage -> {
                                // A single image runs as its own progressive batch with the
                                // counters at 0 of 1; the action is ignored while anything else is
                                // processing.
                                if (!processingInProgress) {
                                    processedCount = 0
                                    totalCount = 1
                                    startProgressiveAutoCutoutBatch(listOf(image))
                                }
                            }
                            else -> {}
                        }
                    }
                }
            }
            // Deleting a cutout also deletes its file; the original's file is left alone and
            // simply forgotten.
            view.onDeleteImageCallback = { image ->
                images.remove(image)
                if (cutoutOriginals.remove(image) != null) {
                    val uri = image.uri
                    if (uri != null && uri.scheme == "file") {
                        uri.path?.let { File(it).delete() }
                    }
                }
                setupCoverImageView()
            }
            view.onClickImageCallback = CoverImagePopupAction(view, this)
            coverView = view
        }

        // Batch edits use the batch style. A single item uses the stored cover size when editing
        // and Big when new, and Multiple mode with no stored items (several new pictures) uses the
        // multiple style.
        if (isMultipleMode()) {
            coverView?.setupImages(images, DetailCoverStyle.Batch, false)
        } else {
            if (mode == ComposeItemMode.Single) {
                val coverSize = if (isEditMode()) {
                    CoverSize.valueOf(SharedPreferencesUtils.coverSizeName)
                } else {
                    CoverSize.Big
                }
                coverView?.setupImages(images, DetailCoverStyle.fromCoverSize(coverSize), false)
            } else if (mode == ComposeItemMode.Multiple) {
                coverView?.setupImages(images, DetailCoverStyle.Multiple, false)
            }
        }
    }

    /**
     * Location row in the same pattern; the picker's result is narrowed to Tag before the listener
     * stores it.
     */
    fun setupLocationView() {
        if (locationView == null) {
            val view = DetailTextView(requireActivity())
            view.setupTitle(getFormattedString(R.string.item_location))
            view.setOnClickAction {
                val selected = ArrayList<Any>()
                location?.let { selected.add(it) }
                val picker = TagOccasionPicker(selected, 0)
                // A stored item's page stores the chosen location at once.
                picker.show(view.context, isMultipleMode(), { result ->
                    LocationSelectedListener(this).invoke(ArrayList(result.filterIsInstance<Tag>()))
                }, {
                    location = null
                    locationUnset = true
                    setupLocationView()
                })
            }
            locationView = view
        }

        // Maybe the location has been deleted
        location?.let {
            if (!RealmObject.isValid(it)) {
                location = null
            }
        }

        locationView?.let {
            if (location == null && isMultipleMode()) {
                if (locationUnset) {
                    it.setupUnset()
                } else {
                    it.setupNoUpdate()
                }
            } else {
                it.setupText(location?.name)
            }
        }
    }

    /**
     * In single mode it shows the currency next to the price; in batch mode it shows a currency
     * button. Single mode needs a price and either the default-currency setting or a code, so
     * price 12 with the setting off and no code shows no currency. The label is the item's code,
     * or the default code when the item has none.
     */
    fun updatePriceView() {
        val priceLayout = priceView ?: return
        val isMultiple = isMultipleMode()
        val price = priceText
        val useDefaultCurrency = DBHelper.mainCloset.useDefaultCurrency
        val code = currencyCode
        val showCurrency = !price.isNullOrEmpty() && (useDefaultCurrency || !code.isNullOrEmpty())
        var name = DBHelper.currencyCode
        val followDefault = currencyFollowDefault

        priceLayout.binding.inlineCurrencyContainer.visibility =
            if (!isMultiple && showCurrency) View.VISIBLE else View.GONE
        priceLayout.binding.editCurrencyContainer.visibility =
            if (isMultiple) View.VISIBLE else View.GONE

        // Batch button: follow-default wins, then an empty code reads no-update, else the code
        // itself is shown.
        if (isMultiple) {
            if (followDefault) {
                priceLayout.binding.editCurrencyButton.text =
                    getFormattedString(R.string.currency_follow_default, name)
                priceLayout.binding.editCurrencyButton.setTextColor(getColor(R.color.text1))
            } else if (code.isNullOrEmpty()) {
                priceLayout.binding.editCurrencyButton.setText(R.string.option_no_update)
                priceLayout.binding.editCurrencyButton.setTextColor(getColor(R.color.noUpdateTextColor))
            } else {
                priceLayout.binding.editCurrencyButton.text = code
                priceLayout.binding.editCurrencyButton.setTextColor(getColor(R.color.text1))
            }
        } else if (showCurrency) {
            if (code != null && code.isNotEmpty()) {
                name = code
            }
            priceLayout.binding.currencyButton.text = name
        }
    }

    /**
     * Date row in the same pattern; in edit mode the text adds the number of days owned.
     */
    fun setupPurchaseDateView() {
        if (purchaseDateView == null) {
            val view = DetailTextView(requireActivity())
            view.setupTitle(getFormattedString(R.string.item_purchase_date))
            // A stored item's page stores the picked date at once.
            view.setOnClickAction(PurchaseDateClickListener(view, this))
            purchaseDateView = view
        }

        val date = purchaseDate
        var dateText = if (date == null) "" else formatDate(date)
        if (isEditMode()) {
            val currentDate = purchaseDate
            if (currentDate != null) {
                // daysBetween plus one, so the purchase day itself is counted.
                dateText = getFormattedString(
                    R.string.option_purchase_date_days_diff, dateText,
                    daysBetween(currentDate, today()) + 1
                )
            }
        }

        purchaseDateView?.let {
            if (dateText.isEmpty() && isMultipleMode()) {
                if (dateUnset) {
                    it.setupUnset()
                } else {
                    it.setupNoUpdate()
                }
            } else {
                it.setupText(dateText)
            }
        }
    }

    /**
     * Season row; a null picker result is taken as no seasons.
     */
    fun setupSeasonView() {
        if (seasonView == null) {
            val view = DetailTagView(requireActivity())
            view.setupTitle(getFormattedString(R.string.item_season))
            view.setOnClickListener {
                val options = ItemSeasonOptions(ArrayList<Any>(seasons))
                // A stored item's page stores the chosen seasons at once.
                options.show(view.context, isMultipleMode(), { result ->
                    SeasonsChangedListener(this).invoke(ArrayList(result?.filterIsInstance<Season>() ?: emptyList()))
                }, {
                    seasons.clear()
                    unsetSeason = true
                    setupSeasonView()
                })
            }
            seasonView = view
        }

        seasonView?.let {
            if (seasons.isEmpty() && isMultipleMode()) {
                if (unsetSeason) {
                    it.setupUnset()
                } else {
                    it.setupNoUpdate()
                }
            } else {
                it.setupTags(Season.toTextList(seasons).toTypedArray())
            }
        }
    }

    /**
     * Size row; names are sorted for display by position, then name, while selectedSizes keeps its
     * own order.
     */
    fun setupSizeView() {
        if (sizeView == null) {
            val view = DetailTagView(requireActivity())
            view.setupTitle(getFormattedString(R.string.item_size))
            view.setOnClickListener {
                val selected = ArrayList<Any>()
                selected.addAll(selectedSizes)
                val options = TagGroupOption(selected, TagGroupType.Size, null)
                // A stored item's page stores the chosen sizes at once.
                options.show(requireActivity(), isMultipleMode(), { result ->
                    SizesChangedListener(this).invoke(ArrayList(result.filterIsInstance<Tag>()))
                }, {
                    selectedSizes.clear()
                    unsetSize = true
                    setupSizeView()
                })
            }
            sizeView = view
        }

        // Some sizes may have been deleted
        selectedSizes = ArrayList(selectedSizes.filter { RealmObject.isValid(it) })

        sizeView?.let {
            val sizeNames = selectedSizes.sortedWith(
                compareBy({ size -> size.position }, { size -> size.name })
            ).map { size -> size.name }
            if (sizeNames.isEmpty() && isMultipleMode()) {
                if (unsetSize) {
                    it.setupUnset()
                } else {
                    it.setupNoUpdate()
                }
            } else {
                it.setupTags(sizeNames.toTypedArray())
            }
        }
    }

    /**
     * Rebuilds the tag rows from scratch on every call. In edit mode, when the preference asks for
     * it and item tag groups exist, there is one row per group; otherwise one row holds all tags.
     */
    fun setupTagView() {
        if (tagContainer == null) {
            val layout = LinearLayout(requireActivity())
            layout.orientation = LinearLayout.VERTICAL
            layout.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            tagContainer = layout
        }

        // Some tags may have been deleted
        selectedTags = ArrayList(selectedTags.filter { RealmObject.isValid(it) })

        tagContainer?.removeAllViews()
        val groups = DBHelper.queryTagGroupsOfType(TagGroupType.Item.value)
        if (isEditMode() && SharedPreferencesUtils.itemDetailShowTagsSeparately && !groups.isEmpty()) {
            val visibility = SharedPreferencesUtils.itemDetailDisplayConfig.getPropertyVisibility(
                ItemDetailProperty.Tag
            )
            val showAll = SharedPreferencesUtils.itemDetailShowAllProperties

            for (group in groups) {
                val groupTags = selectedTags.filter { it.group?.id == group.id }
                    .sortedBy { it.position }
                // showAll overrides the visibility setting, which is the one for the Tag property
                // and applies to every group row alike.
                val shouldShow = if (showAll) {
                    true
                } else {
                    when (visibility) {
                        DetailPropertyVisibility.Show -> true
                        DetailPropertyVisibility.ShowWithContent -> groupTags.isNotEmpty()
                        DetailPropertyVisibility.AlwaysHide -> false
                    }
                }
                if (shouldShow) {
                    tagContainer?.addView(createTagDetailView(group.name, groupTags, group))
                }
            }
        } else {
            val tags = selectedTags.sortedWith(
                compareBy({ tag -> tag.position }, { tag -> tag.name })
            )
            tagContainer?.addView(
                createTagDetailView(getFormattedString(R.string.item_tag), tags, null)
            )
        }
    }

    /**
     * Refreshes every field row from the form state and rebuilds the section list; rows are
     * created on first use and reused afterwards. Returns at once when the edited item has been
     * deleted.
     */
    fun setupUI() {
        val item = editingItem
        if (item != null && !RealmObject.isValid(item)) return

        setupCoverImageView()

        if (ecItem != null) {
            if (imagePickerView == null) {
                val view = DetailImagePickerView(requireActivity())
                // Preselects the cover's url; images must not be empty here.
                view.setupSelectUrl(images.first().url)
                view.onClickImageListener = { url ->
                    selectImage(url)
                }
                imagePickerView = view
            }
            imagePickerView?.let {
                it.images = ecItem!!.images
                it.reloadImages()
            }
        }

        if (nameView == null) {
            val view = DetailEditTextView(requireActivity())
            view.onEndEditingListener = { text ->
                nameText = text
                // A stored item's page stores the name when its field is left.
                NameChangedListener(this).invoke(text)
            }
            view.onTextChangedListener = { text ->
                nameText = text
            }
            view.setupTitle(getFormattedString(R.string.item_name))
            // Batch mode hints that an empty field leaves the items unchanged.
            view.setupHint(
                if (isMultipleMode()) {
                    getFormattedString(R.string.option_no_update)
                } else {
                    getFormattedString(R.string.item_name_hint)
                }
            )
            nameView = view
        }
        // Refreshed from nameText on every call, so restored or reloaded names reappear.
        nameView?.setupText(nameText)

        setupCategoryView()
        setupSeasonView()
        setupColorView()
        setupLocationView()
        setupBrandView()

        if (priceView == null) {
            val view = DetailPriceView(requireActivity())
            view.onEndEditingListener = { text ->
                priceText = text.ifEmpty { null }
                updatePriceView()
                // A stored item's page stores the price when its field is left.
                PriceChangedListener(this).invoke(text)
            }
            view.onTextChangedListener = { text ->
                priceText = if (text.isEmpty()) null else text
            }
            // A stored item's page stores the chosen currency at once.
            view.onCurrencyClickListener = CurrencyClickAction(this)
            view.setupTitle(getFormattedString(R.string.item_price))
            view.setupHint(
                if (isMultipleMode()) {
                    getFormattedString(R.string.option_no_update)
                } else {
                    getFormattedString(R.string.item_price_hint)
                }
            )
            // Numeric keyboard that allows a decimal point.
            view.setupInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
            val editText = view.editText
            editText.addTextChangedListener(DecimalInputWatcher(editText))
            priceView = view
        }
        // Runs on every setupUI, so a restored or reloaded price and its currency reappear.
        priceView?.setupText(priceText)
        updatePriceView()

        setupSizeView()

        if (linkView == null) {
            val view = DetailLinkView(requireActivity())
            view.setupHint(
                if (isMultipleMode()) {
                    getFormattedString(R.string.option_no_update)
                } else {
                    getFormattedString(R.string.item_link_hint)
                }
            )
            view.onEndEditingListener = { text ->
                linkUrl = text
                // A stored item's page stores the link when its field is left.
                LinkChangedCallback(this).invoke(text)
            }
            // An emptied link is kept as null, not as an empty string.
            view.onTextChangedListener = { text ->
                linkUrl = if (text.isNullOrEmpty()) null else text
            }
            linkView = view
        }
        linkView?.setupLink(linkUrl)

        setupPurchaseDateView()
        setupTagView()

        if (noteView == null) {
            val view = DetailNoteView(requireActivity())
            view.onDeleteImageListener = { position ->
                notePictures.removeAt(position)
                // Delete buttons show only while editing; this rebuilds the strip without the image.
                view.setEditing(true)
            }
            // After a drag the note pictures take the view's new order.
            view.onMoveItemListener = { _, _ ->
                notePictures = ArrayList(view.images)
            }
            view.onEndEditingListener = { text ->
                noteText = text
                // A stored item's page stores the note when its field is left.
                NoteChangedListener(this).invoke(text)
            }
            view.onEndEditingImagesListener = {
                notePictures = ArrayList(view.images)
            }
            // Only in Multiple mode does typing update noteText; otherwise the text is taken when
            // editing ends or by saveNote.
            view.onTextChangedListener = { text ->
                if (mode == ComposeItemMode.Multiple) {
                    noteText = if (text.isEmpty()) null else text
                }
            }
            if (mode == ComposeItemMode.Multiple) {
                view.setupHint(
                    if (isMultipleMode()) {
                        getFormattedString(R.string.option_no_update)
                    } else {
                        getFormattedString(R.string.item_note_hint_batch)
                    }
                )
            } else {
                view.setupHint(getFormattedString(R.string.item_note_hint))
            }
            noteView = view
            // A new item has nothing stored yet, so its note is always editable.
            if (editingItem == null) {
                view.alwaysEditing = true
            }
        }
        // The note view is refreshed from notePictures and noteText on every call.
        noteView?.setContent(notePictures, noteText)

        // Outfits, ideas and wear dates appear only for a stored item.
        if (isEditMode()) {
            if (outfitView == null) {
                val view = DetailImageView(requireActivity(), false)
                view.setupTitle(getFormattedString(R.string.item_outfit))
                view.setOnClickAction {
                    OutfitClickListener(this@ComposeItemFragment).invoke(it)
                }
                view.onClickImageListener = { index ->
                    ImagePreviewActivity.start(requireContext(), view.images[index])
                }
                outfitView = view
            }
            outfitView?.let { outfit ->
                val outfitImages = ArrayList<ImageSource>()
                editingItem?.outfits?.let { outfits ->
                    for (entry in outfits) {
                        outfitImages.add(ImageSource(path = entry.image))
                    }
                }
                val title = getFormattedString(R.string.content_count, outfitImages.size)
                outfit.setupImages(outfitImages, title, null)
            }

            if (ideaView == null) {
                val view = DetailImageView(requireActivity(), false)
                view.setupTitle(getFormattedString(R.string.item_idea))
                view.setOnClickAction {
                    IdeaClickCallback(this@ComposeItemFragment).invoke(it)
                }
                view.onClickImageListener = { index ->
                    ImagePreviewActivity.start(requireContext(), view.images[index])
                }
                ideaView = view
            }
            ideaView?.let { idea ->
                val ideaImages = ArrayList<ImageSource>()
                editingItem?.ideas?.let { ideas ->
                    for (entry in ideas) {
                        ideaImages.add(ImageSource(path = entry.image))
                    }
                }
                val title = getFormattedString(R.string.content_count, ideaImages.size)
                idea.setupImages(ideaImages, title, null)
            }

            if (wearDatesView == null) {
                wearDatesView = DetailWearDatesView(requireActivity(), editingItem!!)
            }
            wearDatesView?.let { wearDates ->
                val wearDateValues = ArrayList<Date>()
                val recentWearDates = ArrayList<String>()
                editingItem?.let { editing ->
                    val sortedDates = editing.wearDates.sorted()
                    // Shows at most six labels over dates sorted ascending: six or fewer dates all
                    // appear, and with more the first five appear and then a count of the rest.
                    // Example: nine dates show five dates and the count 9 - 6 + 1 = 4, the four
                    // left out.
                    for (date in sortedDates) {
                        if (recentWearDates.size < 6) {
                            if (recentWearDates.size == 5 && sortedDates.size > 6) {
                                recentWearDates.add(
                                    getFormattedString(
                                        R.string.wear_date_more_days, sortedDates.size - 6 + 1
                                    )
                                )
                            } else {
                                recentWearDates.add(formatDate(date))
                            }
                        }
                        // Every date is kept for the day count, the cost per wear and the
                        // wear-date list, not only the shown ones.
                        wearDateValues.add(date)
                    }
                }
                wearDates.setupTags(recentWearDates.toTypedArray())
                wearDates.setupText(
                    getQuantityText(R.plurals.days_count, wearDateValues.size, wearDateValues.size)
                )

                val lastWearDate = editingItem?.lastWearDate
                val days = if (lastWearDate != null) {
                    getFormattedString(R.string.last_wear_date_days_diff, daysAgo(lastWearDate))
                } else {
                    ""
                }
                // Cost per wear appears only with a positive price, at least one wear and a
                // positive computed amount.
                val cpw = if (wearDateValues.isNotEmpty() && editingItem!!.priceValue > 0f) {
                    val metrics = editingItem!!.costPerWear(wearDateValues.size, true)
                    if (metrics != null && metrics.amount > 0f) {
                        getFormattedString(R.string.detail_cpw, editingItem!!.formatCost(metrics))
                    } else {
                        ""
                    }
                } else {
                    ""
                }

                // The two parts are joined with a bullet only when both exist; either alone stands
                // by itself.
                var desc = ""
                if (!days.isBlank()) desc = "" + days
                if (!desc.isBlank() && !cpw.isBlank()) desc += " \u2022 "
                if (!cpw.isBlank()) desc += cpw

                wearDates.setupDesc(desc)
                // Extra bottom margin only when both the date labels and the description are
                // shown.
                wearDates.setupBottomMargin(recentWearDates.isNotEmpty() && !desc.isBlank())
                // The wear-date list opens only when there is at least one date.
                wearDates.onClickListener = {
                    if (wearDateValues.isNotEmpty()) {
                        WearDatesLauncher(this@ComposeItemFragment, ArrayList(wearDateValues))
                            .invoke()
                    }
                }
            }
        }

        // A stored item follows the user's display configuration; a new item uses the default one.
        val effectiveConfig = if (isEditMode()) {
            SharedPreferencesUtils.itemDetailDisplayConfig
        } else {
            DetailConfigManager.INSTANCE.defaultConfig()
        }

        val renderSections: List<ItemDetailRenderSection>
        // In edit mode each property is kept by its visibility, or all are kept with showAll, and
        // sections left empty are dropped. A new item's form shows every configured property.
        if (isEditMode()) {
            val showAll = SharedPreferencesUtils.itemDetailShowAllProperties
            // Properties not listed here count as having content.
            val hasContent: (ItemDetailProperty) -> Boolean = { property ->
                when (property) {
                    ItemDetailProperty.Name -> !nameText.isNullOrEmpty()
                    ItemDetailProperty.Category -> category != null || subcategory != null
                    ItemDetailProperty.Season -> seasons.isNotEmpty()
                    ItemDetailProperty.Color -> colors.isNotEmpty()
                    ItemDetailProperty.Location -> location != null
                    ItemDetailProperty.Brand -> brand != null
                    ItemDetailProperty.Price -> !priceText.isNullOrEmpty()
                    ItemDetailProperty.Size -> selectedSizes.isNotEmpty()
                    ItemDetailProperty.Link -> !linkUrl.isNullOrEmpty()
                    ItemDetailProperty.PurchaseDate -> purchaseDate != null
                    ItemDetailProperty.Tag -> selectedTags.isNotEmpty()
                    ItemDetailProperty.Note -> !noteText.isNullOrEmpty() || notePictures.isNotEmpty()
                    else -> true
                }
            }
            val sections = ArrayList<ItemDetailRenderSection>()
            for (section in effectiveConfig.sections) {
                val visibleProperties = section.properties.filter { setting ->
                    val withContent = hasContent(setting.property)
                    if (showAll) {
                        true
                    } else {
                        when (setting.visibility) {
                            DetailPropertyVisibility.Show -> true
                            DetailPropertyVisibility.ShowWithContent -> withContent
                            DetailPropertyVisibility.AlwaysHide -> false
                        }
                    }
                }
                val properties = visibleProperties.map { it.property }
                val renderSection = if (properties.isEmpty()) {
                    null
                } else {
                    ItemDetailRenderSection(section.type, properties)
                }
                if (renderSection != null) {
                    sections.add(renderSection)
                }
            }
            renderSections = sections
        } else {
            renderSections = effectiveConfig.sections.map { section ->
                ItemDetailRenderSection(section.type, section.properties.map { it.property })
            }
        }

        // The cutout tip, unless closed for good, leads the list; the Cover section goes in as the
        // number -1 and every other section as itself.
        val newList = mutableListOf<Any>()
        if (!SharedPreferencesUtils.autoCutoutTipClosed) {
            newList.add(AutoCutoutTip)
        }
        newList.addAll(renderSections.map { section ->
            if (section.type == ItemDetailSectionType.Cover) -1 else section
        })

        // RecyclerView rejects adapter updates while it computes a layout; the update is then
        // skipped until the next setupUI.
        if (!binding!!.recyclerView.isComputingLayout) {
            adapter.f(newList)
        }
    }

    /**
     * When useGlobalAutoCutout is set on the main closet, the current closet's setting decides;
     * otherwise the main closet's own does.
     */
    fun isAutoCutoutEnabled(): Boolean {
        val setting = DBHelper.mainCloset
        return if (setting.useGlobalAutoCutout) {
            DBHelper.currentCloset.autoCutout
        } else {
            setting.autoCutout
        }
    }

    /**
     * Counts failed results, and none means no toast. Example: three results with one failure show
     * the partial-failure message, and three failures show the all-failed one. The toast goes to
     * whichever activity is current.
     */
    fun showAutoCutoutFailureToast(results: List<AutomaticCutoutImageResult>) {
        val failedCount = results.count { it.failed }
        if (failedCount == 0) return

        val message = getFormattedString(
            if (failedCount == results.size) {
                R.string.auto_cutout_failed_original_kept
            } else {
                R.string.auto_cutout_partial_failed_original_kept
            }
        )
        val gravity = Gravity.CENTER
        if (message.isNotEmpty()) {
            val currentActivity = ActivityTracker.currentActivity
            if (currentActivity != null) {
                val toast = Toast.makeText(currentActivity, message, Toast.LENGTH_SHORT)
                toast.setGravity(gravity, 0, 0)
                toast.show()
            }
        }
    }

    /**
     * Starts the oldest queued batch. With none left it ends processing: clears the flag, hides
     * progress and resets the counters.
     */
    fun processNextBatch() {
        if (pendingBatches.isNotEmpty()) {
            val nextBatch = pendingBatches.removeFirst()
            startProgressiveAutoCutoutBatch(nextBatch)
            return
        }
        processingInProgress = false
        hideProgress()
        processedCount = 0
        totalCount = 0
    }

    /**
     * Cuts out one batch through a sequential queue, replacing each image in place as its result
     * arrives and updating the progress label. Images removed from images before their turn are
     * skipped; when the queue completes, a toast reports failures and the next queued batch
     * starts.
     */
    fun startProgressiveAutoCutoutBatch(sources: List<ImageSource>) {
        val validSources = sources.filter { images.contains(it) }
        // Example: a total of 5 with a batch of 3, one of which was deleted meanwhile, makes the
        // total 4.
        totalCount -= sources.size - validSources.size

        if (validSources.isEmpty()) {
            processNextBatch()
            return
        }

        // Each task gets a random id; results are matched back to their source through sourceById.
        val tasks = validSources.map { RemovalTask(UUID.randomUUID().toString(), it) }
        val sourceById = tasks.associate { it.id to it.source }.toMap()
        val results = ArrayList<AutomaticCutoutImageResult>()
        val appContext = requireContext().applicationContext
        val processor = BackgroundRemovalImageProcessor(appContext)
        lateinit var queue: SequentialBackgroundRemovalQueue<ImageSource, ImageSource>
        // The queue deletes outputs it throws away when they are file: uris.
        queue = SequentialBackgroundRemovalQueue(
            processingScope,
            { source -> cutoutImage(source, processor) },
            { discarded ->
                val uri = discarded.uri
                if (uri != null && uri.scheme == "file") {
                    uri.path?.let { File(it).delete() }
                }
            }
        )
        // Replaces any earlier queue reference; the completion below compares against this one.
        removalQueue = queue
        processingInProgress = true
        updateCutoutProgress(processedCount, totalCount)
        queue.submit(tasks, { taskId, result ->
            val source = sourceById[taskId]
            if (source != null) {
                // Every result of a known task counts, success or failure, so the label reaches
                // the total.
                processedCount++
                result.fold({ output ->
                    val index = images.indexOf(source)
                    // The source may have been deleted while it was processed; its cutout file is
                    // then deleted instead of shown.
                    if (index >= 0) {
                        images[index] = output
                        cutoutOriginals[output] = source
                        results.add(AutomaticCutoutImageResult(source, output, true, false))
                        setupCoverImageView()
                    } else {
                        val uri = output.uri
                        if (uri != null && uri.scheme == "file") {
                            uri.path?.let { File(it).delete() }
                        }
                    }
                }, {
                    // A failure keeps the original in place and is only reported.
                    results.add(AutomaticCutoutImageResult(source, source, false, true))
                })
                updateCutoutProgress(processedCount, totalCount)
            }
        }) {
            // A stale completion, from a queue that was cancelled or replaced, does nothing;
            // otherwise the toast is shown only while the view exists.
            if (removalQueue === queue) {
                removalQueue = null
                if (isAdded && binding != null) {
                    showAutoCutoutFailureToast(results)
                }
                processNextBatch()
            }
        }
    }

    /**
     * Stores the note pictures on a background thread. The id is read here, and the item is looked
     * up again in that thread's own realm, which is closed afterwards, because Realm objects
     * cannot cross threads.
     */
    fun updateItemNotePictures() {
        val itemId = editingItem?.id
        GlobalScope.launch(Dispatchers.Default) {
            // A new item has no stored pictures to update.
            if (itemId == null) return@launch
            val realm = Realm.getDefaultInstance()
            try {
                realm.executeTransaction { transactionRealm ->
                    val liveItem = transactionRealm.where(Item2::class.java)
                        .equalTo("id", itemId).findFirst() ?: return@executeTransaction
                    saveImagesToItem(liveItem, ArrayList(notePictures), transactionRealm, false)
                }
            } finally {
                realm.close()
            }
        }
    }

    /**
     * Shows the current and total counts on the cover, for example 2 and 5 after two of five
     * images, and disables Done until hideProgress.
     */
    fun updateCutoutProgress(current: Int, total: Int) {
        coverView?.let {
            it.binding.autoCutoutProgressLabel.text = getFormattedString(
                R.string.auto_cutout_processing_progress, current, total
            )
            it.binding.autoCutoutProgressLabel.show()
        }
        (activity as? ComposeItemActivity)?.setDoneEnabled(false)
    }

    /**
     * A view may still belong to an earlier container; it is detached first because addView
     * rejects a view that already has a parent. A null view is ignored.
     */
    fun attachView(container: ViewGroup, view: View?) {
        if (view == null) return
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
    }

    /**
     * Builds the form state in order: the edited item's id from the arguments, then saved state or
     * the pending launch config, then defaults, then the stored item or web import, and finally
     * the adapter, the Realm listener and the event registration.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated here rather than in onCreateView, so the setup below can reach the
        // RecyclerView.
        binding = FragmentComposeItemBinding.inflate(layoutInflater)

        val arguments = arguments
        if (arguments != null) {
            editingItem = DBHelper.getCurrentRealm().where(Item2::class.java)
                .equalTo("id", arguments.getInt("kIdKey")).findFirst()
        }
        if (savedInstanceState != null) {
            // Reads back what onSaveInstanceState wrote.
            val contentState = App.gson.fromJson(
                savedInstanceState.getString("kComposeContentStateKey"),
                ComposeContentState::class.java
            )
            val realm = DBHelper.getCurrentRealm()
            mode = ComposeItemMode.valueOf(contentState.mode)
            if (contentState.itemIds.isNotEmpty()) {
                // Only ids of valid items were saved, and each must still exist now.
                editingItems = ArrayList(contentState.itemIds.map { id ->
                    realm.where(Item2::class.java).equalTo("id", id).findFirst()!!
                })
            }
            val items = editingItems
            // In batch mode each edited item's image becomes a cover image.
            if (items != null && items.isNotEmpty() && isMultipleMode()) {
                for (item in items) {
                    images.add(ImageSource(path = item.image))
                }
            }
            // Form fields were saved only for new items; a stored item is reloaded from Realm
            // below.
            if (!isEditMode()) {
                if (contentState.categoryId > 0) {
                    category = realm.where(Category::class.java)
                        .equalTo("id", contentState.categoryId).findFirst()
                }
                if (contentState.subcategoryId > 0) {
                    subcategory = realm.where(Subcategory::class.java)
                        .equalTo("id", contentState.subcategoryId).findFirst()
                }
                categoryUnset = contentState.categoryUnset
                if (contentState.locationId > 0) {
                    location = realm.where(Tag::class.java)
                        .equalTo("id", contentState.locationId).findFirst()
                }
                locationUnset = contentState.locationUnset
                selectedTags = ArrayList(contentState.tagIds.map { id ->
                    realm.where(Tag::class.java).equalTo("id", id).findFirst()!!
                })
                unsetTag = contentState.tagUnset
                selectedSizes = ArrayList(contentState.sizeIds.map { id ->
                    realm.where(Tag::class.java).equalTo("id", id).findFirst()!!
                })
                unsetSize = contentState.sizeUnset
                if (contentState.brandId > 0) {
                    brand = realm.where(PinyinName::class.java)
                        .equalTo("id", contentState.brandId).findFirst()
                }
                brandUnset = contentState.brandUnset
                seasons = ArrayList(contentState.seasons.map { Season.fromValue(it) })
                unsetSeason = contentState.seasonUnset
                // A hex that is no longer stored comes back as an unmanaged colour at position 0.
                colors = ArrayList(contentState.colorHexes.map { hex ->
                    realm.where(ColorTag::class.java).equalTo("hex", hex).findFirst()
                        ?: ColorTag(null, hex, 0)
                })
                candidateHex = contentState.candidateHex
                colorUnset = contentState.colorUnset
                if (contentState.purchaseDate.isNotEmpty()) {
                    purchaseDate = parseDate(contentState.purchaseDate)
                }
                dateUnset = false
                nameText = contentState.name
                linkUrl = contentState.link
                priceText = contentState.price
                currencyCode = contentState.currency
                currencyFollowDefault = contentState.currencyFollowDefault
                noteText = contentState.note

                val imageSources = savedInstanceState.getSerializable("images") as ArrayList<*>
                // Saved images were uris or paths; anything else restores as an empty ImageSource.
                images = ArrayList(imageSources.map {
                    when (it) {
                        is Uri -> ImageSource(uri = it)
                        is String -> ImageSource(path = it)
                        else -> ImageSource()
                    }
                })
                val pictureSources = savedInstanceState.getSerializable("notePictures") as ArrayList<*>
                notePictures = ArrayList(pictureSources.map {
                    when (it) {
                        is Uri -> ImageSource(uri = it)
                        is String -> ImageSource(path = it)
                        else -> ImageSource()
                    }
                })
            }
            hasSetupDone = true
        } else {
            // A launch config is handed over through ComposeItemHolder and consumed once; clearing
            // it keeps another page from picking it up.
            val config = ComposeItemHolder.pending
            if (config != null) {
                mode = config.mode
                val items = config.items
                editingItems = items
                if (items != null && isMultipleMode()) {
                    for (item in items) {
                        images.add(ImageSource(path = item.image))
                    }
                }
                onCancel = config.onDone
                onDone = config.onItemsChanged
                onItemChanged = config.onItemChanged
                category = config.category
                subcategory = config.property
                ecItem = config.item
                // Picked pictures follow any batch items' images.
                for (uri in config.imageUris) {
                    images.add(ImageSource(null, uri))
                }
                ComposeItemHolder.pending = null
            }
        }

        // Default currency for a new item
        if (editingItem == null && !isMultipleMode() && !hasSetupDone) {
            val useDefaultCurrency = DBHelper.mainCloset.useDefaultCurrency
            val fromWeb = ecItem != null
            val defaultCode = DBHelper.currencyCode
            // No default code when the setting is off or the item comes from the web.
            currencyCode = if (!useDefaultCurrency || fromWeb) null else defaultCode
        }

        val item = editingItem
        // A valid stored item overwrites whatever was restored, so the form shows its stored
        // values.
        if (item != null) {
            if (RealmObject.isValid(item)) {
                images = arrayListOf(ImageSource(path = item.image))
                // Item2 holds the category in brand, the brand in photo and the price text in size.
                category = item.brand
                subcategory = item.subcategory
                location = item.location
                brand = item.photo
                selectedSizes.clear()
                selectedSizes.addAll(item.sizes)
                selectedTags.clear()
                selectedTags.addAll(item.tags)
                seasons = Season.fromCsv(item.seasons)
                colors = ArrayList(item.colors)
                purchaseDate = item.purchaseDate
                nameText = item.name
                priceText = item.size
                currencyCode = item.currency
                linkUrl = item.link
                noteText = item.note
                val note = noteView
                // Note pictures are left alone while the note view is being edited, so its unsaved
                // changes survive.
                if (note?.isEditing != true && note?.alwaysEditing != true) {
                    notePictures = ArrayList(item.pictures.map { picture ->
                        ImageSource(path = picture.image)
                    })
                }
            }
        } else if (ecItem != null) {
            // Web import: all four seasons by default, the title as the note, the price, the link,
            // the brand and the first image.
            if (seasons.isEmpty()) {
                seasons = arrayListOf(Season.Spring, Season.Summer, Season.Autumn, Season.Winter)
            }
            val web = ecItem
            if (web != null) {
                noteText = web.title
                // A positive promo price wins, then a positive regular price, else there is no
                // price. Example: promo price 0 and price 59.9 give a price text formatted from
                // 59.9.
                val price = if (web.promoPrice != null && web.promoPrice!!.toFloat() > 0f) {
                    web.promoPrice
                } else if (web.price.toFloat() > 0f) {
                    web.price
                } else {
                    null
                }
                priceText = price?.toFloat()?.formatValueWithSymbol("")
                linkUrl = web.url
                // A brand not found by name is created with the next id and its pinyin, in its own
                // transaction.
                if (!web.brand.isBlank()) {
                    val name = web.brand
                    val realm = DBHelper.getCurrentRealm()
                    var found = realm.where(PinyinName::class.java).equalTo("name", name).findFirst()
                    if (found == null) {
                        val id = (realm.where(PinyinName::class.java).max("id")?.toInt() ?: 0) + 1
                        val pinyin = Pinyin.toPinyin(name, "")
                        found = PinyinName(id, name, pinyin)
                        realm.executeTransaction {
                            found = realm.copyToRealm(found!!)
                        }
                    }
                    brand = found
                }
                selectImage(web.images.first())
            }
        } else if (!isMultipleMode() && seasons.isEmpty()) {
            // A new single item starts with all four seasons.
            seasons = arrayListOf(Season.Spring, Season.Summer, Season.Autumn, Season.Winter)
        }

        val slimAdapter = b_2()
        slimAdapter.e(R.layout.auto_cutout_tip_view, TipViewBinder(this, 2))
        slimAdapter.e(R.layout.content_view_wrapper, CoverViewBinder(this, 3))
        slimAdapter.e(R.layout.content_view_wrapper, SectionViewBinder(this, 3))
        slimAdapter.c(binding!!.recyclerView)
        adapter = slimAdapter
        binding!!.recyclerView.layoutManager = LinearLayoutManager(requireContext())

        // Listens to every change of the current realm until onDestroyView removes it.
        realmListener = ItemRealmListener(this, 0)
        DBHelper.getCurrentRealm().addChangeListener(realmListener)

        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedState: Bundle?
    ): View {
        return binding!!.root
    }

    /**
     * Cancels the extraction and queue scopes. Cutout files are kept across a configuration change
     * because the saved images still point at them.
     */
    override fun onDestroy() {
        scope.cancel()
        processingScope.cancel()
        val currentActivity = activity
        if (!(currentActivity != null && currentActivity.isChangingConfigurations)) {
            clearImages()
        }
        super.onDestroy()
    }

    /**
     * Stops extraction and the progressive queue without deleting cutouts, then drops the binding
     * so late callbacks see the page as gone.
     */
    override fun onDestroyView() {
        extractJob?.cancel()
        cancelAutoCutout(false)
        super.onDestroyView()
        binding = null
        EventBus.getDefault().unregister(this)
        if (::realmListener.isInitialized) {
            DBHelper.getCurrentRealm().removeChangeListener(realmListener)
        }
    }

    /**
     * Only item-detail layout changes matter; while the page is not resumed, the rebuild waits for
     * onStart or onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.type) {
            MessageType.DetailUIChanged -> {
                if (event.value == ContentType.Item.value) {
                    detailChanged = true
                    if (isResumed) {
                        refreshIfChanged()
                    }
                }
            }
            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()
        refreshIfChanged()
    }

    /**
     * Always saves the mode and the valid edited ids, but saves the form fields only for a new
     * item. Realm objects are saved by id, colours by hex and images as uri or path.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val contentState = ComposeContentState()
        contentState.mode = mode.name
        editingItems?.let { items ->
            val ids = ArrayList<Int>()
            for (item in items) {
                if (RealmObject.isValid(item)) {
                    ids.add(item.id)
                }
            }
            contentState.itemIds = ids
        }
        if (!isEditMode()) {
            category?.let {
                contentState.categoryId = it.id
            }
            subcategory?.let {
                contentState.subcategoryId = it.id
            }
            contentState.categoryUnset = categoryUnset
            location?.let {
                contentState.locationId = it.id
            }
            contentState.locationUnset = locationUnset
            contentState.tagIds = selectedTags.map { it.id }
            contentState.tagUnset = unsetTag
            contentState.sizeIds = selectedSizes.map { it.id }
            contentState.sizeUnset = unsetSize
            brand?.let {
                contentState.brandId = it.id
            }
            contentState.brandUnset = brandUnset
            contentState.seasons = seasons.map { it.value }
            contentState.seasonUnset = unsetSeason
            contentState.colorHexes = colors.map { it.hex }
            contentState.candidateHex = candidateHex
            contentState.colorUnset = colorUnset
            purchaseDate?.let {
                contentState.purchaseDate = formatDate(it)
            }
            dateUnset = false
            nameText?.let {
                contentState.name = it
            }
            linkUrl?.let {
                contentState.link = it
            }
            priceText?.let {
                contentState.price = it
            }
            contentState.currency = currencyCode
            contentState.currencyFollowDefault = currencyFollowDefault
            noteText?.let {
                contentState.note = it
            }
            // Each image is saved as its uri, or as its path when it has none.
            outState.putSerializable("images", ArrayList(images.map {
                it.uri ?: it.path
            }))
            outState.putSerializable("notePictures", ArrayList(notePictures.map {
                it.uri ?: it.path
            }))
        }
        outState.putString("kComposeContentStateKey", App.gson.toJson(contentState))

        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        refreshIfChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Posted to the RecyclerView, so the action runs on a later main-loop pass rather than
        // during view creation.
        binding!!.recyclerView.post(ComposeItemPostAction(this, 1))
    }

    /**
     * Adds picked images and, when cutout is on, cuts them out: they queue behind a running queue,
     * skip cutout while a one-shot run is busy, or otherwise start as a new batch. replace clears
     * the images and the pending original first.
     */
    fun addImages(sources: List<ImageSource>, replace: Boolean) {
        if (replace) {
            clearPendingImage()
            images.clear()
        }
        images.addAll(sources)
        setupCoverImageView()

        if (sources.isNotEmpty() && isAutoCutoutEnabled()) {
            // Example: three images running and two more added make the label count up to 5.
            if (removalQueue?.job?.isActive == true) {
                pendingBatches.addLast(sources.toList())
                totalCount += sources.size
                updateCutoutProgress(processedCount, totalCount)
                return
            }

            // Images added while other processing is flagged stay uncut.
            if (processingInProgress) return

            processedCount = 0
            totalCount = sources.size
            startProgressiveAutoCutoutBatch(sources)
        }
    }

    /**
     * Cuts out a picked web image unless cutout is off, then extracts a colour either way.
     */
    fun autoCutoutSelectedWebImage(selectedUrl: String, source: ImageSource) {
        if (!isAutoCutoutEnabled()) {
            autoExtractColorFromImage(source)
            return
        }

        processNewImagesWithAutoCutout(listOf(source)) { results ->
            val result = results.first()
            val current = images.firstOrNull()
            // Another image was picked meanwhile, so the cutout files are deleted and nothing else
            // changes.
            if (current?.url != selectedUrl) {
                deleteResultFiles(results)
                return@processNewImagesWithAutoCutout
            }

            if (result.changed) {
                // The cutout is cached by url for a later reselect, and the downloaded original is
                // kept as the non-temporary pending image.
                result.image.uri?.let { cutoutUri ->
                    cutoutUriByUrl[selectedUrl] = cutoutUri
                }
                setPendingImage(result.source, false)
            }

            // On failure result.image is the original, so the cover shows it unchanged.
            images = arrayListOf(result.image)
            setupCoverImageView()
            showAutoCutoutFailureToast(results)
            autoExtractColorFromImage(result.image)
        }
    }

    /**
     * For new single items with the setting on, extracts the dominant colour of source and sets
     * colors to the single colour for the matched hex, creating it when needed.
     */
    fun autoExtractColorFromImage(source: ImageSource) {
        val setting = DBHelper.mainCloset
        val isEnabled = if (setting.useGlobalValteTec) {
            DBHelper.currentCloset.autoExtractColor
        } else {
            setting.autoExtractColor
        }
        if (isEnabled && !isEditMode() && !isMultipleMode() && mode == ComposeItemMode.Single) {
            // Candidates are read on the main thread in position order; only their hex strings go
            // to the background.
            val candidateHexes = DBHelper.getCurrentRealm().where(ColorTag::class.java)
                .sort("position", Sort.ASCENDING).findAll().map { it.hex }

            // The version is bumped before the detached check, so even when this returns early,
            // older results still in flight are dropped.
            colorRequestVersion++
            val requestVersion = colorRequestVersion
            // A cut-out that ends after the page is left extracts nothing.
            val appContext = context?.applicationContext ?: return
            extractJob?.cancel()
            extractJob = scope.launch(Dispatchers.Default) {
                // Rechecked after waiting for the lock, so a request overtaken while queued skips
                // the decode.
                val match = mutex.withLock {
                    if (requestVersion == colorRequestVersion) {
                        try {
                            val bitmap = source.loadBitmap()
                                ?: throw IllegalStateException("Unable to load source image")
                            try {
                                DominantColorExtractor(appContext).extract(bitmap, candidateHexes)
                            } finally {
                                if (source.bitmap != bitmap) {
                                    bitmap.recycle()
                                }
                            }
                        } catch (e: Throwable) {
                            // Any failure gives no match and leaves the colours as they are.
                            null
                        }
                    } else {
                        null
                    }
                }
                withContext(Dispatchers.Main) {
                    // Applied only if it is still the latest request and the page is attached.
                    if (requestVersion == colorRequestVersion && match != null && isAdded) {
                        candidateHex = match.hex
                        colors = findOrCreateColors(DBHelper.getCurrentRealm(), listOf(match.hex))
                        setupColorView()
                    }
                }
            }
        }
    }

    /**
     * Stops the progressive queue and forgets queued batches by bumping the queue's generation and
     * cancelling its job. Progress is reset only if a queue or batch existed, so a one-shot run's
     * flag is left to that run. clearCutouts also deletes the cutout files.
     */
    fun cancelAutoCutout(clearCutouts: Boolean) {
        val wasActive = removalQueue != null || pendingBatches.isNotEmpty()
        removalQueue?.let { queue ->
            queue.generation += 1L
            queue.job?.cancel()
            queue.job = null
        }
        removalQueue = null
        pendingBatches.clear()
        if (wasActive) {
            processingInProgress = false
            hideProgress()
        }
        processedCount = 0
        totalCount = 0
        if (clearCutouts) {
            clearImages()
        }
    }

    /**
     * Multiple mode counts as batch editing only with stored items; otherwise it composes several
     * new items.
     */
    fun isMultipleMode(): Boolean {
        return mode == ComposeItemMode.Multiple && editingItems?.isNotEmpty() == true
    }

    fun isEditMode(): Boolean {
        return editingItem != null
    }

    // The item detail page (ComposeItemActivity) calls the members above by these names.
    val isAutoCutoutProcessing: Boolean get() = processingInProgress
    val item: Item2? get() = editingItem
    val noteImages: ArrayList<ImageSource> get() = notePictures

    fun isEditingItem(): Boolean = isEditMode()

    /**
     * Set by the detail page when the picture was replaced (manual cutout, crop or another photo).
     */
    var pictureReplaced = false

    fun setImageChanged(changed: Boolean) {
        pictureReplaced = changed
    }

    fun refreshImages() = setupCoverImageView()

    /**
     * Single-argument form; the property setter was renamed so this JVM signature stays free.
     */
    fun setPendingImage(image: ImageSource?) = setPendingImage(image, false)

    fun saveImageChanges() = persistCover()

    // The changed picture goes through automatic cutout; a stored item's cover is then stored.
    fun onImagesResult(sources: ArrayList<ImageSource>) = processNewImagesWithAutoCutout(sources, ImagesResultHandler(this))

    /**
     * A single new picture (a crop or manual cutout result) goes through automatic cutout like an
     * added one.
     */
    fun processImage(image: ImageSource) =
        processNewImagesWithAutoCutout(listOf(image)) { results -> applyAutoCutoutResults(results) }

    // The save steps (CreateOrUpdateItems, ItemFieldsUpdater, finishCreateOrUpdate) read the
    // form under these names. In batch mode an Unset flag clears the field on every item.
    val isCategoryCleared: Boolean get() = categoryUnset
    val isLocationCleared: Boolean get() = locationUnset
    val isBrandCleared: Boolean get() = brandUnset
    val isSeasonCleared: Boolean get() = unsetSeason
    val isSizeCleared: Boolean get() = unsetSize
    val isTagCleared: Boolean get() = unsetTag
    val isPurchaseDateCleared: Boolean get() = dateUnset
    // The link has no unset choice; an empty link leaves the items' links as they are.
    val isLinkCleared: Boolean get() = false
    val itemsCallback: ((List<Item2>) -> Unit)? get() = onDone
    val batchCompleteCallback: (() -> Unit)? get() = onCancel
    val webImportUrl: String? get() = ecItem?.url

    fun saveColorsByHex(realm: Realm, hexes: List<String>): ArrayList<ColorTag> = findOrCreateColors(realm, hexes)

    fun updateItemsBlock(isBatchMode: Boolean, itemIds: List<Int>) = finishCreateOrUpdate(this, isBatchMode, itemIds)

    // The field callbacks set the Unset flags under these names.
    var isBrandPending: Boolean
        get() = brandUnset
        set(value) { brandUnset = value }
    var isCategoryPending: Boolean
        get() = categoryUnset
        set(value) { categoryUnset = value }
    var isColorPending: Boolean
        get() = colorUnset
        set(value) { colorUnset = value }
    var isLocationEmpty: Boolean
        get() = locationUnset
        set(value) { locationUnset = value }
    var isSeasonsEmpty: Boolean
        get() = unsetSeason
        set(value) { unsetSeason = value }
    var isSizesEmpty: Boolean
        get() = unsetSize
        set(value) { unsetSize = value }
    val name: String? get() = nameText

    // The one-image cutout (runAutoCutout) and colour steps use these names.
    var autoCutoutRunning: Boolean
        get() = processingInProgress
        set(value) { processingInProgress = value }
    var isProcessingAutoCutout: Boolean
        get() = processingInProgress
        set(value) { processingInProgress = value }
    var lastExtractedHex: String?
        get() = candidateHex
        set(value) { candidateHex = value }

    /**
     * runAutoCutout clears autoCutoutRunning itself when it finishes.
     */
    suspend fun performAutoCutout(image: ImageSource, appContext: Context) = runAutoCutout(image, appContext, this)

    fun autoExtractColor(source: ImageSource) = autoExtractColorFromImage(source)

    /**
     * Saves the form in the background: one new item for each picture or, in batch mode, the
     * changed fields of every edited item. New items take the ids and positions after the highest
     * stored ones. The page closes when the save is done.
     */
    fun createOrUpdateItems() {
        // Ids and positions are read on the main thread before the background save, so a highest
        // id of 40 gives new ids from 41.
        val realm = DBHelper.getCurrentRealm()
        val nextId = (realm.where(Item2::class.java).max("id")?.toInt() ?: 0) + 1
        val nextPosition = (realm.where(Item2::class.java).max("position")?.toInt() ?: 0) + 1
        // Only ids, hexes and plain values are handed over, because Realm objects cannot be used
        // on the IO thread. The price text is also parsed: "12.5" becomes 12.5 and unparsable text
        // becomes 0.
        val task = CreateOrUpdateItems(
            category?.id,
            subcategory?.id,
            brand?.id,
            location?.id,
            selectedTags.map { it.id }.toTypedArray(),
            selectedSizes.map { it.id }.toTypedArray(),
            this,
            colors.map { it.hex }.toTypedArray(),
            isMultipleMode(),
            editingItems?.map { it.id } ?: emptyList(),
            nextId,
            nextPosition,
            nameText ?: "",
            Season.toCsv(seasons),
            priceText,
            priceText?.toFloatOrNull() ?: 0f,
            currencyCode,
            linkUrl,
            purchaseDate,
            noteText,
            currencyFollowDefault,
            ArrayList(notePictures)
        )
        PosterRenderer.plainInstance.showLoadingPopup(requireActivity(), getFormattedString(R.string.loading))
        // Runs on GlobalScope, so the save continues even if the page goes away.
        GlobalScope.launch(Dispatchers.IO) {
            task.run(this)
        }
    }

    /**
     * Writes the note text and pictures being edited into the edited item.
     */
    fun saveNote() {
        // Only a stored item has a note to save.
        val item = editingItem ?: return
        // Takes the text straight from the view, which may hold edits not yet reported.
        noteView?.let { noteText = it.text }
        DBHelper.getCurrentRealm().executeTransaction { realm ->
            item.note = noteText
            // The note pictures replace the item's list because append is false.
            saveImagesToItem(item, notePictures, realm, false)
        }
        onItemChanged?.invoke(item)
    }
}

// The click on the automatic cutout tip's close button: the tip is hidden for good.
class AutoCutoutTipCloseAction(private val fragment: ComposeItemFragment) : (View) -> Unit {
    /**
     * The flag is stored in preferences, so the tip stays hidden on later pages; setupUI rebuilds
     * the list without it.
     */
    override fun invoke(view: View) {
        SharedPreferencesUtils.autoCutoutTipClosed = true
        fragment.setupUI()
    }
}
