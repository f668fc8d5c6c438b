/*
 * Drives the form that creates ideas from cover images, edits one stored idea, or applies one set
 * of changes to several ideas at once. The fields are filled first in onCreate, from the idea
 * named by the arguments, from the saved state, or from the one-shot intent extra in IntentCache.
 * setupUI then builds each property view once, refreshes its content and hands the visible
 * sections to the recycler adapter. User callbacks change the fields and call the matching setup
 * method again. When an existing idea is open, changes to note pictures, items and outfits are
 * written to the realm at once; otherwise createOrUpdateItems writes everything on save. A realm
 * change listener and an EventBus subscription set needsRefresh, so the form is redrawn at once
 * when resumed or on the next onStart.
 */
package tech.weldator.simplecloset.feature

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.lxj.xpopup.XPopup

import app.callbacks.CallbackHandler
import app.callbacks.ComposeIdeaDismissListener
import app.callbacks.ComposeIdeaSaveTransaction
import app.callbacks.IdeaSaveTransaction
import app.callbacks.ComposeItemIntentExtra
import app.callbacks.ComposeOutfitIntentExtra
import app.callbacks.ContentPickerIntentExtra
import app.callbacks.SearchState

import app.databinding.FrameContainerBinding

import app.model.IdeaDetailDefaults
import app.model.IdeaDetailRenderSection
import app.model.ImageSource

import app.model2.Album2
import app.model2.Group
import app.model2.Outfit as Idea
import app.model2.Item2 as Item
import app.model2.Outfit2 as Outfit
import app.model2.Category2 as Picture
import app.model2.Tag

import appstate.MessageEvent

import app.closet.support.GlobalCache as IntentCache

import io.realm.Realm
import io.realm.RealmList
import io.realm.a0_2
import io.realm.internal.l_2
import io.realm.log.RealmLog
import io.realm.s_2
import io.realm.u_2

import java.io.File
import java.util.UUID
import w8.toTimeInterval
import kotlin.jvm.internal.Ref
import app.poster.PosterRenderer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import app.options.AlbumOrderOptions
import app.options.BaseOptions
import app.options.TagGroupOption

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.App
import tech.weldator.simplecloset.core.MessageType
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.enums.TagGroupType
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.models.DetailPropertyVisibility
import tech.weldator.simplecloset.models.getPropertyVisibility
import tech.weldator.simplecloset.models.IdeaDetailProperty
import tech.weldator.simplecloset.models.IdeaDetailSectionType
import tech.weldator.simplecloset.utils.AddContentHelper
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.getColor
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.utils.ImageManager
import tech.weldator.simplecloset.utils.PopupMenuAction
import tech.weldator.simplecloset.utils.PopupMenuHelper
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.widget.DetailCoverStyle
import tech.weldator.simplecloset.widget.DetailCoverView
import tech.weldator.simplecloset.widget.DetailImageView
import tech.weldator.simplecloset.widget.DetailNoteView
import tech.weldator.simplecloset.widget.DetailTagView
import tech.weldator.simplecloset.widget.DetailTextView

class ComposeIdeaFragment : Fragment() {
    /**
     * Created in onCreate, not in onCreateView, so onCreateView only returns its root;
     * onDestroyView sets it back to null.
     */
    var mBinding: FrameContainerBinding? = null
    lateinit var mAdapter: ti.b_2
    /**
     * The property views below are created lazily by their setup methods and then reused. The
     * adapter moves them from wrapper to wrapper when rows are bound.
     */
    var mCoverImageView: DetailCoverView? = null
    var mNoteImageView: DetailNoteView? = null
    var mAlbumView: DetailTextView? = null
    var mTagLayout: LinearLayout? = null
    var mItemView: DetailImageView? = null
    var mOutfitView: DetailImageView? = null
    var mAlbum: Album2? = null
    /**
     * Set true only by the "no update" callback of the album options, which also clears mAlbum. It
     * is set false when an album is picked. It matters only for display when mAlbum is null in
     * batch mode, where it chooses showNoUpdate over showUnset.
     */
    var albumNoUpdate = false
    @JvmField var tags = ArrayList<Tag>()
    /**
     * Plays the same role for tags as albumNoUpdate does for the album: it is true after the tag
     * options' clear callback and false after a pick.
     */
    var tagsNoUpdate = false
    var mode = ComposeIdeaMode.Single
    /**
     * The cover sources. In new-idea mode, createOrUpdateItems turns each entry into a separate
     * idea. In batch mode with ideas present, the entries are the covers of those ideas.
     */
    var images = ArrayList<ImageSource>()
    var note: String? = null
    // The name the note callbacks read and write the note by
    var noteText: String?
        get() = note
        set(value) { note = value }
    var notePictures = ArrayList<ImageSource>()
    var items = ArrayList<Item>()
    var outfits = ArrayList<Outfit>()
    /**
     * A non-null idea means an existing idea is being edited, which is all isEditingExisting
     * checks. Many branches below, and whether state is saved at all, depend on it.
     */
    var idea: Idea? = null
    /**
     * The ideas targeted by a batch edit. isMultipleWithItems needs this list to be non-empty as
     * well as mode Multiple.
     */
    var ideas: ArrayList<Idea>? = null
    /**
     * Taken from the intent extra's pagerItems and invoked at the end of createOrUpdateItems, just
     * before the activity finishes.
     */
    var completion: (() -> Unit)? = null
    lateinit var realmListener: u_2<s_2>
    /**
     * Set when the realm or an event asks for a redraw while the fragment is not resumed. onStart
     * consumes it.
     */
    var needsRefresh = false

