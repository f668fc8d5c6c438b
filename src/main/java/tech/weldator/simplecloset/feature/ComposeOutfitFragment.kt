/*
 * Drives the outfit detail and compose screen, which edits one stored outfit, composes one or more
 * new outfits, or applies shared fields to a batch of outfits. onCreate fills the form from three
 * sources in turn: an outfit id argument looked up in Realm, then either saved instance state (a
 * Gson FilterState plus serializable lists) or a one-shot GlobalCache extra, and last the stored
 * outfit's own values, which override the earlier ones. refreshViews builds or reuses the detail
 * views and hands the adapter a list with a -1 cover placeholder followed by
 * OutfitDetailRenderSection rows. Realm commits and EventBus DetailUIChanged messages only set
 * needsRefresh, which refreshIfPending applies while the fragment is started or resumed. Edits to
 * a stored outfit are written as they happen, while new and batch outfits are written together by
 * createOrUpdateOutfits.
 */
package tech.weldator.simplecloset.feature

import listadapter.MultiTypeAdapter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.callbacks.CollageElementState
import app.callbacks.ComposeItemIntentExtra
import app.callbacks.ComposeOutfitIntentExtra
import app.callbacks.CollageIntentExtra
import app.callbacks.FilterState
import app.callbacks.OutfitPopupDismissListener
import app.collage.CollageLoader
import com.lxj.xpopup.XPopup
import app.databinding.FramePairBinding
import dates.DateUtils
import app.model2.Category2
import app.model2.CollageElement
import app.model2.Group
import app.model2.Item2
import app.model2.Occasion
import app.model2.Outfit
import app.model2.Outfit2
import app.model2.Photo
import app.model2.Tag
import app.model2.Tag2
import appstate.MessageEvent
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmObject
import io.realm.internal.RealmObjectProxy
import io.realm.log.RealmLog
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.io.Serializable
import java.util.Date
import java.util.UUID
import w8.toTimeInterval
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.model.ImageSource
import app.model.OutfitDetailConfigStore
import app.model.OutfitDetailRenderSection
import app.callbacks.ActionDispatcher
import app.callbacks.OutfitApplyTransaction
import app.callbacks.OutfitItemsTransaction
import tech.weldator.simplecloset.utils.SaveCollageOutfitBlock
import tech.weldator.simplecloset.utils.SaveLabelOutfitBlock
import app.options.ItemSeasonOptions
import app.options.TagGroupOption
import app.options.TagOccasionPicker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import privolix.PrivoLix
import privolix.PrivoLixEntity
import appinfo.ChangeSetChecker
import app.closet.support.GlobalCache
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.App
import tech.weldator.simplecloset.core.MessageType
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.enums.OutfitType
import tech.weldator.simplecloset.enums.Season
import tech.weldator.simplecloset.enums.TagGroupType
import tech.weldator.simplecloset.extensions.formatValueWithSymbol
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.models.DetailPropertyVisibility
import tech.weldator.simplecloset.models.getPropertyVisibility
import tech.weldator.simplecloset.models.OutfitDetailProperty
import tech.weldator.simplecloset.models.OutfitDetailSectionType
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.ImageManager
import tech.weldator.simplecloset.utils.PopupMenuAction
import tech.weldator.simplecloset.utils.PopupMenuHelper
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.getColor
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.utils.getQuantityText
import tech.weldator.simplecloset.vendors.privolix.ItemLabelViewStyle
import tech.weldator.simplecloset.vendors.privolix.LabelDirection
import tech.weldator.simplecloset.vendors.privolix.LabelEditingFrameLayout
import tech.weldator.simplecloset.widget.DetailCoverStyle
import tech.weldator.simplecloset.widget.DetailCoverView
import tech.weldator.simplecloset.widget.DetailImageView
import tech.weldator.simplecloset.widget.DetailNoteView
import tech.weldator.simplecloset.widget.DetailTagView
import tech.weldator.simplecloset.widget.DetailWearDatesView

/**
 * The fragment's mode, batchOutfits, outfit and isDraft fields decide the case. A stored outfit
 * that is not a draft is edited in place. Multiple mode with a non-empty batch is batch editing.
 * Anything else composes new outfits. Most setup methods check isExistingOutfit or isBatchEditing
 * rather than reading these fields directly.
 */
class ComposeOutfitFragment : Fragment() {
    /**
     * Created in onCreate rather than onCreateView and set to null in onDestroyView, so every
     * binding!! access after the view is destroyed throws.
     */
    var binding: FramePairBinding? = null
    /**
     * Assigned in onCreate after the binding exists, because attachTo needs the RecyclerView.
     */
    lateinit var adapter: MultiTypeAdapter
    /**
     * The detail views are created on first use by refreshViews and the setup methods, then
     * reused. Later refreshes only rebind their content, so listeners set at creation keep
     * capturing this fragment.
     */
    var coverView: DetailCoverView? = null
    var noteView: DetailNoteView? = null
    var tagContainer: LinearLayout? = null
    var occasionView: DetailTagView? = null
    var seasonView: DetailTagView? = null
    var itemView: DetailImageView? = null
    var ideaView: DetailImageView? = null
    var wearDatesView: DetailWearDatesView? = null
    /**
     * Occasions picked for the form. setupOccasionView drops entries whose Realm objects are no
     * longer valid before showing them.
     */
    @JvmField var occasions = arrayListOf<Occasion>()
    /**
     * Used only while batch editing with no occasions picked: true makes the row show the
     * no-update state and false makes it show the unset state. seasonEmptyFlag and tagEmptyFlag
     * work the same way for their rows.
     */
    @JvmField var occasionEmptyFlag = false
    var seasons = arrayListOf<Season>()
    @JvmField var seasonEmptyFlag = false
    var tags = arrayListOf<Tag>()
    @JvmField var tagEmptyFlag = false
    /**
     * Set for collage outfits. Its thumbnail becomes the single cover image, and its elements are
     * saved into the outfit on creation or after a collage edit.
     */
    var collageConfig: CollageLoader? = null
    /**
     * Label positions for label-type outfits. Choosing ChangeImage in the cover menu resets this
     * to null so stale labels are not drawn on a new picture.
     */
    var labels: List<PrivoLix>? = null
    /**
     * Registered on the current Realm at the end of onCreate. onDestroyView checks isInitialized
     * so an early failure in onCreate does not turn the removal into a second exception.
     */
    lateinit var realmListener: RealmChangeListener<Realm>
    var mode = ComposeOutfitMode.Single
    var outfitType = OutfitType.Collage
    /**
     * A draft keeps outfit set but makes isExistingOutfit false, so the form acts as for a new
     * outfit. It also makes saveOutfitImages re-encode path images instead of storing their names.
     */
    var isDraft = false
    /**
     * Set by Realm and EventBus notifications and cleared by refreshIfPending, so several
     * notifications before the next start or resume lead to a single rebuild.
     */
    var needsRefresh = false
    /**
     * Cover sources. It holds one entry per batch outfit in batch editing, the single stored cover
     * for an existing outfit, a collage thumbnail, or the picked photos for new outfits.
     */
    var images = arrayListOf<ImageSource>()
    var note: String? = null
    var notePictures = arrayListOf<ImageSource>()
    /**
     * The outfit whose id came in the kIdKey argument. It stays null when there was no argument or
     * no match.
     */
    @JvmField var outfit: Outfit2? = null
    var batchOutfits: ArrayList<Outfit2>? = null
    /**
     * Both callbacks are set only from the GlobalCache extra. After a restore from saved state
     * they stay null, and createOrUpdateOutfits then skips them through ?.invoke.
     */
    var onFinished: (() -> Unit)? = null
    var onOutfitsSelected: ((List<Outfit2>) -> Unit)? = null

    companion object {
        @JvmField
        val FACTORY = Factory()

        /**
         * A null id gives a fragment without arguments, so outfit stays null and the screen
         * composes new outfits.
         */
        fun newInstance(value: Int?): ComposeOutfitFragment = FACTORY.newInstance(value)
    }

    /**
     * A draft counts as new even though it is backed by a stored outfit. Example: outfit set with
     * isDraft true gives false.
     */
    fun isExistingOutfit(): Boolean = this.outfit != null && !this.isDraft

