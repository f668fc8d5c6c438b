/*
 * Hosts the screen for composing or viewing ideas, which are stored as Outfit records in Realm.
 * The starting mode, idea list and page come either from the saved bundle or from
 * GlobalCache.composeIdeaIntentExtra. hasIdea (a non-null selectedIdea) then picks one of two
 * layouts. The first is a ViewPager2 of per-idea fragments, with a bottom toolbar, a page callback
 * and a Realm change listener that refreshes the bars. The second is a single ComposeIdeaFragment
 * in composeContainer, whose save button creates or updates records. Picker results arriving in
 * onActivityResult are routed to whichever fragment is active.
 */
package tech.weldator.simplecloset.feature

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.commit
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback

import com.flyco.roundview.RoundTextView
import com.lxj.xpopup.core.BasePopupView
import com.zhihu.matisse.ui.MatisseActivity

import app.databinding.ImageRowBinding
import app.databinding.styleBar
import app.databinding.toolbarLayout
import app.databinding.ToolbarActionsBinding

import app.callbacks.ComposeFragmentAdapter
import app.callbacks.FragmentCache2 as ComposeFragmentCache
import app.callbacks.ComposeItemIntentExtra
import app.callbacks.ContentListState

import app.model.ImageSource
import app.model2.Outfit

import app.ui.BottomToolBar
import app.ui.BottomToolItemTypeWrapper as BottomToolItemWrapper

import app.closet.support.GlobalCache
import app.closet.support.SoftKeyboardResizer

import app.poster.PosterRenderer

import app.util.ToastUtil

import app.ui2.KeyboardDismissActivity

import appstate.ActivityHolder
import appstate.MessageEvent as ClickEvent

import helpers.visibilityOf

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent as KeyboardVisibility
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

import io.realm.RealmChangeListener
import io.realm.RealmObject
import io.realm.RealmResults

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.App
import tech.weldator.simplecloset.core.MessageType
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.enums.OutfitType
import tech.weldator.simplecloset.enums.PictureRequestCode
import tech.weldator.simplecloset.extensions.hide
import tech.weldator.simplecloset.extensions.makeInvisible
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.extensions.show
import tech.weldator.simplecloset.models.DetailPropertyVisibility
import tech.weldator.simplecloset.utils.AddContentHelper
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.getColor
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.utils.runSoon
import tech.weldator.simplecloset.widget.BottomToolItemType
import tech.weldator.simplecloset.widget.ConfirmPopup
import org.greenrobot.eventbus.EventBus
import com.blankj.utilcode.util.ActivityUtils

/**
 * selectIdea must run before the views are built, because hasIdea decides which layout onCreate
 * inflates and wires up.
 */
class ComposeIdeaActivity : KeyboardDismissActivity() {
    /**
     * Replaced from saved state or the intent extra; it drives the title and the batch test.
     */
    private var mode = ComposeIdeaMode.Single
    /**
     * Pages shown in pager mode. It may hold objects deleted from Realm, which setupPager and
     * removeDeletedItems filter out.
     */
    var ideas: ArrayList<Outfit>? = null
    /**
     * Kept within 0..size-1 by selectIdea and saved as count in onSaveInstanceState.
     */
    var selectedIndex = 0
    /**
     * Non-null switches the activity into pager mode through hasIdea.
     */
    var selectedIdea: Outfit? = null
    /**
     * Live query over the ids of ideas, held so its change listener stays attached until onDestroy
     * removes it.
     */
    private var ideasResults: RealmResults<Outfit>? = null
    /**
     * Assigned in onCreate before setupPager registers it on ideasResults.
     */
    private lateinit var ideasChangeListener: RealmChangeListener<RealmResults<Outfit>>
    /**
     * While non-null, back presses are handed to this popup instead of leaving the screen.
     */
    var popupView: BasePopupView? = null

    lateinit var binding: ImageRowBinding
    private var pageChangeCallback: OnPageChangeCallback? = null
    /**
     * Set only in the compose branch; in pager mode, getCurrentFragment is used instead.
     */
    private var composeFragment: ComposeIdeaFragment? = null
    /**
     * Built lazily once by setupBottomToolView; later calls reuse it unchanged.
     */
    private var bottomToolView: BottomToolBar? = null