    companion object {
        /**
         * A null objId leaves arguments unset, so onCreate finds no idea and the form opens for
         * new content.
         */
        fun newInstance(objId: Int?): ComposeIdeaFragment =
            ComposeIdeaFragment().apply {
                if (objId != null) {
                    arguments = Bundle().apply {
                        putInt("kIdKey", objId)
                    }
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Views are inflated in onCreate, so mBinding must already be set here. The double-bang
        // throws if it is not.
        val root = mBinding!!.root
        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout is inflated without a parent because the fragment container attaches the root
        // after onCreateView returns it.
        val view = layoutInflater.inflate(R.layout.fragment_compose_idea, null, false)
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.recyclerView)
            )
        mBinding = FrameContainerBinding(view as FrameLayout, recyclerView, 0)

        // The idea is looked up before the saved state is read because isEditingExisting below
        // depends on it. If the id does not resolve, idea stays null and the form behaves as new.
        arguments?.let {
            idea = DBHelper.realm.X(Idea::class.java).h("id", it.getInt("kIdKey")).o()
        }

        // Saved state takes priority over the intent extra, because the extra is cleared after its
        // first read and would be missing when the fragment is recreated.
        if (savedInstanceState != null) {
            val state = App.gson.fromJson(
                savedInstanceState.getString("kComposeContentStateKey"),
                SearchState::class.java
            )
            val realm = DBHelper.realm
            mode = ComposeIdeaMode.valueOf(state.mode)
            // A saved id that no longer resolves is dropped. The save side only writes ideas that
            // pass a0_2.y1.
            if (state.ideaIds.isNotEmpty()) {
                ideas = ArrayList(state.ideaIds.mapNotNull { id ->
                    realm.X(Idea::class.java).h("id", id.toInt()).o()
                })
            }
            val restoredIdeas = ideas
            // In batch mode, the covers of the restored ideas become the cover images.
            if (restoredIdeas != null && restoredIdeas.isNotEmpty() && isMultipleWithItems()) {
                for (restoredIdea in restoredIdeas) {
                    images.add(ImageSource(restoredIdea.cover, null, null, null, null))
                }
            }
            // When an existing idea is open, the form fields are not restored from the bundle.
            // They are reloaded from the idea in the block after this one.
            if (!isEditingExisting()) {
                if (state.albumId > 0) {
                    mAlbum = realm.X(Album2::class.java).h("id", state.albumId).o()
                }
                albumNoUpdate = state.albumNoUpdate
                // Unlike ideas, each saved tag, item and outfit id must still resolve, because the
                // double-bang throws otherwise.
                tags = ArrayList(state.tagIds.map { id ->
                    realm.X(Tag::class.java).h("id", id.toInt()).o()!!
                })
                tagsNoUpdate = state.tagsNoUpdate
                note = state.note
                // Images were saved as their uri or, failing that, their path. A Uri comes back as
                // a uri source and a String as a path source. Anything else, such as the null
                // saved for a bitmap-only source, becomes an empty ImageSource.
                val savedImages = savedInstanceState.getSerializable("images") as ArrayList<*>
                images = ArrayList(savedImages.map { value ->
                    when (value) {
                        is Uri -> ImageSource(null, value, null, null, null)
                        is String -> ImageSource(value, null, null, null, null)
                        else -> ImageSource()
                    }
                })
                val savedNotePictures = savedInstanceState.getSerializable("notePictures") as ArrayList<*>
                notePictures = ArrayList(savedNotePictures.map { value ->
                    when (value) {
                        is Uri -> ImageSource(null, value, null, null, null)
                        is String -> ImageSource(value, null, null, null, null)
                        else -> ImageSource()
                    }
                })
                items = ArrayList(state.itemIds.map { id ->
                    realm.X(Item::class.java).h("id", id.toInt()).o()!!
                })
                outfits = ArrayList(state.outfitIds.map { id ->
                    realm.X(Outfit::class.java).h("id", id.toInt()).o()!!
                })
            }
        } else {
            // The extra is handed over through the global cache rather than the arguments, so it
            // can carry live objects and callbacks.
            val extra = IntentCache.composeIdeaIntentExtra
            if (extra != null) {
                mode = extra.mode
                val extraIdeas = extra.ideaItems
                ideas = extraIdeas
                if (extraIdeas != null && isMultipleWithItems()) {
                    for (extraIdea in extraIdeas) {
                        images.add(ImageSource(extraIdea.cover, null, null, null, null))
                    }
                }
                completion = extra.pagerItems
                mAlbum = extra.weatherItem
                for (uri in extra.imageUris) {
                    images.add(ImageSource(null, uri, null, null, null))
                }
                // Each content is routed by its runtime type to addItems or addOutfits. Those
                // methods drop ids that are already present, and any other type is ignored.
                val contents = extra.outfitItems
                if (contents != null) {
                    for (content in contents) {
                        if (content is Item) {
                            addItems(arrayListOf(content))
                            continue
                        }
                        if (content is Outfit) {
                            addOutfits(arrayListOf(content))
                        }
                    }
                }
                // Clearing the cache makes the extra single-use, so a later fragment will not pick
                // up stale content.
                IntentCache.composeIdeaIntentExtra = null
            }
        }

        // For an existing idea that passes a0_2.y1, the idea's own values replace whatever the
        // state or the extra set. Its cover becomes the single image, or there are no images when
        // the cover is null.
        val currentIdea = idea
        if (currentIdea != null && a0_2.y1(currentIdea)) {
            images = if (currentIdea.cover != null) {
                arrayListOf(ImageSource(currentIdea.cover, null, null, null, null))
            } else {
                ArrayList()
            }
            mAlbum = currentIdea.album
            tags.clear()
            tags.addAll(currentIdea.tags)
            note = currentIdea.note
            val noteView = mNoteImageView
            // keep the pictures the user is currently editing
            if (!(noteView != null && noteView.isEditing) && !(noteView != null && noteView.alwaysEditing)) {
                notePictures = ArrayList(currentIdea.pictures.map { ImageSource(it.path, null, null, null, null) })
            }
            items = ArrayList(currentIdea.items)
            outfits = ArrayList(currentIdea.outfits)
        }

        // Two bindings are registered on the same wrapper layout. The Int binding places the cover
        // view, and the IdeaDetailRenderSection binding places one view per property of a section.
        val adapter = ti.b_2()
        adapter.e(R.layout.content_view_wrapper, object : ti.c_2<Int> { override fun g(data: Int, injector: vi.b_2) {
            val container = (injector as vi.a_2).b<ViewGroup>(R.id.wrapperLayout)
            container.removeAllViews()
            val coverView = mCoverImageView
            if (coverView != null) {
                (coverView.parent as? ViewGroup)?.removeView(coverView)
                container.addView(coverView)
            }
        } })
        adapter.e(R.layout.content_view_wrapper, object : ti.c_2<IdeaDetailRenderSection> { override fun g(section: IdeaDetailRenderSection, injector: vi.b_2) {
            val container = (injector as vi.a_2).b<ViewGroup>(R.id.wrapperLayout)
            container.removeAllViews()
            for (property in section.properties) {
                // Properties that viewOfProperty does not map to a view are skipped, so such a
                // section can bind as an empty wrapper.
                val propertyView = viewOfProperty(property) ?: continue
                (propertyView.parent as? ViewGroup)?.removeView(propertyView)
                container.addView(propertyView)
            }
        } })
        adapter.c(mBinding!!.overlayView as RecyclerView)
        mAdapter = adapter

        (mBinding!!.overlayView as RecyclerView).layoutManager = LinearLayoutManager(requireContext())

        // A change in the realm redraws the form now if resumed, otherwise on the next onStart.
        realmListener = u_2 {
            needsRefresh = true
            if (isResumed) {
                setupUI()
                needsRefresh = false
            }
        }
        // This listener registration is paired with the removal in onDestroyView, which runs only
        // if the listener was initialized.
        DBHelper.realm.B(realmListener)

        // register event bus
        EventBus.getDefault().register(this)
    }

