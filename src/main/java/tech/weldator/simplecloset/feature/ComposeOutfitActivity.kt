/*
 * Shows one or more saved outfits in a swipeable pager, or hosts a single compose fragment that
 * creates, edits, copies or batch-edits outfits. The launch state arrives through
 * GlobalCache.outfitIntentExtra. On recreation, the same state is rebuilt from a JSON OutfitFilter
 * written in onSaveInstanceState. isSingleOutfit() picks the layout, and almost every method
 * checks it. In the pager layout, a Realm change listener on the shown outfits rebuilds the pager
 * so deleted outfits drop out. Picker and label-editor results come back through onActivityResult
 * and are applied to whichever compose fragment is current.
 */
package tech.weldator.simplecloset.feature

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity

import androidx.fragment.app.commit
import androidx.viewpager2.widget.ViewPager2

import appstate.ActivityHolder as AppState
import appstate.MessageEvent

import app.ui2.KeyboardDismissActivity

import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.BasePopupView
import com.zhihu.matisse.ui.MatisseActivity

import app.util.ToastUtil.showToast

import app.model.ImageSource

import databinding.ActivityComposeOutfitBinding

import helpers.inverseVisibilityOf
import helpers.visibilityOf

import io.realm.RealmChangeListener
import io.realm.RealmResults
import io.realm.kotlin.isValid
import io.realm.kotlin.where

import keyboard.KeyboardWatcher

import kotlin.math.max
import kotlin.math.min

import privolix.PrivoLix
import privolix.PrivoLixEntity

import org.greenrobot.eventbus.EventBus

import app.model2.Event
import app.model2.Outfit2

import app.callbacks.ComposeIdeaIntentExtra
import app.callbacks.ComposeOutfitAdapter
import app.callbacks.ComposeOutfitIntentExtra
import app.callbacks.ContentPickerIntentExtra
import app.callbacks.FragmentCache
import app.callbacks.OutfitFilter

import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.App
import tech.weldator.simplecloset.core.MessageType
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.enums.EventType
import tech.weldator.simplecloset.enums.OutfitType
import tech.weldator.simplecloset.enums.PictureRequestCode
import tech.weldator.simplecloset.enums.RequestCode
import tech.weldator.simplecloset.extensions.hide
import tech.weldator.simplecloset.extensions.makeInvisible
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.extensions.show
import tech.weldator.simplecloset.models.DetailPropertyVisibility
import tech.weldator.simplecloset.utils.AddContentHelper
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.PopupMenuHelper
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.getColor as colorOf
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.utils.runSoon
import tech.weldator.simplecloset.vendors.privolix.LabelDirection
import tech.weldator.simplecloset.widget.BottomToolItemType
import tech.weldator.simplecloset.widget.CalendarPickerPopup
import tech.weldator.simplecloset.widget.ConfirmPopup
import tech.weldator.simplecloset.widget.ProPopupType

import app.closet.support.GlobalCache
import app.closet.support.PremiumGate
import app.closet.support.SoftKeyboardResizer

import app.ui.BottomToolBar
import app.ui.BottomToolItemTypeWrapper

class ComposeOutfitActivity : KeyboardDismissActivity() {

    lateinit var binding: ActivityComposeOutfitBinding
    private var bottomToolView: BottomToolBar? = null
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    /**
     * Position of currentOutfit inside outfits; selectOutfit clamps it into range, and it is also
     * the key used with FragmentCache and the pager.
     */
    var outfitIndex = 0
    var outfits: ArrayList<Outfit2>? = null
    var currentOutfit: Outfit2? = null

    /**
     * Live query over the ids of the shown outfits; it exists only so outfitsChangeListener is
     * told about edits and deletions made elsewhere.
     */
    private var outfitResults: RealmResults<Outfit2>? = null
    /**
     * Assigned in onCreate before setupOutfitPager runs, because setupOutfitPager attaches it to
     * each new outfitResults.
     */
    private lateinit var outfitsChangeListener: RealmChangeListener<RealmResults<Outfit2>>