    /**
     * The order matters: the view is inflated first, the outfit is loaded, the form state is
     * restored, the stored outfit's values override it, and only then are the adapter and
     * listeners attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflating here with no parent lets onCreate reach the RecyclerView and build the adapter
        // before onCreateView runs, which then only returns this root.
        val root = layoutInflater.inflate(R.layout.fragment_compose_outfit, null, false)
        // If the layout lacks the list, the exception message names the missing resource id.
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(root, R.id.recyclerView)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(root.resources.getResourceName(R.id.recyclerView))
            )
        binding = FramePairBinding(root as FrameLayout, recyclerView, 1)

        // Factory only adds arguments when an id was given. findFirst returns null when no outfit
        // has that id, leaving outfit null.
        this@ComposeOutfitFragment.arguments?.let {
            it.getInt("kIdKey").let { id ->
                this.outfit = DBHelper.getCurrentRealm().where(Outfit2::class.java).equalTo("id", id).findFirst()
            }
        }

        // The FilterState carries this fragment's fields under other names, mirrored in
        // onSaveInstanceState: searchText is the mode name, tagIds the batch outfit ids, colorIds
        // the occasion ids, hasPhotos occasionEmptyFlag, seasonIds the tag ids, includeArchived
        // tagEmptyFlag, occasionIds the season values, sortAscending seasonEmptyFlag, favoriteOnly
        // isDraft and sortKey the note.
        savedInstanceState?.let { state ->
            val model = App.gson.fromJson(state.getString("kComposeContentStateKey"), FilterState::class.java)

            // valueOf throws IllegalArgumentException for a name that matches no
            // ComposeOutfitMode.
            mode = ComposeOutfitMode.valueOf(model.searchText)
            if (model.tagIds.isNotEmpty()) {
                // The ids were filtered to valid outfits at save time. findFirst()!! throws if one
                // of them was deleted before the restore.
                val todos = model.tagIds.map {
                    DBHelper.getCurrentRealm().where(Outfit2::class.java).equalTo("id", it.toInt()).findFirst()!!
                }
                batchOutfits = ArrayList(todos)
            }
            val tempBatch = batchOutfits
            // In batch editing each selected outfit contributes its stored cover name, so the
            // cover shows one picture per outfit.
            if (tempBatch != null && tempBatch.isNotEmpty() && isBatchEditing()) {
                tempBatch.forEach {
                    images.add(ImageSource(path = it.nameValue))
                }
            }
            outfitType = OutfitType.fromValue(model.outfitTypeValue)
            isDraft = model.favoriteOnly
            // The form fields come from saved state only for new outfits and drafts. A stored
            // outfit gets them again from Realm in the block after this one.
            if (!isExistingOutfit()) {
                occasions = ArrayList(model.colorIds.map {
                    DBHelper.getCurrentRealm().where(Occasion::class.java).equalTo("id", it.toInt()).findFirst()!!
                })
                occasionEmptyFlag = model.hasPhotos
                tags = ArrayList(model.seasonIds.map {
                    DBHelper.getCurrentRealm().where(Tag::class.java).equalTo("id", it.toInt()).findFirst()!!
                })
                tagEmptyFlag = model.includeArchived
                seasons = ArrayList(model.occasionIds.map { Season.fromValue(it.toInt()) })
                seasonEmptyFlag = model.sortAscending
                this.note = model.sortKey
                // onSaveInstanceState wrote each entry as uri ?: path, so an entry is a Uri, a
                // String name, or null for a bitmap-only image, which becomes an empty
                // ImageSource. The cast assumes the key is present, and it is whenever these form
                // fields were saved.
                val tempImages = state.getSerializable("images") as ArrayList<*>
                images = ArrayList(tempImages.map { item ->
                    when (item) {
                        is Uri -> ImageSource(uri = item)
                        is String -> ImageSource(path = item)
                        else -> ImageSource()
                    }
                })
                val tempNotePictures = state.getSerializable("notePictures") as ArrayList<*>
                notePictures = ArrayList(tempNotePictures.map { item ->
                    when (item) {
                        is Uri -> ImageSource(uri = item)
                        is String -> ImageSource(path = item)
                        else -> ImageSource()
                    }
                })

                // load config
                if (outfitType == OutfitType.Collage) {
                    // Each string is a Gson CollageElementState. zOrder carries the id of the
                    // element's Item2, written from element.collage in onSaveInstanceState, and 0
                    // or less means the element has no item.
                    state.getSerializable("configs")?.let { configs ->
                        @Suppress("UNCHECKED_CAST")
                        val tempItemConfigs = configs as ArrayList<String>
                        val tempElements = tempItemConfigs.map {
                            val config = App.gson.fromJson(it, CollageElementState::class.java)
                            val element = CollageElement().apply {
                                this.rotation = config.rotation
                                this.offsetX = config.positionX
                                this.offsetY = config.positionY
                                this.width = config.width
                                this.text = config.text
                                this.height = config.height
                                this.locked = config.locked
                                this.elementType = config.elementType

                                if (config.zOrder > 0) {
                                    this.collage = DBHelper.getCurrentRealm().where(Item2::class.java)
                                        .equalTo("id", config.zOrder).findFirst()
                                }
                                this.visible = config.visible
                            }
                            element
                        }
                        val temp = ArrayList(tempElements)
                        // A collage is restored only when it has at least one element. Its
                        // thumbnail is decoded from the JPEG path saved under coverImage, and that
                        // thumbnail replaces the restored images as the single cover.
                        if (temp.isNotEmpty()) {
                            val loader = CollageLoader().apply {
                                this.elements = temp
                                // decodeFile gives null when the file is missing or cannot be
                                // decoded, in which case the cover is an ImageSource with no
                                // bitmap.
                                this.thumbnail = BitmapFactory.decodeFile(state.getString("coverImage"))
                            }
                            this.images = listOf(ImageSource(bitmap = loader.thumbnail)).toCollection(arrayListOf())
                            this.collageConfig = loader
                        }
                    }
                } else {
                    // Label outfits store their labels as Gson PrivoLixEntity strings, which
                    // toModel turns back into PrivoLix objects.
                    state.getSerializable("models")?.let { models ->
                        @Suppress("UNCHECKED_CAST")
                        val tempModels = models as ArrayList<String>
                        val tempModel = tempModels.map {
                            val config = App.gson.fromJson(it, PrivoLixEntity::class.java)
                            config.toModel()
                        }
                        val temp = ArrayList(tempModel)
                        if (temp.isNotEmpty()) {
                            this.labels = temp
                        }
                    }
                    // Reads the same images key as the common restore above and assigns the
                    // converted list again.
                    state.getSerializable("images")?.let { models ->
                        val tempModels = models as ArrayList<*>
                        val temp = tempModels.map { item ->
                            when (item) {
                                is Uri -> ImageSource(uri = item)
                                is String -> ImageSource(path = item)
                                else -> ImageSource()
                            }
                        }
                        this.images = ArrayList(temp)
                    }
                }
            }
        } ?: run {
            // With no saved state the launching screen's one-shot extra is used. It is cleared
            // after reading so a later recreation of this fragment does not apply it twice.
            GlobalCache.composeOutfitExtra?.let { state ->
                mode = state.mode
                batchOutfits = state.outfits
                val tempBatch = batchOutfits
                if (tempBatch != null && isBatchEditing()) {
                    tempBatch.forEach {
                        images.add(ImageSource(path = it.nameValue))
                    }
                }
                onFinished = state.onFinished
                onOutfitsSelected = state.onOutfitsSelected
                occasions = state.occasions
                collageConfig = state.collageConfig
                labels = state.labels
                isDraft = state.isDraft
                outfitType = state.outfitType
                // Picked photo URIs are appended after any batch covers added just above.
                state.imageUris?.forEach {
                    images.add(ImageSource(uri = it))
                }
                GlobalCache.composeOutfitExtra = null
            }
        }

        // A stored outfit's own values win over anything restored above. Its description holds the
        // seasons as CSV, imagePath the note, wardrobes the note pictures and nameValue the cover
        // file name. An outfit whose Realm object is no longer valid changes nothing here.
        this@ComposeOutfitFragment.outfit?.let {
            if (RealmObject.isValid(it)) {
                outfitType = OutfitType.fromValue(it.outfitType)
                if (outfitType == OutfitType.Collage) {
                    collageConfig = CollageLoader.fromOutfit(it, isDraft)
                } else {
                    // Each active item becomes a label: left and top give its relative position,
                    // and layer gives its direction.
                    labels = it.availableActiveItems.map { item ->
                        PrivoLix().apply {
                            this.item = item.element
                            this.relativeX = item.left
                            this.relativeY = item.top
                            this.direction = LabelDirection.fromValue(item.layer)
                        }
                    }
                }
                images = listOf(ImageSource(path = it.nameValue)).toCollection(ArrayList())
                occasions = arrayListOf<Occasion>().also { container ->
                    container.addAll(it.occasions)
                }
                tags.clear()
                tags.addAll(it.tags)
                seasons = Season.fromCsv(it.description)
                note = it.imagePath
                // Note pictures are reloaded from Realm only when the note view is neither
                // mid-edit nor always editing, so unsaved picture edits in an open note view are
                // kept.
                if (noteView == null || noteView?.isEditing == false) {
                    if (noteView?.alwaysEditing != true) {
                        notePictures = arrayListOf<ImageSource>().also { container ->
                            container.addAll(it.wardrobes.map { item ->
                                ImageSource(path = item.nameValue)
                            })
                        }
                    }
                }
            }
        } ?: run {
            // Reached only when there is no stored outfit. A restored or passed collage shows its
            // thumbnail as the cover.
            collageConfig?.let {
                it.thumbnail?.let { bitmap ->
                    images = listOf(ImageSource(bitmap = bitmap)).toCollection(arrayListOf())
                }
            }
            // A new outfit that is not part of a batch starts with all four seasons selected. A
            // batch edit starts empty, so its row shows the unset or no-update state.
            if (!isBatchEditing() && seasons.isEmpty()) {
                seasons = listOf(Season.Spring, Season.Summer, Season.Autumn, Season.Winter).toCollection(arrayListOf())
            }
        }

        // Both holders use the same wrapper layout and differ in data type: Int for the cover
        // placeholder and OutfitDetailRenderSection for the other rows, matching the list
        // refreshViews builds.
        adapter = MultiTypeAdapter().apply {
            register(R.layout.content_view_wrapper, ContentContainerHolder.Factory {
                ContentContainerHolder(it, this@ComposeOutfitFragment)
            })
            register(R.layout.content_view_wrapper, ContentContainerHolderAlt.Factory {
                ContentContainerHolderAlt(it, this@ComposeOutfitFragment)
            })
            attachTo(binding!!.contentGroup as RecyclerView)
        }
        (binding!!.contentGroup as RecyclerView).layoutManager = LinearLayoutManager(requireContext())

        // Every commit on the current Realm marks the screen stale. The rebuild runs at once only
        // while resumed, and otherwise waits for onStart or onResume.
        this.realmListener = RealmChangeListener {
            this.needsRefresh = true
            if (this.isResumed) {
                refreshIfPending()
            }
        }
        DBHelper.getCurrentRealm().addChangeListener(this.realmListener)

        // The subscription is dropped again in onDestroyView.
        EventBus.getDefault().register(this)
    }

    /**
     * Returns the root inflated in onCreate instead of inflating a new view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding!!.rootGroup as FrameLayout

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
        // EventBus is unregistered and the Realm listener is removed here, so no notifications
        // reach this fragment once its view is gone.
        EventBus.getDefault().unregister(this)
        if (this::realmListener.isInitialized) {
            DBHelper.getCurrentRealm().removeChangeListener(this.realmListener)
        }
    }

    /**
     * Runs on the main thread. Only DetailUIChanged events whose value is the outfit content type
     * mark the screen stale, and every other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.type) {
            MessageType.DetailUIChanged -> {
                if (event.value == ContentType.Outfit.value) {
                    this.needsRefresh = true
                    if (this.isResumed) {
                        refreshIfPending()
                    }
                }
            }

            else -> Unit
        }
    }

    /**
     * Rebuilds every tag row from scratch each time it is called. The container is created once
     * with match-parent width and wrap-content height.
     */
    fun setupTagViews() {
        if (this.tagContainer == null) {
            this.tagContainer = LinearLayout(this.requireActivity()).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = LinearLayout.LayoutParams(-1, -2)
            }
        }
        // Drops tags deleted from Realm, so later reads of tag fields do not fail on invalid
        // objects.
        this.tags = arrayListOf<Tag>().also { tags ->
            tags.addAll(this.tags.filter { tag -> RealmObject.isValid(tag) })
        }
        this.tagContainer?.removeAllViews()
        val groups = DBHelper.queryTagGroupsOfType(TagGroupType.Outfit.value)
        // Grouped rows are shown only for a stored outfit, with the tag-group preference on and at
        // least one outfit tag group. Otherwise one row titled item_tag lists every tag.
        if (this.isExistingOutfit() && SharedPreferencesUtils.showOutfitTagGroups && groups.isNotEmpty()) {
            val tagVisibility = SharedPreferencesUtils.getOutfitDetailDisplayConfig().getPropertyVisibility(
                OutfitDetailProperty.Tag
            )
            val showAllProperties = SharedPreferencesUtils.outfitDetailShowAllProperties2
            // A tag whose group matches none of the returned groups appears in no grouped row.
            groups.forEach { group ->
                val tempTags = this.tags.filter {
                    it.group?.idValue == group.idValue
                }.sortedWith { o1, o2 ->
                    if (o1.createdAt.time == o2.createdAt.time) {
                        if (o1.offset == o2.offset) {
                            o1.idValue.compareTo(o2.idValue)
                        } else {
                            o1.offset.compareTo(o2.offset)
                        }
                    } else {
                        o1.createdAt.time.compareTo(o2.createdAt.time)
                    }
                }
                // Unless showAllProperties is set, the tag visibility setting overrides the
                // has-tags default. ShowWithContent keeps it, Show forces a row even for an empty
                // group, and AlwaysHide removes every group row.
                var visible = tempTags.isNotEmpty()
                if (!showAllProperties) {
                    when (tagVisibility) {
                        DetailPropertyVisibility.ShowWithContent -> Unit
                        DetailPropertyVisibility.Show -> visible = true
                        DetailPropertyVisibility.AlwaysHide -> visible = false
                    }
                }
                if (showAllProperties || visible) {
                    this.tagContainer?.addView(createTagView(group.nameValue, tempTags, group))
                }
            }
        } else {
            // Ungrouped tags are ordered by offset, then by name.
            val temp = this.tags.sortedWith(compareBy({ it.offset }, { it.nameValue }))
            this.tagContainer?.addView(createTagView(getFormattedString(R.string.item_tag), temp, null))
        }
    }

    /**
     * Rebuilds each detail view and then replaces the adapter's rows. If the stored outfit was
     * deleted it returns before touching any view. updateOutfitNotePictures passes false so the
     * cover view is not rebuilt after a note picture save.
     */
    fun refreshViews(forceRestoreCover: Boolean) {
        this.outfit?.let {
            if (!RealmObject.isValid(it)) {
                return
            }
        }
        if (forceRestoreCover) {
            setupCoverView()
        }
        setupOccasionView()
        setupSeasonView()
        setupTagViews()
        // The note view is created once. Deleting a picture or finishing picture edits writes the
        // pictures to Realm only for a stored outfit, while typing only updates the note field.
        if (this.noteView == null) {
            this.noteView = DetailNoteView(this.requireActivity()).also {
                it.onDeleteImageListener = { image ->
                    notePictures.removeAt(image)
                    if (isExistingOutfit()) {
                        updateOutfitNotePictures()
                    }
                }
                it.onMoveItemListener = { from, to ->
                    notePictures.add(to, notePictures.removeAt(from))
                }
                it.onEndEditingListener = { text ->
                    note = text
                    // A stored outfit's page stores the note when its field is left.
                    SetupNoteViewSave(this).invoke(text)
                }
                it.onEndEditingImagesListener = {
                    if (isExistingOutfit()) {
                        updateOutfitNotePictures()
                    }
                }
                it.onTextChangedListener = { text ->
                    note = text
                }
                // Hint choice: batch editing shows the no-update text, Multiple mode without a
                // batch shows the batch note hint, and Single mode shows the normal hint.
                if (mode == ComposeOutfitMode.Multiple) {
                    it.setupHint(if (isBatchEditing()) {
                        getFormattedString(R.string.option_no_update)
                    } else {
                        getFormattedString(R.string.outfit_note_hint_batch)
                    })
                } else {
                    it.setupHint(getFormattedString(R.string.outfit_note_hint))
                }
                // New outfits and drafts keep the note always editable. This same flag lets
                // onCreate's reload guard skip replacing the note pictures.
                if (this.outfit == null || this.isDraft) {
                    it.alwaysEditing = true
                }
            }
        }
        noteView?.setContent(notePictures, note)
        // Items, ideas and wear dates exist only for a stored outfit, which is why outfit!! is
        // taken there.
        if (this.isExistingOutfit()) {
            if (this.itemView == null) {
                this.itemView = DetailImageView(this.requireActivity(), false).also {
                    it.setupTitle(getFormattedString(R.string.outfit_item))
                    it.setOnClickAction(SetupItemViewClick(this))
                    // Tapping an item image opens the item screen over all active items, starting
                    // at the tapped position, with the list passed through GlobalCache. Nothing
                    // opens if the outfit or its items are unavailable.
                    it.onClickImageListener = listener@{ position ->
                        val items = this.outfit?.queryActiveItems()?.toCollection(ArrayList())
                            ?: return@listener
                        GlobalCache.composeItemExtra = ComposeItemIntentExtra(ComposeItemMode.Single).apply {
                            this.items = items
                            this.position = position
                        }
                        ComposeItemActivity.start(requireContext())
                    }
                }
            }
            itemView?.apply {
                val sources = arrayListOf<ImageSource>()
                this@ComposeOutfitFragment.outfit?.queryActiveItems()?.forEach {
                    // Each active item's image path comes from its barcode field.
                    sources.add(ImageSource(path = it.barcode))
                }
                // A null totalPrice puts the currency_rate_unavailable text into the total-price
                // line instead of an amount.
                val totalPrice = this@ComposeOutfitFragment.outfit?.let {
                    val amount = it.totalPrice?.let { cost ->
                        cost.toFloat().formatValueWithSymbol(DBHelper.currencySymbol)
                    }
                    getFormattedString(R.string.outfit_total_price, amount ?: getFormattedString(R.string.currency_rate_unavailable))
                }
                bind(sources, getFormattedString(R.string.content_count, sources.size), totalPrice)
            }
            if (this.ideaView == null) {
                this.ideaView = DetailImageView(this.requireActivity(), false).also {
                    it.setupTitle(getFormattedString(R.string.item_idea))
                    it.setOnClickAction(SetupIdeaViewClick(this))
                    it.onClickImageListener = SetupIdeaViewSelect(this)
                }
            }
            ideaView?.apply {
                val sources = arrayListOf<ImageSource>()
                // Idea images come from queryNothing, one path per result.
                this@ComposeOutfitFragment.outfit?.queryNothing()?.forEach {
                    sources.add(ImageSource(path = it.nameValue))
                }
                bind(sources, getFormattedString(R.string.content_count, sources.size), null)
            }
            if (this.wearDatesView == null) {
                this.wearDatesView = DetailWearDatesView(this.requireActivity(), this.outfit!!)
            }
            this.wearDatesView?.apply {
                val days = arrayListOf<Date>()
                val tips = arrayListOf<String>()
                this@ComposeOutfitFragment.outfit?.let {
                    // Dates are sorted ascending and at most six tips are shown. Example: 9 dates
                    // show the first 5 dates, then a sixth tip built from 9 - 6 + 1 = 4 for the
                    // remaining four. With 6 dates all six are shown. Every date is still passed
                    // to the calendar.
                    val temp = it.eventDates.sortedWith { o1, o2 ->
                        o1.compareTo(o2)
                    }
                    temp.forEach { curr ->
                        if (tips.size < 6) {
                            if (tips.size == 5 && temp.size > 6) {
                                tips.add(getFormattedString(R.string.wear_date_more_days, temp.size - 6 + 1))
                            } else {
                                tips.add(DateUtils.formatDate(curr))
                            }
                        }
                        days.add(curr)
                    }
                }
                this.setupTags(tips.toTypedArray())
                this.setupText(getQuantityText(R.plurals.days_count, days.size, days.size))
                // The description counts days since upcomingDate. It is empty when the outfit has
                // no such date, and the bottom margin is added only when the text is not blank.
                val desc = this@ComposeOutfitFragment.outfit?.let {
                    val diff = it.upcomingDate?.let { date ->
                        DateUtils.daysSince(date)
                    }
                    diff?.let { distance ->
                        getFormattedString(R.string.last_wear_date_days_diff, distance)
                    }
                } ?: ""
                this.setupDesc(desc)
                this.setupBottomMargin(!desc.isBlank())
                this.onClickListener = { SetupWearDatesViewOpenCalendar(this@ComposeOutfitFragment, days).invoke() }
            }
        }

        // Stored outfits follow the user's saved layout and visibility settings, while new outfits
        // use the default config.
        val config = if (this.isExistingOutfit()) {
            SharedPreferencesUtils.getOutfitDetailDisplayConfig()
        } else {
            OutfitDetailConfigStore.INSTANCE.defaultConfig()
        }

        // For a stored outfit each property is kept when showAllProperties is on or its visibility
        // rule allows it. ShowWithContent asks handleProperty whether there is content. A section
        // left with no properties is dropped even under showAllProperties. Example: a Note section
        // set to ShowWithContent with no note and no pictures disappears.
        val sections = if (this.isExistingOutfit()) {

            val showAllProperties = SharedPreferencesUtils.outfitDetailShowAllProperties2

            config.sections.toMutableList().mapNotNull { raw ->
                val filtered = raw.properties.toMutableList().filter {
                    val displayMode = it.visibility
                    val isExistedProperty = this@ComposeOutfitFragment.handleProperty(it.property)
                    val exist = when (displayMode) {
                        DetailPropertyVisibility.ShowWithContent -> isExistedProperty
                        DetailPropertyVisibility.Show -> true
                        DetailPropertyVisibility.AlwaysHide -> false
                    }
                    showAllProperties || exist
                }
                if (showAllProperties || filtered.isNotEmpty()) {
                    val temp = filtered.toMutableList().map {
                        it.property
                    }.toList()
                    if (temp.isNotEmpty()) {
                        OutfitDetailRenderSection(raw.sectionType, temp)
                    } else {
                        null
                    }
                } else {
                    null
                }
            }
        } else {
            // New outfits take every section and property of the default config unfiltered, before
            // the type filter below.
            config.sections.map { section ->
                OutfitDetailRenderSection(section.sectionType, section.properties.map { special -> special.property })
            }
        }.toMutableList().mapNotNull {
            // New outfits keep only the Cover, Basic, Tag and Note sections, because items, ideas
            // and wear dates need a stored outfit.
            if (this.isExistingOutfit() || it.sectionType in listOf(
                    OutfitDetailSectionType.Cover,
                    OutfitDetailSectionType.Basic,
                    OutfitDetailSectionType.Tag,
                    OutfitDetailSectionType.Note
                )) {
                it
            } else {
                null
            }
        }

        // Every section except the cover is passed through as a row.
        val items = sections.map {
            if (it.sectionType == OutfitDetailSectionType.Cover) {
                // to force data reload when cover source changed
                -1
            } else {
                it
            }
        }
        // RecyclerView throws if the adapter changes while it computes a layout, so the update is
        // skipped in that case.
        if (!(binding!!.contentGroup as RecyclerView).isComputingLayout) {
            adapter.updateData(items)
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart and onResume both check the flag. Since refreshIfPending clears it, only the
        // first of them rebuilds the views.
        refreshIfPending()
    }

    override fun onResume() {
        super.onResume()
        refreshIfPending()
    }

    fun refreshIfPending() {
        if (needsRefresh) {
            refreshViews(true)
            // The flag is cleared after the rebuild, so a notification that arrives during
            // refreshViews is only checked again at the next start or resume.
            needsRefresh = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding!!.contentGroup as RecyclerView).post {
            refreshViews(true)
        }
    }

    /**
     * Writes the fields onCreate reads back, under the same FilterState names. Mode, batch outfit
     * ids, outfit type and the draft flag are always saved. Everything else is saved only for new
     * outfits and drafts.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val model = FilterState().apply {
            this.searchText = mode.name
            // Only batch outfits still valid in Realm are saved, so the restore's findFirst()!!
            // finds each of them unless it is deleted later.
            batchOutfits?.let { outfits ->
                this.tagIds = ArrayList(outfits.filter {
                    RealmObject.isValid(it)
                }.map {
                    it.idValue
                })
            }
            this.outfitTypeValue = outfitType.value
            this.favoriteOnly = isDraft

            if (!this@ComposeOutfitFragment.isExistingOutfit()) {
                this.colorIds = this@ComposeOutfitFragment.occasions.filter {
                    RealmObject.isValid(it)
                }.map {
                    it.idValue
                }
                this.hasPhotos = this@ComposeOutfitFragment.occasionEmptyFlag
                this.seasonIds = this@ComposeOutfitFragment.tags.filter {
                    RealmObject.isValid(it)
                }.map {
                    it.idValue
                }
                this.includeArchived = this@ComposeOutfitFragment.tagEmptyFlag
                this.occasionIds = this@ComposeOutfitFragment.seasons.map {
                    it.value
                }
                this.sortAscending = this@ComposeOutfitFragment.seasonEmptyFlag
                this@ComposeOutfitFragment.note?.let {
                    sortKey = it
                }
                // Images are saved as uri or path only. A bitmap-only entry becomes null and is
                // restored as an empty ImageSource.
                outState.putSerializable("notePictures", this@ComposeOutfitFragment.notePictures.map {
                    it.uri ?: it.path
                }.let {
                    ArrayList(it)
                } as Serializable)
                outState.putSerializable("images", this@ComposeOutfitFragment.images.map {
                    it.uri ?: it.path
                }.let {
                    ArrayList(it)
                } as Serializable)
                // Each collage element is saved as a Gson CollageElementState, and its item's id
                // goes in zOrder. An element without an item keeps the default zOrder, which the
                // restore treats as having no item.
                this@ComposeOutfitFragment.collageConfig?.let {
                    val temp = it.elements.map { element ->
                        App.gson.toJson(CollageElementState().apply {
                            this.rotation = element.rotation
                            this.positionX = element.offsetX
                            this.positionY = element.offsetY
                            this.width = element.width
                            this.text = element.text
                            this.height = element.height
                            this.locked = element.locked
                            this.visible = element.visible
                            this.elementType = element.elementType
                            element.collage?.let { item ->
                                this.zOrder = item.idValue
                            }
                        })
                    }
                    outState.putSerializable("configs", ArrayList(temp))
                    // save cover thumbnail
                    it.thumbnail?.let { bitmap ->
                        val coverPath = ChangeSetChecker().cacheDirPath()
                        val path = "$coverPath/${UUID.randomUUID()}.jpg}"
                        val file = File(path)
                        var created = false
                        // An empty or recycled bitmap is only logged and nothing is written.
                        if (bitmap.width == 0 || bitmap.height == 0) {
                            Log.e("ImageUtils", "bitmap is empty.")
                        } else if (bitmap.isRecycled) {
                            Log.e("ImageUtils", "bitmap is recycled.")
                        } else {
                            // An existing file at the path is deleted first and the parent
                            // directory is created if needed. created stays false if any step
                            // fails, including an IOException from createNewFile.
                            if (!file.exists() || file.delete()) {
                                val parent = file.parentFile
                                if (parent != null && (if (parent.exists()) parent.isDirectory else parent.mkdirs())) {
                                    try {
                                        created = file.createNewFile()
                                    } catch (e: IOException) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                            if (!created) {
                                Log.e("ImageUtils", "create or delete file <$file> failed.")
                            } else {
                                // The stream is closed in finally so a failed compress does not
                                // leak the file handle, and a failing close is only printed.
                                var stream: OutputStream? = null
                                try {
                                    stream = BufferedOutputStream(FileOutputStream(file))
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                } finally {
                                    try {
                                        stream?.close()
                                    } catch (e: IOException) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                        outState.putString("coverImage", path)
                    }
                }
                // Labels are saved as Gson PrivoLixEntity strings with absolute and relative
                // positions, direction value and item id, matching what onCreate's toModel reads.
                this@ComposeOutfitFragment.labels?.let {
                    val temp = it.map { label ->
                        App.gson.toJson(PrivoLixEntity().apply {
                            this.x = label.x
                            this.y = label.y
                            this.relativeX = label.relativeX
                            this.relativeY = label.relativeY
                            this.direction = label.direction.value
                            label.item?.let { item ->
                                this.itemId = item.idValue
                            }
                        })
                    }
                    outState.putSerializable("models", ArrayList(temp))
                }
                // Writes the images key again, with the same uri-or-path list written above.
                outState.putSerializable("images", this@ComposeOutfitFragment.images.map {
                    it.uri ?: it.path
                }.let {
                    ArrayList(it)
                } as Serializable)
            }
        }
        // The FilterState JSON is stored under the key onCreate reads before calling super.
        outState.putString("kComposeContentStateKey", App.gson.toJson(model))
        super.onSaveInstanceState(outState)
    }

    fun saveOutfitImages(todo: Outfit2, sources: ArrayList<ImageSource>, realm: Realm, isDrawOutfit: Boolean) {
        var index = realm.where(Category2::class.java).max("id")?.toInt() ?: 0
        index++
        val tempWardrobes = arrayListOf<Category2>().also { container ->
            container.addAll(sources.mapIndexed { wardrobeId, item ->
                Category2(wardrobeId + index).apply {
                    var prefix = "source"
                    val originPath = item.path
                    // Path sources of a non-draft keep their stored name. For a draft, the picture
                    // is loaded and written again as a new file.
                    if (originPath != null) {
                        if (this@ComposeOutfitFragment.isDraft) {
                            ImageManager.loadBitmap(originPath)?.let { bitmap ->
                                val closetId = DBHelper.currentClosetId
                                val oldName = this.nameValue
                                var usePng: kotlin.Boolean = false
                                val modelType: Class<*> = Category2::class.java
                                // modelType is always Category2 here, so this when sets the prefix
                                // to picture and leaves usePng false. Files are therefore named
                                // picture_<uuid>.jpg.
                                when (modelType) {
                                    Item2::class.java -> {
                                        prefix = "item"
                                        usePng = true
                                    }

                                    Category2::class.java -> {
                                        prefix = "picture"
                                    }

                                    Outfit2::class.java -> {
                                        prefix = "outfit"
                                    }

                                    Outfit::class.java -> {
                                        prefix = "idea"
                                    }

                                    Tag2::class.java -> {
                                        prefix = "diary"
                                    }

                                    Photo::class.java -> {}
                                    else -> {
                                        prefix = "normal"
                                    }
                                }

                                val content: Any = bitmap
                                // content is the loaded Bitmap, so the Uri branch is not taken.
                                // With usePng false the format is JPEG.
                                val compressResult = if (content is Uri) {
                                    ImageManager.compressUri(
                                        content,
                                        usePng
                                    )
                                } else {
                                    ImageManager.CompressResult(
                                        content = bitmap,
                                        format = if (usePng && DateUtils.isTransparent(bitmap)) {
                                            Bitmap.CompressFormat.PNG
                                        } else {
                                            Bitmap.CompressFormat.JPEG
                                        }
                                    )
                                }

                                // Makes sure the closet's image directory exists, deleting a plain
                                // file that sits at that path before creating the directory.
                                val now = compressResult?.let {
                                    val dir = File(ImageManager.getImageDir(closetId))
                                    if (!dir.isDirectory) {
                                        val dirPath = dir.path
                                        if (dirPath.isNotBlank()) {
                                            val target = File(dirPath)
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
                                    val name = "${prefix}_${UUID.randomUUID()}.${if (it.format == Bitmap.CompressFormat.JPEG) "jpg" else "png"}"
                                    val path = "${dir.path}/$name"
                                    val data = it.content
                                    if (data is Bitmap) {
                                        ImageManager.writeBitmapToFile(
                                            data,
                                            path,
                                            it.format
                                        )
                                    } else {
                                        ImageManager.writeBytesToFile(data as ByteArray, path)
                                    }
                                    name
                                }
                                // The new name is recorded only if the written file exists. A
                                // managed record outside a transaction gets its own transaction,
                                // which is cancelled and the error rethrown on failure. A freshly
                                // constructed Category2 is unmanaged and takes the plain
                                // replaceName branch.
                                now?.let { name ->
                                    if (File(ImageManager.getImagePath(name, closetId)).exists()) {
                                        if (this is RealmObjectProxy && !this.baseRealm.isInTransaction) {
                                            val ownerRealm = this.baseRealm
                                            ownerRealm.beginTransaction()
                                            try {
                                                this.replaceName(name)
                                                ownerRealm.commitTransaction()
                                            } catch (e: Throwable) {
                                                if (ownerRealm.isInTransaction) {
                                                    ownerRealm.cancelTransaction()
                                                } else {
                                                    RealmLog.warn("Could not cancel transaction, not currently in a transaction.")
                                                }
                                                throw e
                                            }
                                        } else {
                                            this.replaceName(name)
                                        }
                                        // The earlier file is handled only when the record had a
                                        // non-empty old name different from the new one. Before
                                        // that, the trash directory is created if missing,
                                        // replacing a plain file at that path.
                                        if (oldName.isNotEmpty() && oldName != name) {
                                            val trash = ImageManager.getTrashDir()
                                            if (!File(trash).isDirectory && trash.isNotBlank()) {
                                                val trashDir = File(trash)
                                                if (trashDir.exists()) {
                                                    if (!trashDir.isDirectory) {
                                                        trashDir.delete()
                                                        trashDir.mkdirs()
                                                    }
                                                } else {
                                                    trashDir.mkdirs()
                                                }
                                            }
                                            val origin = File(ImageManager.getImagePath(oldName, closetId))
                                            ando.file.core.a_2.a(origin, trash, oldName)
                                            ando.file.core.a_2.c(origin)
                                        }
                                    }
                                }
                            }
                        } else {
                            // A non-draft path source is stored under its existing name without
                            // touching the file.
                            this.replaceName(originPath)
                        }
                    } else {
                        // A Uri source is compressed and written as a new picture file. A source
                        // with neither path nor uri leaves the new record's name unchanged.
                        item.uri?.let { uri ->
                            val closetId = DBHelper.currentClosetId
                            val oldName = this.nameValue
                            var usePng = false
                            val modelType: Class<*> = Category2::class.java
                            when (modelType) {
                                Item2::class.java -> {
                                    prefix = "item"
                                    usePng = true
                                }

                                Category2::class.java -> {
                                    prefix = "picture"
                                }

                                Outfit2::class.java -> {
                                    prefix = "outfit"
                                }

                                Outfit::class.java -> {
                                    prefix = "idea"
                                }

                                Tag2::class.java -> {
                                    prefix = "diary"
                                }

                                Photo::class.java -> {}
                                else -> {
                                    prefix = "normal"
                                }
                            }

                            // A null compress result writes no file and leaves the record's name
                            // unchanged.
                            val compressResult = ImageManager.compressUri(uri, usePng)

                            val now = compressResult?.let {
                                val dir = File(ImageManager.getImageDir(closetId))
                                if (!dir.isDirectory) {
                                    val dirPath = dir.path
                                    if (dirPath.isNotBlank()) {
                                        val target = File(dirPath)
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
                                val name = "${prefix}_${UUID.randomUUID()}.${if (it.format == Bitmap.CompressFormat.JPEG) "jpg" else "png"}"
                                val path = "${dir.path}/$name"
                                val data = it.content
                                if (data is Bitmap) {
                                    ImageManager.writeBitmapToFile(data, path, it.format)
                                } else {
                                    ImageManager.writeBytesToFile(data as ByteArray, path)
                                }
                                name
                            }
                            now?.let { name ->
                                if (File(ImageManager.getImagePath(name, closetId)).exists()) {
                                    if (this is RealmObjectProxy && !this.baseRealm.isInTransaction) {
                                        val ownerRealm = this.baseRealm
                                        ownerRealm.beginTransaction()
                                        try {
                                            this.replaceName(name)
                                            ownerRealm.commitTransaction()
                                        } catch (e: Throwable) {
                                            if (ownerRealm.isInTransaction) {
                                                ownerRealm.cancelTransaction()
                                            } else {
                                                RealmLog.warn("Could not cancel transaction, not currently in a transaction.")
                                            }
                                            throw e
                                        }
                                    } else {
                                        this.replaceName(name)
                                    }
                                    if (oldName.isNotEmpty() && oldName != name) {
                                        val trash = ImageManager.getTrashDir()
                                        if (!File(trash).isDirectory && trash.isNotBlank()) {
                                            val trashDir = File(trash)
                                            if (trashDir.exists()) {
                                                if (!trashDir.isDirectory) {
                                                    trashDir.delete()
                                                    trashDir.mkdirs()
                                                }
                                            } else {
                                                trashDir.mkdirs()
                                            }
                                        }
                                        val origin = File(ImageManager.getImagePath(oldName, closetId))
                                        ando.file.core.a_2.a(origin, trash, oldName)
                                        ando.file.core.a_2.c(origin)
                                    }
                                }
                            }
                        }
                    }
                }
            })
        }
        // When isDrawOutfit is false the existing pictures are replaced and their records deleted;
        // when it is true the new ones are appended.
        if (!isDrawOutfit) {
            // deleteAllFromRealm removes the old picture records themselves, not only their links,
            // before the new ones are added.
            todo.wardrobes.deleteAllFromRealm()
        }
        todo.wardrobes.addAll(tempWardrobes)
    }

    /**
     * Creates the cover view once with its callbacks, then redraws its images in the style for the
     * current case. Callbacks call this method again after changing images, labels or the collage
     * so the cover shows the change.
     */
    fun setupCoverView() {
        if (this.coverView == null) {
            this.coverView = DetailCoverView(this.requireActivity(), ContentType.Outfit).apply {
                // Editing a collage opens CollageActivity with the current config passed through
                // GlobalCache. A label outfit instead gets a menu with LabelItem and ChangeImage.
                onEditImageCallback = {
                    if (this@ComposeOutfitFragment.outfitType == OutfitType.Collage) {
                        GlobalCache.collageExtra = CollageIntentExtra(
                            this@ComposeOutfitFragment.collageConfig,
                            null,
                            { config ->
                                this@ComposeOutfitFragment.collageConfig = config
                                config.thumbnail?.let { bitmap ->
                                    this@ComposeOutfitFragment.images = arrayListOf(ImageSource(bitmap = bitmap))
                                }
                                // A saved outfit takes the new collage at once, as its labels do.
                                val stored = this@ComposeOutfitFragment.outfit
                                if (stored != null && this@ComposeOutfitFragment.isExistingOutfit()) {
                                    // The outfit's items are the distinct items the elements
                                    // reference. Example: elements pointing at items 3, 3 and 7
                                    // plus a text element give [3, 7].
                                    val items = ArrayList(config.elements.mapNotNull { it.collage }.distinct())
                                    DBHelper.getCurrentRealm().executeTransaction { SaveCollageOutfitBlock(stored, config, items).invoke() }
                                }
                                this@ComposeOutfitFragment.setupCoverView()
                            }
                        )
                        CollageActivity.start(this@ComposeOutfitFragment.requireActivity())
                    } else {
                        PopupMenuHelper.show(listOf(PopupMenuAction.LabelItem, PopupMenuAction.ChangeImage), this) { action ->
                            ShowImageEditPopupMenuAction(this@ComposeOutfitFragment)(action)
                            if (action == PopupMenuAction.ChangeImage) {
                                this@ComposeOutfitFragment.labels = null
                            }
                            this@ComposeOutfitFragment.setupCoverView()
                        }
                    }
                }
                // Removes that image from the form only. Nothing is written to Realm here.
                onDeleteImageCallback = {
                    this@ComposeOutfitFragment.images.remove(it)
                    this@ComposeOutfitFragment.setupCoverView()
                }
                // Drafts get no preview. Otherwise the preview lists the activity's outfits from
                // outfitIndex when it has them, else the current outfit, else the form's images. A
                // form image shows its default image path, else its uri, else an empty string.
                onClickImageCallback = {
                    if (!this@ComposeOutfitFragment.isDraft) {
                        // preview
                        val act = this@ComposeOutfitFragment.requireActivity() as ComposeOutfitActivity
                        val temp = arrayListOf<Any>()
                        val outfits = act.outfits
                        var startIndex = 0
                        if (outfits != null) {
                            temp.addAll(outfits.map { todo ->
                                ImageManager.getDefaultImagePath(todo.nameValue)
                            })
                            startIndex = act.outfitIndex
                        } else {
                            act.currentOutfit?.let { todo ->
                                temp.add(ImageManager.getDefaultImagePath(todo.nameValue))
                            } ?: run {
                                temp.addAll(this@ComposeOutfitFragment.images.map { image ->
                                    image.path?.let {
                                        ImageManager.getDefaultImagePath(it)
                                    } ?: image.uri ?: ""
                                })
                            }
                        }
                        // Any preview already open is dismissed first, and the new one is stored
                        // on the activity so the next tap can dismiss it.
                        val existingPopupView = act.popupView
                        existingPopupView?.dismiss()
                        val builder = XPopup.Builder(act)
                        val popupInfo = builder.a
                        popupInfo.s = false
                        popupInfo.h = OutfitPopupDismissListener(act)
                        val popupView = builder.b(
                            startIndex,
                            temp,
                            getColor(R.color.black),
                            { _, _ -> },
                            com.lxj.xpopup.util.f_2()
                        )
                        popupView.show()
                        act.popupView = popupView
                    }
                }
                // Tapping an item on the cover opens the item screen for that single item, with no
                // completion callback.
                onClickItemCallback = {
                    val context = this@ComposeOutfitFragment.requireContext()
                    val items = arrayListOf(it)
                    GlobalCache.composeItemExtra = ComposeItemIntentExtra(ComposeItemMode.Single).apply {
                        this.items = items
                        this.position = 0
                        this.onComplete = null
                    }
                    ComposeItemActivity.start(context)
                }
            }
        }
        // Batch editing uses the Batch style without labels. Single mode uses the stored cover
        // size, and Multiple mode without a batch uses the Multiple style.
        if (this.isBatchEditing()) {
            this.coverView?.setupImages(this.images, DetailCoverStyle.Batch, false)
        } else if (this.mode == ComposeOutfitMode.Single) {
            this.coverView?.apply {
                // valueOf throws if the stored preference string matches no CoverSize.
                val size = CoverSize.valueOf(SharedPreferencesUtils.coverSize2)
                // Labels are drawn only for label outfits at sizes other than Small, and the Big
                // size uses medium label views. Example: a label outfit at Small shows just the
                // picture.
                val isLabelStyle = this@ComposeOutfitFragment.outfitType == OutfitType.Label && size != CoverSize.Small
                val itemLabelViewStyle = if (size == CoverSize.Big) ItemLabelViewStyle.Medium else ItemLabelViewStyle.Small
                this.setupImages(this@ComposeOutfitFragment.images, DetailCoverStyle.fromCoverSize(size), isLabelStyle)
                // Editing is locked and the old label views are removed before adding the current
                // labels, so repeated refreshes do not stack duplicates.
                this@ComposeOutfitFragment.labels?.let {
                    // add labels when loading from localdb
                    (this.binding.labelView as LabelEditingFrameLayout).locked = true
                    val labelingContainer = this.binding.labelView as LabelEditingFrameLayout
                    val views = labelingContainer.labelViews
                    views.forEach { label ->
                        labelingContainer.removeView(label)
                    }
                    views.clear()
                    (this.binding.labelView as LabelEditingFrameLayout).addLabels(it, itemLabelViewStyle)
                }
            }
        } else if (this.mode == ComposeOutfitMode.Multiple) {
            this.coverView?.setupImages(this.images, DetailCoverStyle.Multiple, false)
        }
    }

    /**
     * Creates the occasion row once. Its click opens the picker with the current occasions and the
     * batch flag, passing the result and clear handlers.
     */
    fun setupOccasionView() {
        if (this.occasionView == null) {
            this.occasionView = DetailTagView(this.requireActivity()).apply {
                this.setupTitle(getFormattedString(R.string.outfit_occasion))
                this.setOnClickListener {
                    val items = arrayListOf<Any>().also { container ->
                        container.addAll(this@ComposeOutfitFragment.occasions)
                    }
                    TagOccasionPicker(items, 1).show(
                        this.context,
                        this@ComposeOutfitFragment.isBatchEditing(),
                        // A stored outfit's page stores the chosen occasions at once.
                        SetupOccasionViewResult(this@ComposeOutfitFragment),
                        SetupOccasionViewClear(this@ComposeOutfitFragment)
                    )
                }
            }
        }
        // Deleted occasions are dropped before their names are read.
        this.occasions = arrayListOf<Occasion>().also {
            it.addAll(this.occasions.filter { occasion ->
                RealmObject.isValid(occasion)
            })
        }
        occasionView?.let { view ->
            val names = this.occasions.map {
                it.readName()
            }
            // In batch editing an empty selection shows either the no-update or the unset state,
            // chosen by occasionEmptyFlag. In every other case the names are shown, even when
            // there are none.
            if (names.isEmpty() && this.isBatchEditing()) {
                if (this.occasionEmptyFlag) {
                    view.showNoUpdate()
                } else {
                    view.showUnset()
                }
            } else {
                view.setupTags(names.toTypedArray())
            }
        }
    }

    /**
     * Same structure as the occasion row, using seasons and seasonEmptyFlag. The season list
     * itself needs no validity filtering.
     */
    fun setupSeasonView() {
        if (this.seasonView == null) {
            this.seasonView = DetailTagView(this.requireActivity()).apply {
                this.setupTitle(getFormattedString(R.string.item_season))
                this.setOnClickListener {
                    ItemSeasonOptions(ArrayList<Any>(this@ComposeOutfitFragment.seasons)).show(
                        this.context,
                        this@ComposeOutfitFragment.isBatchEditing(),
                        // A stored outfit's page stores the chosen seasons at once.
                        SetupSeasonViewResult(this@ComposeOutfitFragment),
                        SetupSeasonViewClear(this@ComposeOutfitFragment)
                    )
                }
            }
        }
        seasonView?.apply {
            // Seasons are shown through their text list, so an empty list outside batch editing
            // shows no tags.
            if (this@ComposeOutfitFragment.seasons.isEmpty() && this@ComposeOutfitFragment.isBatchEditing()) {
                if (this@ComposeOutfitFragment.seasonEmptyFlag) {
                    this.showNoUpdate()
                } else {
                    this.showUnset()
                }
            } else {
                this.setupTags(
                    Season.toTextList(this@ComposeOutfitFragment.seasons).toTypedArray()
                )
            }
        }
    }

    /**
     * Builds one tag row. For a group row, the click splits the current tags into that group's
     * tags, which the picker edits, and the rest, which go to the result and cancel handlers. An
     * ungrouped row puts every tag in the picker and leaves others empty.
     */
    fun createTagView(title: String, tags: List<Tag>, group: Group?): DetailTagView {
        return DetailTagView(this.requireActivity()).apply {
            this.setupTitle(title)
            this.setOnClickListener {
                var currentTagIds = arrayListOf<Any>()
                val others = arrayListOf<Tag>()
                if (group == null) {
                    currentTagIds.addAll(this@ComposeOutfitFragment.tags)
                } else {
                    this@ComposeOutfitFragment.tags.forEach { tag ->
                        if (tag.group?.idValue == group.idValue) {
                            currentTagIds.add(tag)
                        } else {
                            others.add(tag)
                        }
                    }
                }
                // A null group id is passed for the ungrouped row.
                TagGroupOption(currentTagIds, TagGroupType.Outfit, group?.idValue).show(
                    this@ComposeOutfitFragment.requireContext(),
                    this@ComposeOutfitFragment.isBatchEditing(),
                    // A stored outfit's page stores the chosen tags at once.
                    SelectTagsResult(this@ComposeOutfitFragment, others),
                    SelectTagsCancel(this@ComposeOutfitFragment, others)
                )
            }
            // In batch editing an empty row shows no-update or unset from tagEmptyFlag, and
            // otherwise it lists the tag names in the given order.
            if (tags.isEmpty() && this@ComposeOutfitFragment.isBatchEditing()) {
                if (this@ComposeOutfitFragment.tagEmptyFlag) {
                    this.showNoUpdate()
                } else {
                    this.showUnset()
                }
            } else {
                this.setupTags((tags.toMutableList().map {
                    it.nameValue
                }.toTypedArray()))
            }
        }
    }

    /**
     * Saves the current note pictures onto the stored outfit. The id is captured first and the
     * outfit looked up again, so a deleted outfit makes the coroutine return early. Example:
     * deleting index 1 of [A, B, C] saves [A, C], the old records are deleted and new ones
     * created.
     */
    fun updateOutfitNotePictures() {
        val outfitId = this.outfit?.idValue
        GlobalScope.launch(Dispatchers.Main) {
            val realm = DBHelper.getCurrentRealm()
            val todo = outfitId?.let { id ->
                realm.where(Outfit2::class.java).equalTo("id", id).findFirst()
            } ?: return@launch
            // create new pictures and clear original ones
            realm.executeTransaction { curr ->
                this@ComposeOutfitFragment.saveOutfitImages(todo, this@ComposeOutfitFragment.notePictures, curr, false)
            }
            // notePictures is rebuilt from the stored record names, so entries that were URIs
            // become stored names.
            this@ComposeOutfitFragment.notePictures = arrayListOf<ImageSource>().also {
                it.addAll(todo.wardrobes.map { item ->
                    ImageSource(path = item.nameValue)
                })
            }
            // False keeps the cover view as it is while the other rows are rebuilt.
            this@ComposeOutfitFragment.refreshViews(false)
        }
    }

    /**
     * Saves the compose form (the toolbar's save button). Batch editing writes the form's
     * occasions, seasons, tags and note onto each selected outfit. Otherwise new outfits are made,
     * one for a collage or label outfit and one per picked photo otherwise, each with the form's
     * fields, its cover and a copy of the note pictures. onOutfitsSelected then gets the outfits,
     * onFinished runs and the screen closes.
     */
    fun createOrUpdateOutfits() {
        val realm = DBHelper.getCurrentRealm()
        // Occasions and tags are looked up again by id, so only those still in Realm are linked.
        val occasionResults = realm.where(Occasion::class.java)
            .`in`("id", occasions.map { it.idValue }.toTypedArray()).findAll()
        val tagResults = realm.where(Tag::class.java)
            .`in`("id", tags.map { it.idValue }.toTypedArray()).findAll()
        // Seasons are stored as CSV in the description field, the same field onCreate parses with
        // fromCsv.
        val seasonText = Season.toCsv(seasons)
        val saved = ArrayList<Outfit2>()
        if (isBatchEditing()) {
            batchOutfits?.forEach {
                // Each batch outfit gets its own transaction, and the outfit is added to saved as
                // it is.
                realm.executeTransaction(OutfitApplyTransaction(occasionResults, it, this, seasonText, tagResults, note ?: ""))
                saved.add(it)
            }
        } else {
            // New ids and positions continue from the table's maxima. Example: with max id 10, max
            // position 4 and two photos, the outfits get ids 11 and 12 and positions 5 and 6. An
            // empty table starts both at 1.
            var id = (realm.where(Outfit2::class.java).max("id")?.toInt() ?: 0) + 1
            var position = (realm.where(Outfit2::class.java).max("position")?.toInt() ?: 0) + 1
            val collage = collageConfig
            val labelModels = labels
            // A collage or label outfit uses only the first image, while plain photos give one
            // outfit each. Example: three photos without a collage or labels give three outfits.
            // An empty image list creates no outfit, and the callbacks then get an empty list.
            val covers = if (collage != null || labelModels != null) images.take(1) else images
            val created = ArrayList<Outfit2>()
            covers.forEach { image ->
                val outfit = Outfit2(id++, position++)
                outfit.createTime = Date().toTimeInterval()
                outfit.outfitType = outfitType.value
                outfit.occasions.addAll(occasionResults)
                outfit.tags.addAll(tagResults)
                outfit.description = seasonText
                // The note goes into imagePath, the field onCreate reads it from.
                outfit.imagePath = note ?: ""
                if (collage != null) {
                    val items = ArrayList(collage.elements.mapNotNull { it.collage }.distinct())
                    SaveCollageOutfitBlock(outfit, collage, items).invoke()
                } else {
                    // A label outfit needs a stored cover image before its labels are saved.
                    saveCover(outfit, image)
                    if (labelModels != null) {
                        val items = ArrayList(labelModels.mapNotNull { it.item }.distinct())
                        SaveLabelOutfitBlock(outfit, labelModels.map { it.toEntity() }, items).invoke()
                    }
                }
                created.add(outfit)
            }
            // The new outfits are built unmanaged and handed over in one transaction together with
            // the note pictures. saved then reloads them by id, so callers get managed objects.
            realm.executeTransaction(OutfitItemsTransaction(created, this, notePictures, realm, true))
            saved.addAll(realm.where(Outfit2::class.java).`in`("id", created.map { it.id }.toTypedArray()).findAll())
        }
        // The callbacks run before the activity finishes, while this fragment is still attached.
        onOutfitsSelected?.invoke(saved)
        onFinished?.invoke()
        requireActivity().finish()
    }

    /**
     * Stores the image as the outfit's cover, outfit_<uuid>.jpg (or .png) in the closet's image
     * folder; an image already stored is used by its name.
     */
    private fun saveCover(outfit: Outfit2, image: ImageSource) {
        val path = image.path
        // An image that already has a path is treated as stored and used by that name, with no new
        // file.
        if (path != null) {
            outfit.name = path
            return
        }
        // A Uri is used before a bitmap. An image with neither leaves the outfit's name unchanged.
        val result = image.uri?.let { ImageManager.compressUri(it, false) }
            ?: image.bitmap?.let { ImageManager.compressBitmap(it, false) }
            ?: return
        val dir = File(ImageManager.getImageDir(DBHelper.currentClosetId))
        // mkdirs is a no-op when the directory already exists.
        dir.mkdirs()
        val name = "outfit_" + UUID.randomUUID() + if (result.format == Bitmap.CompressFormat.JPEG) ".jpg" else ".png"
        val data = result.content
        if (data is Bitmap) {
            ImageManager.writeBitmapToFile(data, dir.path + "/" + name, result.format)
        } else {
            ImageManager.writeBytesToFile(data as ByteArray, dir.path + "/" + name)
        }
        outfit.name = name
    }

    /**
     * Multiple mode with a null or empty batch means composing several new outfits, not editing.
     */
    fun isBatchEditing(): Boolean = this.mode == ComposeOutfitMode.Multiple && !this.batchOutfits.isNullOrEmpty()

    /**
     * Reports whether a detail property has content, used by the ShowWithContent rule. Example:
     * Note counts as present with pictures or non-empty text, Item only with active items.
     * Properties without their own case, such as the cover, always count as present.
     */
    private fun handleProperty(property: OutfitDetailProperty): Boolean {
        return when (property) {
            OutfitDetailProperty.Idea -> this.outfit?.queryNothing()?.isNotEmpty() == true
            OutfitDetailProperty.Item -> this.outfit?.queryActiveItems()?.isNotEmpty() == true
            OutfitDetailProperty.Note -> this.notePictures.isNotEmpty() || !this.note.isNullOrEmpty()
            OutfitDetailProperty.Tag -> this.tags.isNotEmpty()
            OutfitDetailProperty.Occasion -> this.occasions.isNotEmpty()
            OutfitDetailProperty.Season -> this.seasons.isNotEmpty()
            OutfitDetailProperty.WearDate -> this.outfit?.eventDates?.isNotEmpty() == true
            else -> true
        }
    }

    class Factory {
        /**
         * A null id leaves arguments unset, so onCreate finds no outfit.
         */
        fun newInstance(value: Int?): ComposeOutfitFragment {
            return ComposeOutfitFragment().apply {
                value?.let { id ->
                    arguments = Bundle().apply {
                        putInt("kIdKey", id)
                    }
                }
            }
        }
    }
}