    /**
     * Unregistering here means no EventBus event or realm change can reach setupUI once the
     * binding has been cleared.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mBinding = null
        EventBus.getDefault().unregister(this)
        if (::realmListener.isInitialized) {
            DBHelper.realm.W(realmListener)
        }
    }

    /**
     * The mode and the ids of ideas that still pass a0_2.y1 are always saved. The other form
     * fields are saved only for new or batch forms, because an existing idea is reloaded from the
     * realm in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val state = SearchState()
        state.mode = mode.name
        val currentIdeas = ideas
        if (currentIdeas != null) {
            val ideaIds = ArrayList<Int>()
            for (currentIdea in currentIdeas) {
                if (a0_2.y1(currentIdea)) {
                    ideaIds.add(currentIdea.id)
                }
            }
            state.ideaIds = ideaIds
        }
        if (!isEditingExisting()) {
            val album = mAlbum
            if (album != null) {
                state.albumId = album.id
            }
            state.albumNoUpdate = albumNoUpdate
            state.tagIds = ArrayList(tags.map { it.id })
            state.tagsNoUpdate = tagsNoUpdate
            val currentNote = note
            if (currentNote != null) {
                state.note = currentNote
            }
            state.itemIds = ArrayList(items.map { it.id })
            state.outfitIds = ArrayList(outfits.map { it.id })
            // Each image is saved as its uri if it has one, otherwise as its path. onCreate
            // reverses this by type.
            outState.putSerializable("images", ArrayList(images.map { it.uri ?: it.path }))
            outState.putSerializable("notePictures", ArrayList(notePictures.map { it.uri ?: it.path }))
        }
        // The whole state goes under one key as JSON, which onCreate parses back into a
        // SearchState.
        outState.putString("kComposeContentStateKey", App.gson.toJson(state))
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (mBinding!!.overlayView as RecyclerView).post {
            setupUI()
        }
    }

    /**
     * This applies a redraw that the realm listener or onMessageEvent deferred while the fragment
     * was not resumed.
     */
    override fun onStart() {
        super.onStart()
        if (needsRefresh) {
            setupUI()
            needsRefresh = false
        }
    }

    /**
     * Only DetailUIChanged events whose value is the idea content type cause a redraw. All other
     * events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.type) {
            MessageType.DetailUIChanged -> {
                if (event.value == ContentType.Idea.value) {
                    needsRefresh = true
                    if (isResumed) {
                        setupUI()
                        needsRefresh = false
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Returns true for a batch edit of existing ideas: mode Multiple with a non-empty ideas list.
     * For example, Multiple with an empty or null list returns false, so that form acts like a
     * bulk creation from images.
     */
    fun isMultipleWithItems(): Boolean {
        if (mode == ComposeIdeaMode.Multiple) {
            val currentIdeas = ideas
            if (currentIdeas != null && currentIdeas.isNotEmpty()) {
                return true
            }
        }
        return false
    }

    fun isEditingExisting(): Boolean {
        return idea != null
    }

    /**
     * Maps a display property to the view built for it. A property whose view has not been built
     * yet, or that has no view at all, yields null.
     */
    private fun viewOfProperty(property: IdeaDetailProperty): View? {
        return when (property) {
            IdeaDetailProperty.Album -> mAlbumView
            IdeaDetailProperty.Tag -> mTagLayout
            IdeaDetailProperty.Note -> mNoteImageView
            IdeaDetailProperty.Item -> mItemView
            IdeaDetailProperty.Outfit -> mOutfitView
            else -> null
        }
    }