    private var outfitType = OutfitType.Collage
    /**
     * When true, the compose fragment is used even though currentOutfit is set, so the outfit
     * serves as a template instead of being viewed.
     */
    private var isCopy = false

    private var mode = ComposeOutfitMode.Single
    /**
     * -1 matches no outfit type, so the first setupBottomToolView call always fills the toolbar;
     * after that the items are rebuilt only when the current outfit's type differs.
     */
    private var cachedOutfitType = -1
    private var fragment: ComposeOutfitFragment? = null

    /**
     * backAction checks this first, so an open popup takes the back press before the screen does.
     */
    var popupView: BasePopupView? = null

    /**
     * Back handling in order: an open popup is only dismissed; the pager view closes at once; the
     * compose view asks before discarding edits.
     */
    fun backAction() {
        // Dismiss the popup if it's open
        popupView?.let { popup ->
            popup.dismiss()
            return
        }
        if (isSingleOutfit()) {
            finish()
        } else {
            ConfirmPopup.show(
                context = this,
                title = getFormattedString(R.string.discard_editing_confirm),
                confirmButtonTitle = getFormattedString(R.string.discard),
                confirmCallback = {
                    finish()
                }
            )
        }
    }

    // MARK: - Current Outfit

    private fun getCurrentFragment(): ComposeOutfitFragment? {
        // Returns null when no fragment is cached for the current index or the cached one is not a
        // ComposeOutfitFragment, and callers then skip their work.
        return FragmentCache.fragments[outfitIndex] as? ComposeOutfitFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /// Restore State
        if (savedInstanceState != null) {
            // filter.query carries the mode name, and Enum.valueOf throws if the stored string is
            // not a ComposeOutfitMode name.
            val filter = App.gson.fromJson(savedInstanceState.getString("kComposeContentStateKey"), OutfitFilter::class.java)
            val realm = DBHelper.getCurrentRealm()
            mode = ComposeOutfitMode.valueOf(filter.query)
            if (filter.ids.isNotEmpty()) {
                // Ids are resolved one by one in saved order, so the restored list keeps the
                // positions that filter.page refers to.
                val list = filter.ids.map { realm.where<Outfit2>().equalTo("id", it).findFirst()!! }
                outfits = ArrayList(list)
            }
            outfits?.let {
                // The saved page is only restored outside batch mode; in batch mode currentOutfit
                // stays null.
                if (it.isNotEmpty() && !isMultipleMode()) {
                    outfitIndex = filter.page
                    currentOutfit = it[outfitIndex]
                }
            }
            outfitType = OutfitType.fromValue(filter.outfitType)
            isCopy = filter.enabled
        } else {
            // First launch: the caller must have placed the extra in GlobalCache before starting;
            // without it the defaults give an empty compose screen for a new outfit.
            val extra = GlobalCache.outfitIntentExtra
            if (extra != null) {
                mode = extra.mode
                currentOutfit = extra.outfit
                outfits = extra.outfits
                outfits?.let {
                    if (!isMultipleMode()) {
                        // selected = false because binding is not inflated yet, and updateTitle
                        // and refreshViews would read it.
                        selectOutfit(extra.index, selected = false)
                    }
                }
                // The Copy toolbar action sets multiSelect to true, so a copy opens the compose
                // fragment prefilled from extra.outfit.
                isCopy = extra.multiSelect
                outfitType = extra.outfitType
            }
        }

        /// Setup ViewBinding
        binding = ActivityComposeOutfitBinding.inflate(layoutInflater)
        setContentView(binding.root)
        SoftKeyboardResizer.attach(this)

        applySystemBarStyle()

        /// Right Bar Buttons
        binding.toolbarLayout.saveButton.visibility = inverseVisibilityOf(isSingleOutfit(), true)
        binding.toolbarLayout.saveButton.setOnClickAction {
            // fragment is only assigned in compose mode, so in the pager layout this click does
            // nothing.
            fragment?.createOrUpdateOutfits()
        }

        binding.toolbarLayout.rightBarButton.visibility = visibilityOf(isSingleOutfit(), true)
        binding.toolbarLayout.rightBarButton.setOnClickAction {
            DetailListSettingActivity.start(this@ComposeOutfitActivity, ContentType.Outfit)
        }

        binding.toolbarLayout.visibilityBarButton.setOnClickAction {
            // The flag is a global preference; posting DetailUIChanged with the outfit content
            // type lets other open screens redraw with the new setting.
            SharedPreferencesUtils.outfitDetailShowAllProperties = !SharedPreferencesUtils.outfitDetailShowAllProperties
            updateVisibilityButton()
            EventBus.getDefault().post(MessageEvent(MessageType.DetailUIChanged).apply {
                value = ContentType.Outfit.value
            })
        }
        updateVisibilityButton()

        /// Toolbar
        updateTitle()
        setSupportActionBar(binding.toolbarLayout.toolbar)
        binding.toolbarLayout.toolbar.setNavigationOnClickListener {
            backAction()
        }
        // Deferred with runSoon; the pager uses the front color and the composer uses the
        // background color.
        runSoon {
            window.navigationBarColor = colorOf(if (isSingleOutfit()) R.color.appFront else R.color.appBg)
        }

        /// Keyboard Event
        KeyboardWatcher.observe(this) { isHidden, _ ->
            if (isHidden && !isSingleOutfit()) {
                fragment?.noteView?.let {
                    if (it.isEditing) {
                        fragment?.updateOutfitNotePictures()
                        it.setEditing(false)
                    }
                }
            }
        }

        /// Setup Realm Listener
        outfitsChangeListener = RealmChangeListener {
            // Changes are only acted on in the pager layout; the compose fragment handles its own
            // outfit.
            if (isSingleOutfit()) {
                setupOutfitPager()
            }
        }

        if (isSingleOutfit()) {
            binding.bottomBar.show()
            binding.bottomContainer.show()
            binding.contentViewPager.show()
            binding.composeContainer.makeInvisible()
            // Created before setupOutfitPager because setupOutfitPager registers it with !!. Each
            // page switch moves currentOutfit and refreshes the title and toolbar.
            pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    selectOutfit(position, selected = true)
                    updateTitle()
                    setupBottomToolView()
                }
            }
            setupOutfitPager()
        } else {
            binding.bottomBar.hide()
            binding.contentViewPager.makeInvisible()

            /// Create Compose Fragment
            binding.composeContainer.show()
            // After recreation the FragmentManager has already restored the fragment, so reusing
            // it avoids adding a second one on top.
            fragment = (supportFragmentManager.findFragmentById(R.id.composeContainer)) as? ComposeOutfitFragment
            if (fragment == null) {
                // A null id gives the fragment no existing outfit, which is the create case.
                fragment = ComposeOutfitFragment.newInstance(currentOutfit?.getIdValue())
                supportFragmentManager.commit {
                    add(R.id.composeContainer, fragment!!)
                }
            }
        }
    }

    /**
     * Detaches the Realm listener and the pager callback so neither calls back into this destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        outfitResults?.removeAllChangeListeners()
        pageChangeCallback?.let {
            binding.contentViewPager.unregisterOnPageChangeCallback(it)
        }
    }

    override fun onResume() {
        super.onResume()

        /// Update Visibility Button
        if (this::binding.isInitialized) {
            updateVisibilityButton()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // OutfitFilter is reused as a state holder: query holds the mode name, ids and page hold
        // the list and position, and enabled holds isCopy. Example: viewing the 2nd of outfits [a,
        // b, c] saves ids [a, b, c] and page 1.
        val filter = OutfitFilter().apply {
            query = mode.name
            outfits?.let {
                this.ids = ArrayList(it.map { outfit -> outfit.getIdValue() })
                this.page = outfitIndex
            }
            this.outfitType = this@ComposeOutfitActivity.outfitType.value
            this.enabled = isCopy
        }
        outState.putString("kComposeContentStateKey", App.gson.toJson(filter))
        super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        super.onStop()

        /// Toggle Edit Mode
        /// Finish editing the current note unless the image picker is on top
        val topActivity = ActivityUtils.getTopActivity()
        // The note edit is committed when leaving the screen, but not while the image picker is on
        // top, so picked note images can still be added to the open note.
        if (isSingleOutfit() && topActivity !is MatisseActivity) {
            getCurrentFragment()?.let {
                it.noteView?.let { noteView ->
                    if (noteView.isEditing) {
                        it.updateOutfitNotePictures()
                        noteView.setEditing(false)
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        backAction()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        /// Create Ideas From Picked Images
        if (requestCode == PictureRequestCode.Idea.value || requestCode == PictureRequestCode.IdeaMultiple.value) {
            if (resultCode == RESULT_OK) {
                val isSingle = requestCode == PictureRequestCode.Idea.value
                val mode = when (isSingle) {
                    true -> ComposeIdeaMode.Single
                    false -> ComposeIdeaMode.Multiple
                }

                val selectedUris = data!!.getParcelableArrayListExtra<Uri>("extra_result_selection")!!
                // Reuses an idea extra already in GlobalCache so its other settings survive; only
                // mode and image URIs are replaced.
                val extra = GlobalCache.ideaIntentExtra ?: ComposeIdeaIntentExtra()
                extra.mode = mode
                extra.imageUris = selectedUris
                GlobalCache.ideaIntentExtra = extra

                startActivity(Intent(this@ComposeOutfitActivity, ComposeIdeaActivity::class.java))
            }
            return
        }

        if (resultCode != RESULT_OK) {
            return
        }

        // Results go to the page fragment in the pager layout or to the single compose fragment
        // otherwise; with neither, the result is dropped.
        val fragment = if (isSingleOutfit()) {
            getCurrentFragment()
        } else {
            fragment
        } ?: return

        /// Switch Request Code
        if (requestCode == RequestCode.ItemModels.value) {
            val serializedModels = data?.getSerializableExtra("models")
            if (serializedModels != null) {
                @Suppress("UNCHECKED_CAST")
                val jsonModels = serializedModels as ArrayList<String>
                val models = jsonModels.map {
                    App.gson.fromJson(it, PrivoLixEntity::class.java).toModel()
                }
                val labels = ArrayList(models)
                // For a saved outfit, the labels are written to the database first and then
                // rebuilt from the outfit's activeItems, so the view shows exactly what was
                // stored. A new outfit only keeps them in memory until it is saved.
                if (fragment.isExistingOutfit()) {
                    fragment.outfit?.let {
                        val entities = labels.map { label -> label.toEntity() }
                        DBHelper.saveLabelOutfit(it, entities)
                        fragment.labels = it.activeItems.map { entity ->
                            PrivoLix().apply {
                                item = entity.element
                                relativeX = entity.left
                                relativeY = entity.top
                                direction = LabelDirection.fromValue(entity.layer)
                            }
                        }
                        fragment.setupCoverView()
                    }
                } else {
                    fragment.labels = labels
                    fragment.setupCoverView()
                }
            }
            return
        }

        when (PictureRequestCode.fromValue(requestCode)) {
            // Change replaces every image. For a saved outfit, the first image's URI also becomes
            // the stored cover, inside a Realm transaction.
            PictureRequestCode.Change -> {

                /// Get Image URIs
                val selectedUris = data!!.getParcelableArrayListExtra<Uri>("extra_result_selection")!!
                val images = selectedUris.map { ImageSource(uri = it) }
                fragment.images = ArrayList(images)

                /// Update Block View
                fragment.setupCoverView()

                /// Update Outfit Cover Image
                if (fragment.isExistingOutfit()) {
                    val outfit = fragment.outfit ?: return
                    val imageUri = fragment.images.first().uri ?: return
                    DBHelper.getCurrentRealm().executeTransaction {
                        DBHelper.updateOutfitCover(outfit, imageUri)
                    }
                }

            }
            // OutfitMultiple appends to the images already chosen instead of replacing them.
            PictureRequestCode.OutfitMultiple -> {

                /// Get Image URIs
                val selectedUris = data!!.getParcelableArrayListExtra<Uri>("extra_result_selection")!!
                val images = selectedUris.map { ImageSource(uri = it) }
                fragment.images.addAll(ArrayList(images))

                /// Update Block View
                fragment.setupCoverView()

            }
            // Note images are appended to the fragment's note pictures, and the note view is
            // redrawn with them when one exists.
            PictureRequestCode.Note -> {

                /// Get Image URIs
                val selectedUris = data!!.getParcelableArrayListExtra<Uri>("extra_result_selection")!!
                val images = selectedUris.map { ImageSource(null, it) }
                fragment.notePictures.addAll(ArrayList(images))

                /// Update Block View
                if (fragment.noteView == null) return
                fragment.noteView?.setContent(fragment.notePictures, fragment.note)

            }
            else -> {}
        }
    }

    // MARK: - Actions

    fun selectOutfit(index: Int, selected: Boolean) {
        // Clamps into [0, size - 1]; for example, size 3 with index 5 gives 2, and index -1 gives
        // 0. Only selected = true touches the views.
        outfits?.let {
            outfitIndex = max(0, min(it.size - 1, index))
            currentOutfit = it[outfitIndex]
            if (selected) {
                updateTitle()
                refreshViews()
            }
        }
    }

    /**
     * Menu choice 0 opens the picker for existing ideas; choice 1 creates a new idea linked to the
     * current outfit.
     */
    private fun linkIdea() {
        PopupMenuHelper.showMenu(
            context = this@ComposeOutfitActivity,
            title = getFormattedString(R.string.link_idea),
            items = arrayOf(
                getFormattedString(R.string.exist_idea),
                getFormattedString(R.string.create_new_idea)
            ),
            callback = { index ->
                when (index) {
                    0 -> pickIdea()
                    1 -> AddContentHelper.createIdea(this@ComposeOutfitActivity, outfits = listOf(currentOutfit!!))
                }
            }
        )
    }

    private fun pickIdea() {
        // The picker reads this extra from GlobalCache when it starts; its callback links the
        // chosen ideas to currentOutfit inside a Realm transaction.
        GlobalCache.contentPickerIntentExtra = ContentPickerIntentExtra(
            ContentType.Idea, false, null, null,
            { ideas ->
                DBHelper.getCurrentRealm().executeTransaction {
                    currentOutfit?.let { outfit -> DBHelper.linkIdeasToOutfit(ideas, outfit) }
                }
            },
            null, null, 110
        )
        startActivity(Intent(this@ComposeOutfitActivity, ContentPickerActivity::class.java))
    }

    private fun addToCalendar() {
        val currentOutfit = currentOutfit ?: return
        // Dates that already have an event for this outfit can't be picked again.
        val events = DBHelper.getCurrentRealm().where<Event>()
            .equalTo("type", EventType.Outfit.value)
            .equalTo("targetId", currentOutfit.getIdValue())
            .findAll()
        // The dates this outfit is already scheduled on are passed as disabled dates, so the popup
        // only returns new dates.
        CalendarPickerPopup.show(
            context = this@ComposeOutfitActivity,
            title = getFormattedString(R.string.add_to),
            disableDates = events.map { it.date },
            contentType = ContentType.Outfit,
            contentId = currentOutfit.getIdValue(),
            completionCallback = { selectedDates ->
                DBHelper.getCurrentRealm().executeTransaction {
                    DBHelper.addOutfitEvents(currentOutfit, selectedDates)
                }
            }
        )
    }

    private fun deleteOutfit() {
        // After deletion, the change to outfitResults makes the listener call setupOutfitPager,
        // which drops the deleted outfit or closes the screen if none remain.
        ConfirmPopup.show(
            context = this@ComposeOutfitActivity,
            title = getFormattedString(R.string.delete_confirm_content, getFormattedString(R.string.content_outfit)),
            confirmCallback = {
                DBHelper.deleteOutfits(listOf(currentOutfit!!.getIdValue()))
                val message = getFormattedString(R.string.already_delete)
                if (message.isNotEmpty()) {
                    // The toast is only shown for a non-empty message and when a current activity
                    // is known.
                    AppState.currentActivity?.let { showToast(message, Gravity.CENTER, 0, it) }
                }
            }
        )
    }

    // MARK: - Outfit Pager

    private fun setupOutfitPager() {

        /// Remove invalid outfits
        val validList = ArrayList(outfits?.filter { it.isValid() } ?: return)
        // Outfits deleted from Realm are no longer valid and are filtered out here. The method
        // returns early when outfits is null and closes the screen when none are left.
        outfits = validList
        // Cleared and then set again by selectOutfit with a clamped index. For example, deleting
        // the last of 3 outfits while on index 2 leaves 2 outfits and lands on index 1.
        currentOutfit = null
        if (validList.isEmpty()) {
            finish()
            return
        }

        /// Update List
        val realm = DBHelper.getCurrentRealm()
        // The old query's listener is removed before a new query replaces it, so only one query
        // reports changes.
        outfitResults?.removeAllChangeListeners()
        outfitResults = realm.where<Outfit2>().`in`(
            "id", validList.map { it.getIdValue() }.toTypedArray()
        ).findAll()
        outfitResults!!.addChangeListener(outfitsChangeListener)

        /// Setup Pager
        FragmentCache.fragments.clear()
        val adapter = ComposeOutfitAdapter(this@ComposeOutfitActivity, outfits!!)
        binding.contentViewPager.adapter = adapter
        selectOutfit(outfitIndex, selected = true)
        // Jumps to the page without animation so the restored position shows at once.
        binding.contentViewPager.setCurrentItem(outfitIndex, false)
        binding.contentViewPager.registerOnPageChangeCallback(pageChangeCallback!!)
    }

    // MARK: - Refresh

    private fun updateVisibilityButton() {
        val button = binding.toolbarLayout.visibilityBarButton

        // The property visibility toggle exists only in the pager layout.
        if (!isSingleOutfit()) {
            button.hide()
            return
        }

        val seasons = SharedPreferencesUtils.outfitDetailDisplayConfig.sections
        // The button only shows when at least one property across all sections is set to Show,
        // because otherwise the toggle would change nothing.
        val hasVisibleProperty =
            seasons.flatMap { it.properties }.any { it.visibility == DetailPropertyVisibility.Show }
        button.visibility = visibilityOf(hasVisibleProperty, true)

        // True while detail pages follow the per-property settings; the active icon and matching
        // description mark that state.
        val isFirstContentDiary = !SharedPreferencesUtils.outfitDetailShowAllProperties
        button.setImageResource(
            when (isFirstContentDiary) {
                true -> R.drawable.bar_button_property_setting
                false -> R.drawable.bar_button_property_setting_inactive
            }
        )
        button.contentDescription =
            when (isFirstContentDiary) {
                true -> getFormattedString(R.string.content_detail_setting_follow_visibility)
                false -> getFormattedString(R.string.content_detail_setting_show_all)
            }
    }

    private fun updateTitle() {
        val toolbar = binding.toolbarLayout.toolbar

        // 只有当输入是已经创建的时候，才会在多条状态显示总数
        val title = when (isSingleOutfit()) {
            true -> {
                // With more than one outfit, the title shows the 1-based position; for example,
                // outfitIndex 1 of 4 passes 2 and 4 to the format.
                val totalCount = outfits?.size ?: 1
                if (totalCount > 1) {
                    getFormattedString(R.string.compose_detail_index_title, getFormattedString(R.string.content_outfit), outfitIndex + 1, totalCount)
                } else {
                    getFormattedString(R.string.content_outfit)
                }
            }
            false -> {
                when (mode) {
                    // In Multiple mode, the title is batch edit with the count when outfits were
                    // given, or batch create when there are none.
                    ComposeOutfitMode.Multiple -> {
                        if (isMultipleMode()) {
                            getFormattedString(R.string.compose_batch_edit_title, getFormattedString(R.string.content_outfits), outfits?.size ?: 0)
                        } else getFormattedString(R.string.compose_batch_create_title, getFormattedString(R.string.content_outfits))
                    }
                    else -> getFormattedString(
                        if (!isCopy && currentOutfit != null) R.string.compose_edit_title else R.string.compose_create_title,
                        getFormattedString(R.string.content_outfit)
                    )
                }
            }
        }
        toolbar.title = title
    }

    // Used by RealmChangeDispatcher (kind 4) when outfits are deleted elsewhere.
    fun containsDeletedItems(): Boolean = outfits?.any { !it.isValid() } == true

    /**
     * Only trims the list; callers must refresh the pager or views themselves.
     */
    fun removeDeletedItems() {
        outfits = outfits?.let { ArrayList(it.filter { outfit -> outfit.isValid() }) }
    }

    /**
     * Public entry point that refreshes the bottom toolbar and the visibility button.
     */
    fun refreshItems() = refreshViews()

    private fun refreshViews() {
        setupBottomToolView()
        updateVisibilityButton()
    }

    // MARK: - BottomToolBar

    private fun setupBottomToolView() {
        /// Setup Action Callbacks
        if (bottomToolView == null) {
            // Built once and added to the container; later calls only update its items.
            bottomToolView = BottomToolBar(this@ComposeOutfitActivity)
            binding.bottomContainer.addView(bottomToolView)

            bottomToolView!!.onSelectItemCallback = { itemType ->
                when (itemType) {
                    BottomToolItemType.Copy -> {
                        // Copy only proceeds when the premium gate returns false. It then opens a
                        // new instance of this screen in copy mode, with multiSelect mapped to
                        // isCopy, prefilled from the current outfit.
                        if (!PremiumGate.INSTANCE.gateFeature(this, ProPopupType.Outfit)) {
                            val currentOutfit = currentOutfit!!
                            GlobalCache.outfitIntentExtra = ComposeOutfitIntentExtra(ComposeOutfitMode.Single).apply {
                                this.outfit = currentOutfit
                                this.multiSelect = true
                            }
                            ComposeOutfitActivity.start(this@ComposeOutfitActivity)
                        }
                    }
                    BottomToolItemType.LinkIdea -> {
                        linkIdea()
                    }
                    BottomToolItemType.Calendar -> {
                        addToCalendar()
                    }
                    BottomToolItemType.Delete -> {
                        deleteOutfit()
                    }
                    else -> {}
                }
            }
        }


        val currentOutfit = currentOutfit ?: return
        // The items depend only on the outfit type, so paging between two outfits of the same type
        // keeps the current toolbar.
        if (cachedOutfitType == currentOutfit.outfitType) {
            return
        }

        val items = mutableListOf(
            BottomToolItemTypeWrapper(BottomToolItemType.Copy, (currentOutfit.outfitType != OutfitType.Label.value)),
            BottomToolItemTypeWrapper(BottomToolItemType.LinkIdea, true),
            BottomToolItemTypeWrapper(BottomToolItemType.Calendar, true),
            BottomToolItemTypeWrapper(BottomToolItemType.Delete, true)
        )

        cachedOutfitType = currentOutfit.outfitType
        bottomToolView!!.adapter.setItems(items)
    }

    // MARK: - Getter

    fun isSingleOutfit(): Boolean {
        // Pager mode needs an existing outfit that is not being copied; any other state uses the
        // compose fragment.
        return currentOutfit != null && !isCopy
    }

    private fun isMultipleMode(): Boolean {
        // Multiple mode with no outfits counts as batch create, not batch edit.
        return mode == ComposeOutfitMode.Multiple && (outfits?.isNotEmpty() ?: false)
    }

    // MARK: - Companion

    companion object {
        /**
         * Carries no extras; the launch state must be placed in GlobalCache.outfitIntentExtra
         * before calling this.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, ComposeOutfitActivity::class.java))
        }
    }
}