/**
 * The cover row of the outfit detail list (its data is the -1 placeholder): the fragment's cover
 * view goes into the row's container.
 */
class ContentContainerHolder(private val injector: vi.b_2, private val fragment: ComposeOutfitFragment) {
    fun bind() {
        (injector as vi.a_2).d(R.id.wrapperLayout, ListenerDispatcher(fragment, 5))
    }

    /** Registers cover rows on a SlimAdapter; makes a holder for each row it binds. */
    class Factory(private val create: (vi.b_2) -> ContentContainerHolder) : ti.c_2<Int> {
        /**
         * data is the -1 cover placeholder and is not used. A new holder is created for each bind.
         */
        override fun g(data: Int, injector: vi.b_2) {
            create(injector).bind()
        }
    }
}

/**
 * A section row of the outfit detail list (basic, tag, note, items, ...): bound by the fragment's
 * section binder.
 */
class ContentContainerHolderAlt(private val injector: vi.b_2, private val fragment: ComposeOutfitFragment) {
    fun bind(section: OutfitDetailRenderSection) {
        ActionDispatcher(fragment, 4).bind(section, injector)
    }

    /** Registers section rows on a SlimAdapter; makes a holder for each row it binds. */
    class Factory(private val create: (vi.b_2) -> ContentContainerHolderAlt) : ti.c_2<OutfitDetailRenderSection> {
        /**
         * A new holder is created for each bind, and the section is passed on to ActionDispatcher
         * with the injector.
         */
        override fun g(data: OutfitDetailRenderSection, injector: vi.b_2) {
            create(injector).bind(data)
        }
    }
}