    /**
     * The view and its callbacks are created once. Every call then re-applies the images using the
     * style that fits the current mode.
     */
    fun setupCoverImageView() {
        if (mCoverImageView == null) {
            val view = DetailCoverView(requireActivity(), ContentType.Idea)
            // 修改图片
            view.onEditImageCallback = {
                showImageEditPopupMenu(this)
            }

            // 删除图片
            view.onDeleteImageCallback = { image ->
                images.remove(image)
                setupCoverImageView()
            }

            // 查看大图
            view.onClickImageCallback = {
                val activity = requireActivity() as ComposeIdeaActivity
                val currentImages = images
                val urls = ArrayList<Any?>()
                val activityIdeas = activity.ideas
                val position: Int
                if (activityIdeas != null) {
                    urls.addAll(activityIdeas.map { ImageManager.imageUrl(it.cover) })
                    position = activity.selectedIndex
                } else {
                    val activityIdea = activity.selectedIdea
                    if (activityIdea != null) {
                        urls.add(ImageManager.imageUrl(activityIdea.cover))
                    } else {
                        urls.addAll(currentImages.map { image ->
                            val path = image.path
                            if (path != null) {
                                ImageManager.imageUrl(path)
                            } else {
                                image.uri ?: ""
                            }
                        })
                    }
                    position = 0
                }
                activity.popupView?.j()
                val builder = XPopup.Builder(activity)
                val popupInfo = builder.a
                popupInfo.s = false
                popupInfo.h = ComposeIdeaDismissListener(activity)
                val popupView = builder.b(
                    position,
                    urls,
                    getColor(R.color.black),
                    { _, index -> activity.selectedIndex = index },
                    com.lxj.xpopup.util.f_2()
                )
                popupView.y()
                activity.popupView = popupView
            }
            mCoverImageView = view
        }
        if (isMultipleWithItems()) {
            mCoverImageView?.setImages(images, DetailCoverStyle.Batch, false)
        } else {
            val currentMode = mode
            if (currentMode == ComposeIdeaMode.Single) {
                // Only an existing idea uses the stored cover-size preference, and a new single
                // idea always shows Big. For example, if ideaCoverSize names a CoverSize constant,
                // valueOf resolves it, and an unknown name throws.
                val size = if (isEditingExisting()) {
                    CoverSize.valueOf(SharedPreferencesUtils.ideaCoverSize)
                } else {
                    CoverSize.Big
                }
                mCoverImageView?.setImages(images, DetailCoverStyle.fromCoverSize(size), false)
            } else if (currentMode == ComposeIdeaMode.Multiple) {
                mCoverImageView?.setImages(images, DetailCoverStyle.Multiple, false)
            }
        }
    }

    fun showImageEditPopupMenu(anchor: View) {
        // Cropping and changing the image are handled by ImageEditMenuCallback.
        PopupMenuHelper.showSimplePopupMenu(
            listOf(PopupMenuAction.EditImage, PopupMenuAction.ChangeImage), anchor,
            ImageEditMenuCallback(this)
        )
    }

    /**
     * As with the cover, the view is built once. Each call then drops an album that fails a0_2.y1
     * and re-renders the text.
     */
    fun setupAlbumView() {
        if (mAlbumView == null) {
            val view = DetailTextView(requireActivity())
            view.setupTitle(getFormattedString(R.string.idea_album))
            view.setOnClickAction {
                val selected = ArrayList<Any?>()
                val album = mAlbum
                if (album != null) {
                    selected.add(album)
                }
                // The current album, if there is one, is passed in as the preselected entry. The
                // boolean tells the options whether this is a batch edit.
                val options: BaseOptions = AlbumOrderOptions(selected)
                options.show(
                    view.context,
                    isMultipleWithItems(),
                    { picked ->
                        mAlbum = picked.firstOrNull() as? Album2
                        albumNoUpdate = false
                        setupAlbumView()
                    },
                    {
                        mAlbum = null
                        albumNoUpdate = true
                        setupAlbumView()
                    }
                )
            }
            mAlbumView = view
        }

        val album = mAlbum
        if (album != null) {
            if (!a0_2.y1(album)) {
                // Album2 invalid, reset
                mAlbum = null
            }
        }
        val albumView = mAlbumView
        if (albumView != null) {
            // Only a batch edit with no album shows a placeholder. In every other case the album
            // name is shown, which may be null.
            if (mAlbum == null && isMultipleWithItems()) {
                if (albumNoUpdate) {
                    albumView.showNoUpdate()
                } else {
                    albumView.showUnset()
                }
            } else {
                albumView.setupText(mAlbum?.name)
            }
        }
    }

    /**
     * A new view is built on each call, and clicking it reopens tag selection limited to the given
     * group, or to all tags when the group is null.
     */
    fun createTagDetailView(
        title: String,
        tagList: List<Tag>,
        group: Group?,
    ): DetailTagView {
        val view = DetailTagView(requireActivity())
        view.setupTitle(title)
        view.setOnClickListener {
            selectTags(group)
        }
        if (tagList.isEmpty() && isMultipleWithItems()) {
            if (tagsNoUpdate) {
                view.showNoUpdate()
            } else {
                view.showUnset()
            }
        } else {
            view.setupTags(tagList.map { it.name }.toTypedArray())
        }
        return view
    }

    /**
     * With a group, only that group's tags are preselected, and the tags outside it are kept aside
     * and put back after the pick. For example, tags A in g1 and B in g2 with group g1, then
     * picking C, gives tags [B, C]. The clear callback gives [B] and sets tagsNoUpdate.
     */
    fun selectTags(group: Group?) {
        val selected = ArrayList<Any>()
        val otherTags = ArrayList<Tag>()
        if (group == null) {
            selected.addAll(tags)
        } else {
            for (tag in tags) {
                val tagGroup = tag.group
                if (tagGroup != null && tagGroup.id == group.id) {
                    selected.add(tag)
                    continue
                }
                otherTags.add(tag)
            }
        }
        val options = TagGroupOption(selected, TagGroupType.Idea, group?.id)
        options.show(
            requireContext(),
            isMultipleWithItems(),
            { picked ->
                tags = ArrayList(otherTags + picked.filterIsInstance<Tag>())
                tagsNoUpdate = false
                setupTagView()
            },
            {
                tags = ArrayList(otherTags)
                tagsNoUpdate = true
                setupTagView()
            }
        )
    }