    companion object {
        /**
         * Passes no extras, so the screen reads GlobalCache.composeIdeaIntentExtra as it stands,
         * or falls back to single create mode.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, ComposeIdeaActivity::class.java))
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            // The JSON written in onSaveInstanceState is reused here: title carries the mode name,
            // tags the idea ids and count the selected page.
            val contentState = App.gson.fromJson(
                savedInstanceState.getString("kComposeContentStateKey"),
                ContentListState::class.java
            )!!
            val realm = DBHelper.getCurrentRealm()

            // The name was written from mode.name, so valueOf maps it back to the same constant.
            mode = ComposeIdeaMode.valueOf(contentState.title)
            // With no saved ids, ideas stays null and the screen starts in compose mode.
            if (contentState.tags.isNotEmpty()) {
                ideas = ArrayList(

                    contentState.tags.mapNotNull {
                        // A saved id that no longer resolves to an Outfit is dropped.
                        realm.where(Outfit::class.java).equalTo("id", it).findFirst()
                    }
                )
            }

            // Batch mode leaves selectedIdea null so the compose fragment edits all ideas. For
            // example, Multiple with 3 ideas gives no selection and a batch-edit title with count
            // 3.
            if (!ideas.isNullOrEmpty() && !isBatchMode) {
                // refresh is false because updateTitle and refreshBars read binding, which is not
                // assigned yet.
                selectIdea(contentState.count, false)
            }
        } else {
            // Without saved state, the starting mode, ideas and page come from
            // GlobalCache.composeIdeaIntentExtra. If that is null, the defaults apply: single create mode.
            val contentState = GlobalCache.composeIdeaIntentExtra

            if (contentState != null) {
                mode = contentState.mode
                ideas = contentState.ideaItems
                if (ideas != null) {
                    if (!isBatchMode) {
                        selectIdea(contentState.pageIndex, false)
                    }
                }
            }
        }

        val rootView = layoutInflater.inflate(R.layout.activity_compose_idea, null, false)

        // The binding is assembled by hand; any missing required child aborts with a
        // NullPointerException naming that view's resource id.
        binding = ImageRowBinding(
            rootView as LinearLayout,
            ViewBindings.findChildViewById<TextView>(rootView, R.id.archiveLabel)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.archiveLabel)),
            ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.bottomBar)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.bottomBar)),
            ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.bottomContainer)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.bottomContainer)),
            ViewBindings.findChildViewById<FrameLayout>(rootView, R.id.composeContainer)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.composeContainer)),
            ViewBindings.findChildViewById<ViewPager2>(rootView, R.id.contentViewPager)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.contentViewPager)),
            ToolbarActionsBinding.bind(
                ViewBindings.findChildViewById<View>(rootView, R.id.toolbarLayout)
                    ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.toolbarLayout))
            ),
            1
        )
        setContentView(binding.root)

        SoftKeyboardResizer.attach(this)
        applySystemBarStyle()

        val captionView = binding.toolbarLayout as ToolbarActionsBinding
        (captionView.saveButton as RoundTextView).visibility = (!hasIdea).visibilityOf(false)
        (captionView.saveButton as RoundTextView).setOnClickAction {
            // Collects the fragment's album, tag, item, outfit and linked-idea ids, its note and
            // note pictures, then persists them in a main-thread coroutine behind a loading popup.
            composeFragment?.let {
                val albumId = it.mAlbum?.getIdValue()
                val tags = it.tags.map { t -> t.getIdValue() }.toTypedArray()
                val note = it.mNoteImageView?.text
                val pictures = it.notePictures
                val items = it.items.map { i -> i.getIdValue() }.toTypedArray()
                val outfits = it.outfits.map { o -> o.getIdValue() }.toTypedArray()
                val linkedIdeas = it.ideas?.map { i -> i.readId() }.orEmpty()
                val isMultipleWithItems = it.isMultipleWithItems()

                val realm = DBHelper.getCurrentRealm()
                realm.A()
                // The next id and position are the current maximum plus one. An empty table gives
                // 0 + 1 = 1; a maximum id of 41 gives 42.
                val maxId = (DBHelper.getCurrentRealm().where(Outfit::class.java).findAll().max("id")?.toInt() ?: 0) + 1
                val maxPosition = (DBHelper.getCurrentRealm().where(Outfit::class.java).findAll().max("position")?.toInt() ?: 0) + 1

                PosterRenderer.plainInstance.showLoadingPopup(it.requireActivity(), null)
                GlobalScope.launch(Dispatchers.Main) {
                    it.createOrUpdateItems(albumId, tags,
                        items,
                        outfits,
                        isMultipleWithItems,
                        linkedIdeas,
                        maxId,
                        maxPosition,
                        note,
                        pictures)
                }
            }
        }

        (captionView.rightBarButton as ImageView).visibility = hasIdea.visibilityOf(true)
        (captionView.rightBarButton as ImageView).setOnClickAction {
            // Reachable only in pager mode, since this button's visibility follows hasIdea.
            DetailListSettingActivity.start(this, ContentType.Idea)
        }

        (captionView.visibilityBarButton as ImageView).setOnClickAction {
            // Flips the show-all preference, redraws the button, then posts DetailUIChanged tagged
            // with the Idea content type for EventBus subscribers.
            SharedPreferencesUtils.ideaDetailShowAllProperties =
                !SharedPreferencesUtils.ideaDetailShowAllProperties
            updateVisibilityButton()
            val event = ClickEvent(MessageType.DetailUIChanged)
            event.value = ContentType.Idea.value
            EventBus.getDefault().post(event)
        }

        updateVisibilityButton()

        updateTitle()

        val toolbar = captionView.toolbar as Toolbar
        setupToolbar(toolbar)
        // Navigation finishes directly, skipping the discard confirmation that the back press
        // shows in compose mode.
        toolbar.setNavigationOnClickListener { finish() }

        // Deferred through runSoon; the color follows the active layout.
        runSoon {
            window.navigationBarColor =
                (if (hasIdea) R.color.appFront else R.color.appBg).getColor()
        }

        KeyboardVisibility.setEventListener(this, object : KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean) {
            // Only pager mode has the style bar, so it is hidden while the keyboard is open and
            // shown again when it closes.
            if (hasIdea) {
                if (isOpen) (binding.styleBar as LinearLayout).hide() else (binding.styleBar as LinearLayout).show()
            }
            }
        })

        // Any change to the observed ideas rebuilds the bottom toolbar if needed and re-evaluates
        // the visibility button.
        ideasChangeListener =
            RealmChangeListener { _ -> refreshBars() }

        if (hasIdea) {
            (binding.styleBar as LinearLayout).show()
            (binding.avatarImage as LinearLayout).show()
            (binding.iconGroup as ViewPager2).show()
            (binding.badgeImage as FrameLayout).makeInvisible()
            // Each swipe makes the new page the selection, so title, toolbar and fragment lookups
            // all follow selectedIndex.
            pageChangeCallback =
                object : OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        selectIdea(position, true)
                        updateTitle()
                        setupBottomToolView()
                    }
                }

            // Must come after pageChangeCallback is assigned, because setupPager registers it with
            // a non-null assertion.
            setupPager()
        } else {
            (binding.styleBar as LinearLayout).hide()
            (binding.iconGroup as ViewPager2).makeInvisible()
            (binding.badgeImage as FrameLayout).show()

            // After recreation, the FragmentManager may already hold the fragment, so it is reused
            // rather than stacking a second one.
            val f = R.id.composeContainer
            composeFragment = R.id.composeContainer.let {
                supportFragmentManager.findFragmentById(f) as? ComposeIdeaFragment
            }
            if (composeFragment == null) {
                // This branch runs only when selectedIdea is null, so the new instance receives
                // null as its id.
                composeFragment = ComposeIdeaFragment.newInstance(selectedIdea?.readId())
                supportFragmentManager.commit {
                    add(R.id.composeContainer, composeFragment!!)
                }
            }
        }
    }

    // Used by RealmUpdateListener (kind 3) when ideas are deleted elsewhere.
    fun hasDeletedItems(): Boolean = ideas?.any { !RealmObject.isValid(it) } == true

    /**
     * Keeps only objects still valid in Realm, in their original order; a null list stays null.
     */
    fun removeDeletedItems() {
        ideas = ideas?.let { ArrayList(it.filter { idea -> RealmObject.isValid(idea) }) }
    }

    /**
     * Public entry for refreshing the toolbar and visibility button from outside this class.
     */
    fun reloadData() = refreshBars()

    private fun refreshBars() {
        setupBottomToolView()
        updateVisibilityButton()
    }

    /**
     * Only the first call builds the bar; its three actions act on the current page's fragment or
     * on selectedIdea.
     */
    private fun setupBottomToolView() {
        if (bottomToolView == null) {
            bottomToolView = BottomToolBar(this).also {
                (binding.avatarImage as LinearLayout).addView(it)
                it.onSelectItemCallback = { t ->
                    when (t) {
                        BottomToolItemType.IdeaAddItem -> {
                            // A page whose fragment is not cached yet yields null, and the tap
                            // does nothing.
                            getCurrentFragment()?.linkItem()
                        }
                        BottomToolItemType.IdeaAddOutfit -> {
                            getCurrentFragment()?.linkOutfit()
                        }
                        BottomToolItemType.Delete -> {
                            ConfirmPopup.show(
                                this,
                                R.string.delete_confirm_content.getFormattedString(
                                    R.string.content_idea.getFormattedString()
                                ),
                                confirmCallback = {
                                    DBHelper.deleteIdeas(listOf(selectedIdea!!.readId()))
                                    val message = R.string.already_delete.getFormattedString()
                                    if (message.isNotEmpty()) {
                                        ActivityHolder.currentActivity?.let { activity ->
                                            ToastUtil.show(message, Gravity.CENTER, 0, activity)
                                        }
                                    }
                                }
                            )
                        }
                        else -> {}
                    }
                }

                // All three actions are added with the same true flag.
                val items = arrayListOf(
                    BottomToolItemWrapper(BottomToolItemType.IdeaAddItem, true),
                    BottomToolItemWrapper(BottomToolItemType.IdeaAddOutfit, true),
                    BottomToolItemWrapper(BottomToolItemType.Delete, true)
                )
                it.adapter.setItems(items)
            }
        }
    }

    /**
     * Hidden in compose mode. In pager mode, its visibility depends on whether any configured
     * property is not set to Show, and its icon and description switch with the show-all
     * preference.
     */
    private fun updateVisibilityButton() {
        val naviBarButton = (binding.toolbarLayout as ToolbarActionsBinding).visibilityBarButton as ImageView
        if (!hasIdea) {
            naviBarButton.hide()
        } else {
            val configList = SharedPreferencesUtils.getIdeaDetailDisplayConfig()
            val hasHiddenProperty =
                configList.sections.any { p -> p.properties.any { it.visibility != DetailPropertyVisibility.Show } }
            naviBarButton.visibility = hasHiddenProperty.visibilityOf(true)

            val showAll = SharedPreferencesUtils.ideaDetailShowAllProperties
            naviBarButton.setImageResource(
                if (showAll) R.drawable.bar_button_property_setting else R.drawable.bar_button_property_setting_inactive
            )
            naviBarButton.contentDescription = if (showAll)
                R.string.content_detail_setting_follow_visibility.getFormattedString()
            else
                R.string.content_detail_setting_show_all.getFormattedString()
        }
    }

    /**
     * Uses as?, so a cached entry of another type, or a null one, yields null.
     */
    fun getCurrentFragment(): ComposeIdeaFragment? =
        ComposeFragmentCache.fragments[selectedIndex] as? ComposeIdeaFragment

    private fun setupPager() {
        ideas?.let { ideaList ->
            ideas = ArrayList(ideaList.filter { RealmObject.isValid(it) })
            selectedIdea = null

            if (ideas!!.isEmpty()) {
                finish()
                return
            }

            // Queries by the remaining ids so edits to any shown idea fire ideasChangeListener.
            ideasResults = DBHelper.getCurrentRealm().where(Outfit::class.java)
                .`in`("id", ideas!!.map { it.readId() }.toTypedArray())
                .findAll()
            ideasResults!!.addChangeListener(ideasChangeListener)

            // Clearing the cache before attaching a new adapter keeps getCurrentFragment from
            // returning pages of an earlier adapter.
            ComposeFragmentCache.fragments.clear()
            val adapter = ComposeFragmentAdapter(this, ideas!!, 1)
            (binding.iconGroup as ViewPager2).adapter = adapter
            // Restores selectedIdea from the current index, with the title and bars refreshed now
            // that binding exists.
            selectIdea(selectedIndex, true)

            (binding.iconGroup as ViewPager2).setCurrentItem(selectedIndex, false)
            (binding.iconGroup as ViewPager2).registerOnPageChangeCallback(pageChangeCallback!!)
        }
    }

    // Clamps the index into the list range and optionally refreshes title and bars
    fun selectIdea(index: Int, refresh: Boolean) {
        ideas?.let {
            // Requires a non-empty list, since the clamp then gives 0 and it[0] would throw. With
            // 3 ideas, index 5 becomes 2 and index -1 becomes 0.
            selectedIndex = maxOf(0, minOf(it.size - 1, index))
            selectedIdea = it[selectedIndex]
            if (refresh) {
                updateTitle()
                refreshBars()
            }
        }
    }

    val hasIdea
        get() = selectedIdea != null

    private val isBatchMode
        get() = mode == ComposeIdeaMode.Multiple && !ideas.isNullOrEmpty()

    private fun updateTitle() {
        val toolbar = (binding.toolbarLayout as ToolbarActionsBinding).toolbar as Toolbar
        if (hasIdea) {
            // With a null list the count falls back to 1, giving the plain idea title. With index
            // 1 of 4 ideas, the indexed title gets 2 and 4.
            val ideaCount = ideas?.size ?: 1
            toolbar.title = if (ideaCount > 1) {
                R.string.compose_detail_index_title.getFormattedString(R.string.content_idea.getFormattedString(), selectedIndex + 1, ideaCount)
            } else {
                R.string.content_idea.getFormattedString()
            }
        } else {
            // In compose mode the title names the action: create or edit for Single, batch create
            // or batch edit with the idea count for Multiple.
            toolbar.title = when (mode) {
                ComposeIdeaMode.Single -> (if (selectedIdea != null) R.string.compose_edit_title else R.string.compose_create_title)
                    .getFormattedString(R.string.content_idea.getFormattedString())
                ComposeIdeaMode.Multiple -> if (isBatchMode) {
                    R.string.compose_batch_edit_title.getFormattedString(R.string.content_ideas.getFormattedString(), ideas?.size ?: 0)
                } else {
                    R.string.compose_batch_create_title.getFormattedString(R.string.content_ideas.getFormattedString())
                }
            }
        }
    }

    override fun onBackPressed() {
        handleBack()
    }

    private fun handleBack() {
        if (popupView != null) {
            // The tracked popup receives the back press, and the activity stays.
            popupView?.j()
        } else {
            // Viewing has nothing unsaved, so it leaves at once; composing asks before discarding
            // edits.
            if (hasIdea) {
                finish()
            } else {
                ConfirmPopup.show(
                    this,
                    R.string.discard_editing_confirm.getFormattedString(),
                    confirmButtonTitle = R.string.discard.getFormattedString(),
                    confirmCallback = {
                        finish()
                    }
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled pickers are ignored, as are unknown request codes and the case where no target
        // fragment exists.
        if (resultCode == Activity.RESULT_OK) {
            val fragment =
                if (hasIdea) getCurrentFragment() else composeFragment
            if (fragment != null) {
                val fromValue = PictureRequestCode.fromValue(requestCode)
                when (fromValue) {
                    PictureRequestCode.ItemMultiple,
                    PictureRequestCode.Item -> {
                        // The single and multiple request codes share this branch, and the exact
                        // code picks the mode.
                        val mode = if (requestCode == PictureRequestCode.Item.value)
                            ComposeItemMode.Single else ComposeItemMode.Multiple
                        val selectedImages =
                            data!!.getParcelableArrayListExtra<Uri>("extra_result_selection") as ArrayList<Uri>

                        val context = fragment.requireActivity()
                        // Reuses any pending extra object but overwrites mode and images, and
                        // clears item so ComposeItemActivity starts a new item.
                        val state = GlobalCache.composeItemIntentExtra ?: ComposeItemIntentExtra()
                        state.mode = mode
                        state.imageUris = selectedImages
                        state.item = null
                        GlobalCache.composeItemIntentExtra = state
                        context.startActivity(Intent(context, ComposeItemActivity::class.java))
                    }
                    PictureRequestCode.OutfitMultiple,
                    PictureRequestCode.Outfit -> {
                        val mode = if (requestCode == PictureRequestCode.Outfit.value)
                            ComposeOutfitMode.Single else ComposeOutfitMode.Multiple
                        val selectedImages =
                            data!!.getParcelableArrayListExtra<Uri>("extra_result_selection") as ArrayList<Uri>

                        // Outfits from picked images open through AddContentHelper as Label
                        // outfits.
                        AddContentHelper.openComposeOutfit(
                            fragment.requireActivity(),
                            mode,
                            images = selectedImages,
                            outfitType = OutfitType.Label
                        )
                    }
                    PictureRequestCode.IdeaMultiple -> {
                        val selectedImages =
                            (data!!.getParcelableArrayListExtra<Uri>("extra_result_selection") as ArrayList<Uri>)
                                .map {
                                    ImageSource(null, it, null, null, null)
                                }
                        // Adds to the existing images instead of replacing them, then redraws the
                        // cover.
                        fragment.images.addAll(ArrayList(selectedImages))
                        fragment.setupCoverImageView()
                    }
                    PictureRequestCode.Crop -> {
                        // The cropped result replaces every image with the single output URI.
                        val crop = data!!.getParcelableExtra<Uri>("com.yalantis.ucrop.OutputUri")
                        fragment.images = arrayListOf(ImageSource(null, crop, null, null, null))
                        fragment.setupCoverImageView()
                        // An idea being edited also has its stored cover updated right away.
                        if (fragment.isEditingExisting()) {
                            fragment.updateCoverUri()
                        }
                    }
                    PictureRequestCode.Change -> {
                        val selectedImages =
                            (data!!.getParcelableArrayListExtra<Uri>("extra_result_selection") as ArrayList<Uri>)
                                .map {
                                    ImageSource(null, it, null, null, null)
                                }
                        // Replaces the whole image list, unlike the IdeaMultiple branch, which
                        // appends.
                        fragment.images = ArrayList(selectedImages)
                        fragment.setupCoverImageView()
                        if (fragment.isEditingExisting()) {
                            fragment.updateCoverUri()
                        }
                    }
                    PictureRequestCode.Note -> {
                        val selectedImages =
                            (data!!.getParcelableArrayListExtra<Uri>("extra_result_selection") as ArrayList<Uri>)
                                .map {
                                    ImageSource(null, it, null, null, null)
                                }
                        // Appends to the note pictures and redraws the note view with its current
                        // text.
                        fragment.notePictures.addAll(ArrayList(selectedImages))
                        fragment.mNoteImageView?.setContent(fragment.notePictures, fragment.note)
                    }
                    PictureRequestCode.ItemCapture -> {
                        // A capture without cached media or without a URI ends the handler with no
                        // effect.
                        val themeStore = GlobalCache.pickedMedia ?: return
                        val uri = themeStore.uri ?: return

                        val context = fragment.requireActivity()
                        val mode = ComposeItemMode.Single
                        val images = arrayListOf(uri)
                        val state = GlobalCache.composeItemIntentExtra ?: ComposeItemIntentExtra()
                        state.mode = mode
                        state.imageUris = images
                        state.item = null
                        GlobalCache.composeItemIntentExtra = state
                        context.startActivity(Intent(context, ComposeItemActivity::class.java))
                        // Cleared after launching so a later capture result does not reuse the
                        // same media.
                        GlobalCache.pickedMedia = null
                    }
                    else -> {}
                }
            }
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Detaches the Realm listener and the page callback so neither fires on a destroyed
        // activity.
        ideasResults?.removeAllChangeListeners()
        pageChangeCallback?.let {
            (binding.iconGroup as ViewPager2).unregisterOnPageChangeCallback(it)
        }
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        val contentState = ContentListState()
        // Mirrors the restore path in onCreate: mode name as title, idea ids as tags and the
        // current page as count.
        contentState.title = mode.name

        ideas?.let {
            contentState.tags = it.map { i -> i.readId() }
            contentState.count = selectedIndex
        }

        outState.putString(
            "kComposeContentStateKey",
            App.gson.toJson(contentState)
        )

        super.onSaveInstanceState(outState)
    }

    public override fun onResume() {
        super.onResume()

        // The guard keeps this from touching the lateinit binding if onCreate stopped before
        // assigning it. The refresh picks up preferences that changed while another screen was in
        // front.
        if (::binding.isInitialized) {
            updateVisibilityButton()
        }
    }

    public override fun onStop() {
        super.onStop()

        val scene = ActivityUtils.getTopActivity()
        // Only pager mode needs this. When the image picker is on top, edits stay open so the
        // picked result can join them.
        if (!hasIdea || scene is MatisseActivity) {
            return
        }

        val fragment = getCurrentFragment()
        if (fragment != null) {
            // Resign keyboard
            if (fragment.mNoteImageView?.isEditing == true) {
                // Each open editor commits its pending note pictures, items or outfits, then
                // leaves editing mode.
                fragment.updateItemNotePictures()
                fragment.mNoteImageView?.isEditing = false
            }

            if (fragment.mItemView?.editing == true) {
                fragment.addItems(fragment.items)
                fragment.mItemView?.editing = false
            }

            if (fragment.mOutfitView?.editing == true) {
                fragment.addOutfits(fragment.outfits)
                fragment.mOutfitView?.editing = false
            }
        }
    }
}