    /**
     * Tags that fail a0_2.y1 are dropped first. The layout is then rebuilt from scratch, with one
     * view per tag group or a single view for all tags.
     */
    fun setupTagView() {
        if (mTagLayout == null) {
            val layout = LinearLayout(requireActivity())
            layout.orientation = LinearLayout.VERTICAL
            layout.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            mTagLayout = layout
        }

        tags = ArrayList(tags.filter { a0_2.y1(it) })
        mTagLayout?.removeAllViews()

        val tagGroups = DBHelper.queryTagGroupsOfType(TagGroupType.Idea.value)
        // The per-group layout is used only when an existing idea is open, tag sorting is enabled
        // and at least one idea tag group exists. Each group's view follows the Tag property's
        // visibility unless the always-show setting overrides it.
        if (isEditingExisting() && SharedPreferencesUtils.setting_tag_sort && !tagGroups.isEmpty()) {
            val sectionVisibility = SharedPreferencesUtils.ideaDetailDisplayOrder.getPropertyVisibility(
                IdeaDetailProperty.Tag
            )
            val alwaysShow = SharedPreferencesUtils.setting_always_show_edit_view
            for (group in tagGroups) {
                val groupTags = tags
                    .filter { tag ->
                        val tagGroup = tag.group
                        tagGroup != null && tagGroup.id == group.id
                    }
                    .sortedWith(compareBy { it.id })
                val shouldShow = if (alwaysShow) {
                    true
                } else {
                    when (sectionVisibility) {
                        DetailPropertyVisibility.Show -> true
                        DetailPropertyVisibility.ShowWithContent -> groupTags.isNotEmpty()
                        DetailPropertyVisibility.AlwaysHide -> false
                    }
                }
                if (shouldShow) {
                    mTagLayout?.addView(createTagDetailView(group.name, groupTags, group))
                }
            }
        } else {
            // Tags are sorted by group id and then by id. compareBy places null group ids first,
            // so tags without a group lead the list.
            val sortedTags = tags.sortedWith(compareBy({ it.group?.id }, { it.id }))
            mTagLayout?.addView(
                createTagDetailView(
                    getFormattedString(R.string.item_tag),
                    sortedTags,
                    null
                )
            )
        }
    }

    /**
     * The note view's callbacks keep note and notePictures current. Picture changes are written at
     * once only for an existing idea; for a new idea they wait for createOrUpdateItems.
     */
    fun setupNoteView() {
        if (mNoteImageView == null) {
            val view = DetailNoteView(requireActivity())
            view.onDeleteImageListener = { position ->
                notePictures.removeAt(position)
                if (isEditingExisting()) {
                    updateItemNotePictures()
                }
            }
            // The move is a remove followed by an insert at the target index. For example, [a, b,
            // c] moved from 0 to 2 becomes [b, c] and then [b, c, a].
            view.onMoveItemListener = { fromPos, toPos ->
                notePictures.add(toPos, notePictures.removeAt(fromPos))
                if (isEditingExisting()) {
                    updateItemNotePictures()
                }
            }
            view.onEndEditingListener = { text ->
                note = text
            }
            view.onEndEditingImagesListener = {
                if (isEditingExisting()) {
                    updateItemNotePictures()
                }
            }
            view.onTextChangedListener = { text ->
                note = text
            }
            // A batch edit of existing ideas shows the "no update" hint. Multiple mode without
            // ideas shows the batch hint, and single mode shows the plain hint.
            if (mode == ComposeIdeaMode.Multiple) {
                val hint = if (isMultipleWithItems()) {
                    getFormattedString(R.string.option_no_update)
                } else {
                    getFormattedString(R.string.idea_note_hint_batch)
                }
                view.setupHint(hint)
            } else {
                view.setupHint(getFormattedString(R.string.idea_note_hint))
            }
            mNoteImageView = view
            // 新建界面直接就是编辑模式
            if (idea == null) {
                view.alwaysEditing = true
            }
        }

        mNoteImageView?.setContent(notePictures, note)
    }

    /**
     * Built once, like the other property views. Each call then rebuilds the thumbnails from the
     * items' covers, with a count title such as 3 for three items.
     */
    fun setupItemView() {
        if (mItemView == null) {
            val view = DetailImageView(requireActivity(), true)
            view.setupTitle(
                getFormattedString(
                    if (isEditingExisting()) {
                        R.string.idea_item
                    } else {
                        R.string.link_item
                    }
                )
            )

            view.onAddImageListener = {
                linkItem()
            }

            // The view is rebuilt after a removal, but the idea itself is written only through
            // onEndEditingImagesListener.
            view.onDeleteImageListener = { position ->
                items.removeAt(position)
                setupItemView()
            }

            view.onClickImageListener = { position ->
                val activity = requireActivity()
                val extra = ComposeItemIntentExtra(ComposeItemMode.Single)
                extra.items = items
                extra.position = position
                extra.onItemChanged = null
                IntentCache.composeItemIntentExtra = extra
                ComposeItemActivity.start(activity)
            }

            // Passing items to addItems adds nothing, because every id is already present. The
            // call is made only to write the current list to the idea.
            view.onEndEditingImagesListener = {
                if (isEditingExisting()) {
                    addItems(items)
                }
            }

            // Tapping the view opens a grid of the idea's items, and does so only when an existing
            // idea is open.
            view.setOnClickAction {
                val currentIdea = idea
                if (currentIdea != null) {
                    ContentGridActivity.start(
                        requireActivity(),
                        ContentGridType.IdeaItems,
                        listOf(currentIdea.id)
                    )
                }
            }

            if (idea == null) {
                // 新建界面直接就是编辑模式
                view.alwaysEditing = true
            }
            mItemView = view
        }

        mItemView?.run {
            val imageSources = ArrayList(items.map { ImageSource(it.cover, null, null, null, null) })
            val title = getFormattedString(
                R.string.content_count,
                imageSources.size
            )
            setupImages(imageSources, title, null)
        }
    }

    /**
     * Mirrors setupItemView for outfits: the view is created once, and the thumbnails and count
     * title are refreshed on every call.
     */
    fun setupOutfitView() {
        if (mOutfitView == null) {
            val view = DetailImageView(requireActivity(), true)
            view.setupTitle(
                getFormattedString(
                    if (isEditingExisting()) {
                        R.string.idea_outfit
                    } else {
                        R.string.link_outfit
                    }
                )
            )

            view.onAddImageListener = {
                linkOutfit()
            }

            view.onDeleteImageListener = { position ->
                outfits.removeAt(position)
                setupOutfitView()
            }

            view.onClickImageListener = { position ->
                val activity = requireActivity()
                val extra = ComposeOutfitIntentExtra(ComposeOutfitMode.Single)
                extra.outfits = outfits
                extra.index = position
                IntentCache.composeOutfitIntentExtra = extra
                ComposeOutfitActivity.start(activity)
            }

            // As with items, addOutfits(outfits) adds nothing new; it only stores the current list
            // on the idea.
            view.onEndEditingImagesListener = {
                if (isEditingExisting()) {
                    addOutfits(outfits)
                }
            }

            view.setOnClickAction {
                val currentIdea = idea
                if (currentIdea != null) {
                    ContentGridActivity.start(
                        requireActivity(),
                        ContentGridType.IdeaOutfits,
                        listOf(currentIdea.id)
                    )
                }
            }

            if (idea == null) {
                // 新建界面直接就是编辑模式
                view.alwaysEditing = true
            }
            mOutfitView = view
        }

        mOutfitView?.run {
            val imageSources = ArrayList(outfits.map { ImageSource(it.cover, null, null, null, null) })
            val title = getFormattedString(
                R.string.content_count,
                imageSources.size
            )
            setupImages(imageSources, title, null)
        }
    }

    /**
     * The views are built before the sections are computed, so viewOfProperty finds a view for
     * each property when rows are bound.
     */
    fun setupUI() {
        val currentIdea = idea
        // 编辑中的数据已经被删除了
        if (currentIdea != null && !a0_2.y1(currentIdea)) {
            return
        }

        setupCoverImageView()
        setupAlbumView()
        setupTagView()
        setupNoteView()
        setupItemView()
        setupOutfitView()

        // An existing idea follows the user's stored section order, while new and batch forms use
        // the default layout with every property shown.
        val displayConfig = if (isEditingExisting()) {
            SharedPreferencesUtils.ideaDetailDisplayOrder
        } else {
            IdeaDetailDefaults.defaultConfig()
        }
        val displaySections = if (isEditingExisting()) {
            val alwaysShow = SharedPreferencesUtils.setting_always_show_edit_view
            // whether a property currently has any content to show
            val hasContent: (IdeaDetailProperty) -> Boolean = { property ->
                when (property) {
                    IdeaDetailProperty.Album -> mAlbum != null
                    IdeaDetailProperty.Tag -> tags.isNotEmpty()
                    IdeaDetailProperty.Note -> !note.isNullOrEmpty() || notePictures.isNotEmpty()
                    IdeaDetailProperty.Item -> items.isNotEmpty()
                    IdeaDetailProperty.Outfit -> outfits.isNotEmpty()
                    else -> true
                }
            }
            // A property is kept when always-show is on, when its visibility is Show, or when it
            // is ShowWithContent and has content. For example, a ShowWithContent note with empty
            // text and no pictures is dropped, and a section left with no properties is omitted
            // entirely.
            displayConfig.sections
                .mapNotNull { section ->
                    val props = section.properties
                        .filter { property ->
                            val shown = hasContent(property.property)
                            if (alwaysShow) {
                                true
                            } else {
                                when (property.visibility) {
                                    DetailPropertyVisibility.Show -> true
                                    DetailPropertyVisibility.ShowWithContent -> shown
                                    DetailPropertyVisibility.AlwaysHide -> false
                                }
                            }
                        }
                        .map { it.property }
                    if (props.isEmpty()) {
                        null
                    } else {
                        IdeaDetailRenderSection(
                            section.type,
                            props
                        )
                    }
                }
        } else {
            displayConfig.sections.map { section ->
                IdeaDetailRenderSection(
                    section.type,
                    section.properties.map { it.property }
                )
            }
        }
        // the cover section is bound as a plain marker
        val recyclerItems = displaySections.map { section ->
            if (section.type == IdeaDetailSectionType.Cover) -1 else section
        }
        // RecyclerView rejects adapter changes while it is computing a layout. In that case this
        // update is skipped rather than retried.
        if (!(mBinding!!.overlayView as RecyclerView).isComputingLayout) {
            mAdapter.f(recyclerItems)
        }
    }

    /**
     * This applies only to an existing idea. images must not be empty, because first() throws on
     * an empty list. A first image with no uri leaves the cover unchanged.
     */
    fun updateCoverUri() {
        val currentIdea = idea
        if (currentIdea != null) {
            // 仅更新封面
            val uri = images.first().uri
            if (uri != null) {
                // The picture is written to the closet's image folder and named as the cover.
                DBHelper.realm.E(app.callbacks.MultiActionListener(currentIdea, uri, 5))
            }
        }
    }

    /**
     * The id is captured before the coroutine starts, and the idea is looked up again inside the
     * write block, so a deleted idea ends the write without error. Passing false for append means
     * the stored pictures are replaced, not extended.
     */
    fun updateItemNotePictures() {
        val ideaId = idea?.id
        GlobalScope.launch(Dispatchers.Main) {
            if (ideaId == null) {
                return@launch
            }
            val pictures = notePictures
            DBHelper.realm.E { realm ->
                val current = realm.X(Idea::class.java).h("id", ideaId).o() ?: return@E
                savePictures(current, pictures, realm as s_2, false)
            }
        }
    }

    /**
     * Items whose id is already in items are skipped. Because items grows only after the loop, two
     * entries with the same id inside list itself would both pass.
     */
    fun addItems(list: ArrayList<Item>) {
        val newItems = ArrayList<Item>()
        for (item in list) {
            val existingIds = items.map { it.id }
            if (!existingIds.contains(item.id)) {
                newItems.add(item)
            }
        }
        items.addAll(newItems)
        setupItemView()
        if (isEditingExisting()) {
            // For an existing idea, its items are replaced with the full local list rather than
            // only the new entries, so removals made earlier are stored as well.
            DBHelper.realm.E { _ ->
                val current = idea
                if (current != null) {
                    current.items.clear()
                    current.items.addAll(items)
                }
            }
        }
    }

    /**
     * Follows the same rules as addItems: ids already in outfits are skipped, and an existing idea
     * gets the full list written back.
     */
    fun addOutfits(list: ArrayList<Outfit>) {
        val newOutfits = ArrayList<Outfit>()
        for (outfit in list) {
            val existingIds = outfits.map { it.id }
            if (!existingIds.contains(outfit.id)) {
                newOutfits.add(outfit)
            }
        }
        outfits.addAll(newOutfits)
        setupOutfitView()
        if (isEditingExisting()) {
            DBHelper.realm.E { _ ->
                val current = idea
                if (current != null) {
                    current.outfits.clear()
                    current.outfits.addAll(outfits)
                }
            }
        }
    }

    /**
     * Saves the form from the save button. In a batch each idea of linkedIdeas gets the album, tags,
     * items, outfits and note (ComposeIdeaSaveTransaction); otherwise every image becomes a new
     * idea, ids and positions counting up from maxId and maxPosition, each with the note pictures.
     * Then closes the loading popup, runs completion and finishes the activity.
     */
    fun createOrUpdateItems(albumId: Int?, tagIds: Array<Int>, itemIds: Array<Int>, outfitIds: Array<Int>, isMultipleWithItems: Boolean, linkedIdeas: List<Int>, maxId: Int, maxPosition: Int, note: String?, pictures: ArrayList<ImageSource>) {
        // The album, tags, items and outfits are re-read by id from the current realm, so objects
        // from the form are not written directly. Ids that no longer resolve are left out.
        val realm = DBHelper.getCurrentRealm()
        val album = albumId?.let { realm.where(Album2::class.java).equalTo("id", it).findFirst() }
        val tags = RealmList<Tag>().apply { addAll(realm.where(Tag::class.java).`in`("id", tagIds).findAll()) }
        val items = RealmList<Item>().apply { addAll(realm.where(Item::class.java).`in`("id", itemIds).findAll()) }
        val outfits = RealmList<Outfit>().apply { addAll(realm.where(Outfit::class.java).`in`("id", outfitIds).findAll()) }
        if (isMultipleWithItems) {
            // The album is wrapped in an ObjectRef so that each per-idea transaction receives the
            // same reference.
            val albumRef = Ref.ObjectRef<Any?>().apply { element = album }
            realm.where(Idea::class.java).`in`("id", linkedIdeas.toTypedArray()).findAll().forEach {
                realm.executeTransaction(ComposeIdeaSaveTransaction(albumRef, it, this, tags, items, outfits, note))
            }
        } else {
            val created = ArrayList<Idea>()
            images.forEachIndexed { index, image ->
                val newIdea = Idea(maxId + index, maxPosition + index)
                newIdea.createTime = java.util.Date().toTimeInterval()
                // Each cover file is written before the transaction. An image with neither a path,
                // a uri nor a bitmap leaves the cover null.
                newIdea.cover = saveCover(image)
                newIdea.user = album
                newIdea.tags.addAll(tags)
                newIdea.items.addAll(items)
                newIdea.accessories.addAll(outfits)
                newIdea.description = note
                created.add(newIdea)
            }
            realm.executeTransaction(IdeaSaveTransaction(created, this, pictures, realm, false))
        }
        // completion runs before finish, while the activity is still available to it.
        PosterRenderer.plainInstance.dismissLoading()
        completion?.invoke()
        requireActivity().finish()
    }

    /**
     * Stores the image in the closet's image folder as idea_<uuid>.jpg (or .png) and gives its
     * name; an image already stored is used by its name.
     */
    private fun saveCover(image: ImageSource): String? {
        // A source that already has a path is stored as-is. A uri takes priority over a bitmap,
        // and if neither exists the result is null.
        image.path?.let { return it }
        val result = image.uri?.let { ImageManager.compressUri(it, false) }
            ?: image.bitmap?.let { ImageManager.compressBitmap(it, false) }
            ?: return null
        val dir = File(ImageManager.getImageDir(DBHelper.currentClosetId))
        dir.mkdirs()
        // The extension follows the compression format: jpg for JPEG and png for anything else.
        val name = "idea_" + UUID.randomUUID() + if (result.format == Bitmap.CompressFormat.JPEG) ".jpg" else ".png"
        val data = result.content
        if (data is Bitmap) {
            ImageManager.writeBitmapToFile(data, dir.path + "/" + name, result.format)
        } else {
            ImageManager.writeBytesToFile(data as ByteArray, dir.path + "/" + name)
        }
        return name
    }

    /** IdeaSaveTransaction's name for savePictures. */
    fun saveImages(target: Idea, sources: ArrayList<ImageSource>, realm: Realm, append: Boolean) = savePictures(target, sources, realm as s_2, append)

    /**
     * Builds one Picture per source and attaches the new pictures to target. Their ids start one
     * above the largest Picture id, or at 1 when there are none. For example, a largest id of 7
     * with three sources gives ids 8, 9 and 10.
     */
    fun savePictures(target: Idea, sources: ArrayList<ImageSource>, realm: s_2, append: Boolean) {
        val maxId = realm.X(Picture::class.java).max("id")
        val startId = (maxId?.toInt() ?: 0) + 1
        val pictures = ArrayList<Picture>()
        var index = 0
        for (source in sources) {
            val picture = Picture(index + startId)
            val path = source.path
            // A source with a path keeps that path. A source with only a uri has its image copied
            // into the closet's image folder first. A source with neither still yields a Picture,
            // but without a path.
            if (path != null) {
                picture.path = path
            } else {
                val uri = source.uri
                if (uri != null) {
                    val closetId = DBHelper.currentClosetId
                    val oldName = picture.path
                    var fileName: String? = null
                    val imageData = ImageManager.loadImageData(uri, false)
                    if (imageData != null) {
                        val directory = File(ImageManager.imageDirectory(closetId))
                        // If the image folder path is taken by a plain file, that file is deleted
                        // and replaced by a folder. A missing folder is simply created.
                        if (!directory.isDirectory) {
                            val directoryPath = directory.path
                            if (!directoryPath.isNullOrBlank()) {
                                val folder = File(directoryPath)
                                if (folder.exists()) {
                                    if (!folder.isDirectory) {
                                        folder.delete()
                                        folder.mkdirs()
                                    }
                                } else {
                                    folder.mkdirs()
                                }
                            }
                        }
                        // The file name is "picture_" plus a random UUID, with an extension that
                        // follows the compression format.
                        fileName = StringBuilder().append("picture").append('_')
                            .append(UUID.randomUUID()).append('.')
                            .append(if (imageData.format == Bitmap.CompressFormat.JPEG) "jpg" else "png")
                            .toString()
                        val filePath = directory.path + "/" + fileName
                        val data = imageData.data
                        if (data is Bitmap) {
                            ImageManager.saveBitmap(data, filePath, imageData.format)
                        } else {
                            ImageManager.saveBytes(data as ByteArray, filePath)
                        }
                    }
                    // The path is recorded only if the file really exists after the write. If
                    // loadImageData returned null, fileName stays null and the picture keeps no
                    // path.
                    if (fileName != null && File(ImageManager.imageFilePath(fileName, closetId)).exists()) {
                        // In the first branch, the path write is wrapped in begin and commit on
                        // pictureRealm.f. A failure cancels the transaction when z() reports one
                        // open, otherwise logs, and in both cases rethrows. The other branch
                        // assigns the path directly.
                        if (picture is l_2 && !picture.w1().z()) {
                            val pictureRealm = picture.w1()
                            pictureRealm.s()
                            pictureRealm.f.beginTransaction()
                            try {
                                picture.path = fileName
                                pictureRealm.s()
                                pictureRealm.f.commitTransaction()
                            } catch (e: Throwable) {
                                if (pictureRealm.z()) {
                                    pictureRealm.s()
                                    pictureRealm.f.cancelTransaction()
                                } else {
                                    RealmLog.c("Could not cancel transaction, not currently in a transaction.")
                                }
                                throw e
                            }
                        } else {
                            picture.path = fileName
                        }
                        // move the replaced file into the trash folder
                        if (oldName.isNotEmpty() && oldName != fileName) {
                            val trashPath = ImageManager.trashDirectory()
                            // The trash folder is created when missing, and a plain file at its
                            // path is replaced by a folder.
                            if (!File(trashPath).isDirectory && !trashPath.isNullOrBlank()) {
                                val trashFolder = File(trashPath)
                                if (trashFolder.exists()) {
                                    if (!trashFolder.isDirectory) {
                                        trashFolder.delete()
                                        trashFolder.mkdirs()
                                    }
                                } else {
                                    trashFolder.mkdirs()
                                }
                            }
                            val oldFile = File(ImageManager.imageFilePath(oldName, closetId))
                            ando.file.core.a_2.a(oldFile, trashPath, oldName)
                            ando.file.core.a_2.c(oldFile)
                        }
                    }
                }
            }
            pictures.add(picture)
            index++
        }
        // With append false, any existing pictures of target are removed first, so the result is
        // exactly the given sources in order.
        if (!append) {
            target.pictures.clear()
        }
        target.pictures.addAll(pictures)
    }

    /**
     * In the bottom list, index 0 opens the content picker for existing items and index 1 opens
     * the flow for creating new ones. Any other index does nothing. Both routes end in addItems.
     */
    fun linkItem() {
        PopupMenuHelper.showBottomList(
            requireActivity(),
            getFormattedString(R.string.link_item),
            arrayOf(
                getFormattedString(R.string.exist_item),
                getFormattedString(R.string.create_new_item)
            )
        ) { index, _ ->
            if (index != 0) {
                if (index == 1) {
                    AddContentHelper.showAddItemOptions(
                        requireActivity(),
                        onItemsChanged = { created ->
                            addItems(ArrayList(created))
                        }
                    )
                }
            } else {
                // The picker receives its setup through the global cache. Only the Item entries of
                // the result are added.
                IntentCache.contentPickerIntentExtra = ContentPickerIntentExtra(
                    ContentType.Item, false, null, null,
                    { picked ->
                        addItems(ArrayList(picked.filterIsInstance<Item>()))
                    },
                    null, null, 110
                )
                ContentPickerActivity.start(requireActivity())
            }
        }
    }

    /**
     * Mirrors linkItem for outfits: index 0 picks existing outfits, index 1 creates new ones, and
     * both routes end in addOutfits.
     */
    fun linkOutfit() {
        PopupMenuHelper.showBottomList(
            requireActivity(),
            getFormattedString(R.string.link_outfit),
            arrayOf(
                getFormattedString(R.string.exist_outfit),
                getFormattedString(R.string.create_new_outfit)
            )
        ) { index, _ ->
            if (index != 0) {
                if (index == 1) {
                    AddContentHelper.showAddOutfitOptions(
                        requireActivity(),
                        onOutfitTypeChosen = { outfit ->
                            addOutfits(ArrayList((outfit as List<*>).filterIsInstance<Outfit>()))
                        }
                    )
                }
            } else {
                IntentCache.contentPickerIntentExtra = ContentPickerIntentExtra(
                    ContentType.Outfit, false, null, null,
                    { picked ->
                        addOutfits(ArrayList(picked.filterIsInstance<Outfit>()))
                    },
                    null, null, 110
                )
                ContentPickerActivity.start(requireActivity())
            }
        }
    }

}
