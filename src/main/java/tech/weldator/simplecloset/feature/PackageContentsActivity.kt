/*
 * Shows one package record (a Closet found by id) and lets the user view, reorder, select, remove
 * and add its items or its outfits, switching between the two with a toggle group. The activity
 * serves as the ContentListController of a grid ContentListFragment, supplying counts, display
 * models and empty-view settings from the live `contents` list. Its setItem and move overrides
 * handle taps and reordering. Every write goes through a Realm transaction on the package, and a
 * change listener on that package calls refreshContentList so the list and selection bars redraw.
 * Selection lives in selectionMode and selectedIds, which are reset whenever the content type
 * changes. Item ids that added outfits bring along but the package lacks wait in missingCheckIds
 * until onResume offers to add them.
 */
package tech.weldator.simplecloset.feature

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBindings

import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.floatingactionbutton.FloatingActionButton

import app.callbacks.ComposeItemIntentExtra
import app.callbacks.ComposeOutfitIntentExtra
import app.callbacks.ContentItemModel
import app.callbacks.ContentListController
import app.callbacks.ContentPickerIntentExtra
import app.databinding.PackageContentsBinding
import emptyview.EmptyViewConfig
import app.model2.Closet
import app.model2.Item2 as Item
import app.model2.Outfit2 as Outfit
import app.closet.support.GlobalCache as IntentStore
import appstate.ActivityHolder as ActivityTracker
import helpers.toVisibility
import app.util.ToastUtil

import io.realm.RealmChangeListener
import io.realm.RealmObject

import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.enums.ContentListLayout
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.enums.EmptyViewType
import tech.weldator.simplecloset.enums.OutfitType
import tech.weldator.simplecloset.enums.PictureRequestCode
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.utils.AddContentHelper
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.PopupMenuHelper
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.getColor as getAppColor
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.utils.getQuantityText
import tech.weldator.simplecloset.utils.runDelayed
import tech.weldator.simplecloset.utils.runSoon
import tech.weldator.simplecloset.widget.ConfirmPopup

class PackageContentsActivity : BaseActivity(), ContentListController {
    /**
     * Starts the activity with the package id and the content type's int value, under the same
     * keys that onCreate reads back.
     */
    companion object Launcher {
        fun start(context: Context, packageId: Int, contentType: ContentType) {
            val intent = Intent(context, PackageContentsActivity::class.java)
            // onCreate reads this with a default of 0; if no Closet has that id, the activity
            // finishes immediately.
            intent.putExtra("kIdKey", packageId)
            intent.putExtra("kContentTypeKey", contentType.value)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned at the start of onCreate; any earlier access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: PackageContentsBinding
    private var contentPackage: Closet? = null

    /**
     * While true, taps toggle ids in selectedIds instead of opening a composer, isEnabled reports
     * false, and the select toolbar and bottom bar replace the normal toolbar and add button.
     */
    private var selectionMode: Boolean = false
    @JvmField var contentType: ContentType = ContentType.Item
    /**
     * Created with the activity and attached in onCreate; refreshContentList does nothing until
     * this fragment has a view.
     */
    private val contentListFragment = ContentListFragment(null)

    /**
     * Holds ids of the current content type only; setContentType clears it so item ids are never
     * applied to outfits, or outfit ids to items.
     */
    val selectedIds = mutableSetOf<Int>()
    /**
     * Filled by addOutfitsToPackage and emptied by onResume once it has built its prompt.
     */
    private val missingCheckIds = mutableSetOf<Int>()

    /**
     * Fires when the package object changes, including the transactions in this class, so the list
     * never needs a manual refresh after a write.
     */
    private val realmChangeListener = RealmChangeListener<Closet> {
        refreshContentList()
    }

    /**
     * Recomputed on every access from the live package. It is empty when there is no package, when
     * the package has been deleted (isValid false), or when the type is neither Item nor Outfit.
     * Items come from queryActiveItems, while writes go to readItemsList, so move and remove work
     * by object or id and not by position.
     */
    val contents: List<RealmObject>
        get() {
            val pkg = contentPackage ?: return emptyList()
            if (!pkg.isValid) return emptyList()
            return when (contentType) {
                ContentType.Item -> pkg.queryActiveItems().map { it }
                ContentType.Outfit -> pkg.readOutfits().map { it }
                else -> emptyList()
            }
        }

    /**
     * Appends only items whose id is not already in the package and opens no transaction when none
     * remain. For example, with ids 3 and 5 in the package, input 5 and 7 appends just 7.
     */
    private fun addItemsToPackage(items: List<Item>) {
        val pkg = contentPackage
        if (pkg != null && pkg.isValid) {
            val existingIds = pkg.readItemsList().map { it.readId() }.toSet()
            val newItems = items.filter { it.readId() !in existingIds }
            if (newItems.isNotEmpty()) {
                // Managed list changes must happen inside a transaction; the commit then triggers
                // realmChangeListener.
                DBHelper.instance.getCurrentRealm().executeTransaction {
                    pkg.readItemsList().addAll(newItems)
                }
            }
        }
    }

    /**
     * Appends outfits not yet in the package, deduplicated by id as in addItemsToPackage, and
     * records which of the new outfits' items are absent from the package's item list.
     */
    private fun addOutfitsToPackage(outfits: List<Outfit>) {
        val pkg = contentPackage
        if (pkg != null && pkg.isValid) {
            val existingOutfitIds = pkg.readOutfits().map { it.readId() }.toSet()
            val newOutfits = outfits.filter { it.readId() !in existingOutfitIds }
            // Taken before any write, so items of outfits that were already in the package are
            // never queued; only newOutfits contribute.
            val existingItemIds = pkg.readItemsList().map { it.readId() }.toSet()
            // Remember the outfits' items that the package lacks, to offer adding them on resume
            newOutfits.flatMap { it.items.toList() }
                .filter { it.readId() !in existingItemIds }
                .forEach { missingCheckIds.add(it.readId()) }
            if (newOutfits.isNotEmpty()) {
                DBHelper.instance.getCurrentRealm().executeTransaction {
                    pkg.readOutfits().addAll(newOutfits)
                }
            }
        }
    }

    /**
     * Returns 0 for any other object type, so such objects share one id in select-all.
     */
    fun getContentId(content: RealmObject): Int {
        return when (content) {
            is Item -> content.readId()
            is Outfit -> content.readId()
            else -> 0
        }
    }

    /**
     * Until the fragment's view exists (the fragment transaction is committed asynchronously),
     * both the bar update and the list refresh are skipped; onStart calls this again later.
     */
    fun refreshContentList() {
        if (contentListFragment.view == null) return
        updateSelectionUi()
        contentListFragment.refresh()
    }

    /**
     * Resets selection, then syncs the toggle group. Checking a button fires the group's listener,
     * which calls back into this method with the same type; the id comparison stops that second
     * call from checking again.
     */
    fun setContentType(type: ContentType) {
        contentType = type
        selectionMode = false
        selectedIds.clear()
        val checkedId = if (type == ContentType.Item) R.id.itemButton else R.id.outfitButton
        if (binding.contentToggleGroup.checkedButtonId != checkedId) {
            binding.contentToggleGroup.check(checkedId)
        }
        refreshContentList()
    }

    /**
     * Updates the bars from the current selection state and contents.
     */
    private fun updateSelectionUi() {
        val contents = this.contents

        with (binding) {
            // The normal toolbar and add button are shown only outside selection mode, and the
            // select toolbar and bottom bar only inside it. The button that enters selection is
            // hidden when the list is empty.
            toolbar.setVisibility(toVisibility(!selectionMode, true))
            selectToolbar.setVisibility(toVisibility(selectionMode, true))
            addButton.setVisibility(toVisibility(!selectionMode, true))
            bottomBar.setVisibility(toVisibility(selectionMode, true))
            rightBarButton.setVisibility(toVisibility(contents.isNotEmpty(), true))

            if (selectionMode) {
                // For example, 2 of 5 selected fills the format with 2 and 5.
                selectCountLabel.text = getFormattedString(
                    R.string.content_select_count,
                    selectedIds.size,
                    contents.size
                )
                // Compares counts only: 5 selected of 5 shows the cancel text, and 4 of 5 shows
                // select-all.
                selectAllButton.text = if (contents.isNotEmpty() && selectedIds.size == contents.size) {
                    getFormattedString(R.string.cancel_select_all)
                } else {
                    getFormattedString(R.string.select_all)
                }

                // Remove is enabled and red only when something is selected; otherwise it is
                // disabled and grey.
                val enabled = selectedIds.isNotEmpty()
                removeButton.isEnabled = enabled
                removeButton.setTextColor(getAppColor(if (enabled) R.color.red else R.color.separatorGreyDark))
            }

            // The navigation bar colour follows the mode and is set through runSoon, after the
            // current call returns.
            runSoon {
                window.navigationBarColor = getAppColor(
                    if (selectionMode) R.color.appFront else R.color.appBg
                )
            }
        }
    }

    /**
     * Positions refer to the displayed contents. Each position is turned back into an object, and
     * the object is then found in the underlying list with indexOf. For example, dragging from 0
     * to 2 moves the first displayed item to wherever the third displayed item sits in
     * readItemsList. Positions that are out of range or equal, or a pair of mixed types, cause no
     * change.
     */
    override fun move(oldPosition: Int, newPosition: Int) {
        val pkg = contentPackage ?: return
        val contents = this.contents
        if (oldPosition in contents.indices && newPosition in contents.indices && oldPosition != newPosition) {
            DBHelper.instance.getCurrentRealm().executeTransaction {
                val moved = contents[oldPosition]
                val target = contents[newPosition]
                if (moved is Item && target is Item) {
                    val list = pkg.readItemsList()
                    list.move(list.indexOf(moved), list.indexOf(target))
                } else if (moved is Outfit && target is Outfit) {
                    val list = pkg.readOutfits()
                    list.move(list.indexOf(moved), list.indexOf(target))
                }
            }
        }
    }

    /**
     * Taps are still delivered in selection mode, since setItem handles them, but the list is
     * reported as disabled.
     */
    override fun isSelectionMode(): Boolean = selectionMode
    override fun isEnabled(): Boolean = !selectionMode
    override fun getLayout(): ContentListLayout = ContentListLayout.Grid
    override fun getCount(): Int = contents.size

    /**
     * Builds one model per content, in display order. Items are labelled by barcode and outfits by
     * nameValue. The selected flag can be true only in selection mode, and the index is the
     * position that setItem later receives.
     */
    override fun getItems2(): List<Any> =
        contents.mapIndexed { index, named ->
            ContentItemModel(
                emptyList<String>(),
                when (named) {
                    is Item -> named.barcode
                    is Outfit -> named.nameValue
                    else -> ""
                },
                selectionMode && selectedIds.contains(getContentId(named)),
                index,
                named as io.realm.a0_2
            )
        }

    /**
     * Chooses the empty-view type and description from the current content type; any type other
     * than Item gets the outfit variant.
     */
    override fun getAdapter(): EmptyViewConfig =
        EmptyViewConfig(
            type = if (contentType == ContentType.Item) EmptyViewType.Item else EmptyViewType.Outfit,
            desc = if (contentType == ContentType.Item) {
                getFormattedString(R.string.package_items_empty_desc)
            } else {
                getFormattedString(R.string.package_outfits_empty_desc)
            },
        )

    /**
     * Returns the stored preference flag for the current type; types other than Item read the
     * outfit flag.
     */
    override fun hasItems(): Boolean =
        if (contentType == ContentType.Item) {
            SharedPreferencesUtils.instance.itemContentListContentFill2
        } else {
            SharedPreferencesUtils.instance.outfitContentListContentFill2
        }

    /**
     * Objects other than Item or Outfit are ignored. In selection mode a tap toggles the id: add
     * returns false when the id is already present, and the id is then removed.
     */
    override fun setItem(position: Int, item: RealmObject?) {
        val id = when (item) {
            is Item -> item.readId()
            is Outfit -> item.readId()
            else -> return
        }
        if (selectionMode) {
            if (!selectedIds.add(id)) {
                selectedIds.remove(id)
            }
            updateSelectionUi()
            return
        }
        // Outside selection mode, the composer receives the whole displayed list plus the tapped
        // position. The extra must be stored in IntentStore before startActivity, because only the
        // activity class travels in the Intent.
        when (contentType) {
            ContentType.Item -> {
                ComposeItemIntentExtra(ComposeItemMode.Single).also {
                    // contents holds only Items when the type is Item, so filtering keeps the
                    // indices aligned with position.
                    it.items = ArrayList(contents.filterIsInstance<Item>())
                    it.position = position
                    it.item = null
                    IntentStore.composeItemIntentExtra = it
                }
                startActivity(
                    Intent(this, ComposeItemActivity::class.java)
                )
            }
            ContentType.Outfit -> {
                ComposeOutfitIntentExtra(ComposeOutfitMode.Single).also {
                    it.outfits = ArrayList(contents.filterIsInstance<Outfit>())
                    it.index = position
                    IntentStore.composeOutfitIntentExtra = it
                }
                startActivity(
                    Intent(this, ComposeOutfitActivity::class.java)
                )
            }
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Binds the layout by hand. missingId is updated before each lookup, so when the bind
        // block returns null at the first absent view, the exception names that view. contentList,
        // itemButton and outfitButton are checked for presence but not stored in the binding.
        val view = layoutInflater.inflate(R.layout.activity_package_contents, null, false)
        // Bind the layout's views; the id of the first missing one is reported
        var missingId = R.id.addButton
        binding = run bind@{
            val addButton = ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.addButton)
                ?: return@bind null
            missingId = R.id.bottomBar
            val bottomBar = ViewBindings.findChildViewById<LinearLayout>(view, R.id.bottomBar)
                ?: return@bind null
            missingId = R.id.cancelButton
            val cancelButton = ViewBindings.findChildViewById<TextView>(view, R.id.cancelButton)
                ?: return@bind null
            missingId = R.id.contentList
            ViewBindings.findChildViewById<FrameLayout>(view, R.id.contentList) ?: return@bind null
            missingId = R.id.contentToggleGroup
            val contentToggleGroup = ViewBindings.findChildViewById<MaterialButtonToggleGroup>(
                view, R.id.contentToggleGroup
            ) ?: return@bind null
            missingId = R.id.itemButton
            ViewBindings.findChildViewById<Button>(view, R.id.itemButton) ?: return@bind null
            missingId = R.id.outfitButton
            ViewBindings.findChildViewById<Button>(view, R.id.outfitButton) ?: return@bind null
            missingId = R.id.removeButton
            val removeButton = ViewBindings.findChildViewById<TextView>(view, R.id.removeButton)
                ?: return@bind null
            missingId = R.id.rightBarButton
            val rightBarButton = ViewBindings.findChildViewById<ImageView>(view, R.id.rightBarButton)
                ?: return@bind null
            missingId = R.id.selectAllButton
            val selectAllButton = ViewBindings.findChildViewById<TextView>(view, R.id.selectAllButton)
                ?: return@bind null
            missingId = R.id.selectCountLabel
            val selectCountLabel = ViewBindings.findChildViewById<TextView>(view, R.id.selectCountLabel)
                ?: return@bind null
            missingId = R.id.selectToolbar
            val selectToolbar = ViewBindings.findChildViewById<LinearLayout>(view, R.id.selectToolbar)
                ?: return@bind null
            missingId = R.id.toolbar
            val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
                ?: return@bind null
            PackageContentsBinding(
                view as LinearLayout, addButton, bottomBar, cancelButton, contentToggleGroup,
                removeButton, rightBarButton, selectAllButton, selectCountLabel, selectToolbar, toolbar
            )
        } ?: throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
        setContentView(binding.root)
        applySystemBarStyle()

        // A saved type takes precedence over the launch extra, so the chosen tab survives
        // recreation; Item is the default.
        val typeValue = savedInstanceState?.getInt("kContentTypeKey") ?: intent.getIntExtra("kContentTypeKey", ContentType.Item.value)
        contentType = ContentType.fromValue(typeValue)
        // Looks up the package whose id field equals the launch extra; findFirst yields null when
        // none matches.
        contentPackage = DBHelper.instance.getCurrentRealm().where(Closet::class.java)
            .equalTo("id", intent.getIntExtra("kIdKey", 0))
            .findFirst()

        val pkg = contentPackage
        // Returns before any listener is registered; contentPackage stays null, so onDestroy has
        // nothing to remove.
        if (pkg == null) {
            finish()
            return
        }
        // Removed again in onDestroy.
        pkg.addChangeListener(realmChangeListener)

        with (binding) {
            toolbar.title = " "
            setupToolbar(toolbar)

            // Enters selection mode without clearing selectedIds; cancel, remove and
            // setContentType are what empty it.
            rightBarButton.setOnClickAction {
                selectionMode = true
                refreshContentList()
            }

            cancelButton.setOnClickAction {
                selectionMode = false
                selectedIds.clear()
                refreshContentList()
            }

            // Toggles between all and none: 3 of 5 selected becomes all 5, and 5 of 5 becomes
            // none.
            selectAllButton.setOnClickAction {
                val allIds = contents.map { getContentId(it) }.toSet()
                if (selectedIds.size < allIds.size) {
                    selectedIds.clear()
                    selectedIds.addAll(allIds)
                } else {
                    selectedIds.clear()
                }
                refreshContentList()
            }

            // Unchecked events are ignored. Any checked id other than itemButton is treated as the
            // outfit button.
            contentToggleGroup.addOnButtonCheckedListener { _, checkedId, isChecked ->
                if (isChecked) {
                    setContentType(if (checkedId == R.id.itemButton) ContentType.Item else ContentType.Outfit)
                }
            }

            // Offers two choices: index 0 picks existing content, and index 1 creates new content.
            addButton.setOnClickAction {
                val isItem = contentType == ContentType.Item
                PopupMenuHelper.showBottomList(
                    context = this@PackageContentsActivity,
                    title = if (isItem) {
                        getFormattedString(R.string.content_item)
                    } else {
                        getFormattedString(R.string.content_outfit)
                    },
                    items = arrayOf(
                        if (isItem) getFormattedString(R.string.exist_item) else getFormattedString(R.string.exist_outfit),
                        if (isItem) getFormattedString(R.string.create_new_item) else getFormattedString(R.string.create_new_outfit)
                    )
                ) { index, _ ->
                    when (index) {
                        0 -> {
                            pkg.run {
                                // The picker's setup travels through IntentStore. Its callback
                                // reads contentType when it runs, not when the picker opens, and
                                // then filters to the matching class before adding. The ids
                                // already in the package are passed along in underlying-list
                                // order.
                                IntentStore.contentPickerIntentExtra = ContentPickerIntentExtra(
                                    contentType, false, null, null,
                                    { items ->
                                        when (contentType) {
                                            ContentType.Item -> addItemsToPackage(
                                                items.filterIsInstance<Item>()
                                            )

                                            ContentType.Outfit -> addOutfitsToPackage(
                                                items.filterIsInstance<Outfit>()
                                            )

                                            else -> {}
                                        }
                                    },
                                    null,
                                    when (contentType) {
                                        ContentType.Item -> readItemsList().map { it.readId() }
                                        ContentType.Outfit -> readOutfits().map { it.readId() }
                                        else -> emptyList()
                                    },
                                    44
                                )
                                startActivity(
                                    Intent(this@PackageContentsActivity, ContentPickerActivity::class.java)
                                )
                            }
                        }
                        // New content is added through the same deduplicating helpers.
                        1 -> {
                            when (contentType) {
                                ContentType.Item -> {
                                    AddContentHelper.showAddItemOptions(
                                        this@PackageContentsActivity,
                                        onItemsChanged = { items ->
                                            addItemsToPackage(
                                                items
                                            )
                                        }
                                    )
                                }
                                ContentType.Outfit -> {
                                    AddContentHelper.showAddOutfitOptions(
                                        this@PackageContentsActivity,
                                        onOutfitTypeChosen = { items ->
                                            addOutfitsToPackage(
                                                (items as? List<*>)?.filterIsInstance<Outfit>() ?: listOfNotNull(items as? Outfit)
                                            )
                                        }
                                    )
                                }
                                else -> {}
                            }
                        }
                    }
                }
            }

            // Does nothing with an empty selection or a deleted package. Ids are matched against
            // the underlying list of the current type, so selected objects are removed even if
            // their displayed position differs.
            removeButton.setOnClickAction {
                if (selectedIds.isNotEmpty() && pkg.isValid) {
                    DBHelper.instance.getCurrentRealm().executeTransaction {
                        when (contentType) {
                            ContentType.Item -> pkg.readItemsList().removeAll { it.readId() in selectedIds }
                            ContentType.Outfit -> pkg.readOutfits().removeAll { it.readId() in selectedIds }
                            else -> {}
                        }
                    }
                    // The toast is shown only when the string is non-empty and a current activity
                    // is known.
                    getFormattedString(R.string.package_removed).let {
                        if (it.isNotEmpty()) {
                            ActivityTracker.currentActivity?.let { activity ->
                                ToastUtil.show(it, Gravity.CENTER, Toast.LENGTH_SHORT, activity)
                            }
                        }
                    }
                    // Leaving selection mode and refreshing runs after the transaction has
                    // committed.
                    selectionMode = false
                    selectedIds.clear()
                    refreshContentList()
                }
            }

            // replace attaches the list fragment to the contentList container; commit runs later,
            // which is why refreshContentList checks for the fragment's view.
            supportFragmentManager.beginTransaction().also {
                it.replace(R.id.contentList, contentListFragment)
                it.commit()
            }
        }
        // Syncs the toggle group and bars with the restored or launched type, whether it came from
        // the saved state or the intent.
        setContentType(contentType)
    }

    override fun onDestroy() {
        // Detached here to match the addChangeListener call in onCreate.
        contentPackage?.removeChangeListener(realmChangeListener)
        super.onDestroy()
    }

    /**
     * The prompt is built after 200 ms, so every condition is checked again inside the delayed
     * block. The ids are copied and cleared before the query so the prompt appears only once. Ids
     * already in the package are dropped. For example, queued ids 4 and 9 with 9 present produce a
     * prompt for 1 item.
     */
    override fun onResume() {
        super.onResume()
        if (missingCheckIds.isNotEmpty()) {
            runDelayed(200) {
                val pkg = contentPackage ?: return@runDelayed
                if (!pkg.isValid || missingCheckIds.isEmpty()) return@runDelayed
                if (isFinishing) return@runDelayed
                
                val ids = missingCheckIds.toTypedArray()
                missingCheckIds.clear()
                val existingIds = pkg.readItemsList().map { it.readId() }.toSet()
                val missingItems = DBHelper.instance.getCurrentRealm()
                    .where(Item::class.java)
                    .`in`("id", ids)
                    .findAll()
                    .filter { it.readId() !in existingIds }
                if (missingItems.isNotEmpty()) {
                    ConfirmPopup.show(
                        context = this@PackageContentsActivity,
                        title = getQuantityText(
                            R.plurals.package_outfit_missing_items,
                            missingItems.size,
                            missingItems.size
                        ),
                        confirmButtonTitle = getFormattedString(R.string.add),
                        confirmButtonColor = R.color.primary,
                        confirmCallback = {
                            addItemsToPackage(missingItems)
                        }
                    )
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Read back in onCreate before the intent extra.
        outState.putInt("kContentTypeKey", contentType.value)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Covers the first refresh that onCreate skipped before the fragment view existed, and
        // picks up changes made while the activity was stopped.
        refreshContentList()
    }

    // region PackageContentsActivity.ActivityResult
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for all request codes.
        if (resultCode != RESULT_OK) return
        val requestType = PictureRequestCode.fromValue(requestCode)
        when (requestType) {
            // The captured image URI comes from IntentStore.pickedMedia rather than from data;
            // without one, nothing happens. An existing composeItemIntentExtra is reused with its
            // mode, images and item overwritten, and pickedMedia is cleared after launching.
            PictureRequestCode.ItemCapture -> {
                val imageUri = IntentStore.pickedMedia?.imageUri ?: return
                val selectionMode = ComposeItemMode.Single

                val imageUris = ArrayList<Uri>().also {
                    it.add(imageUri)
                }

                val extra = IntentStore.composeItemIntentExtra ?: ComposeItemIntentExtra()
                extra.mode = selectionMode
                extra.imageUris = imageUris
                extra.item = null
                IntentStore.composeItemIntentExtra = extra
                startActivity(
                    Intent(this, ComposeItemActivity::class.java)
                )
                IntentStore.pickedMedia = null
            }

            // Gallery picks: an Item code means Single, and ItemMultiple means Multiple. The URIs
            // are read from the extra_result_selection extra.
            PictureRequestCode.Item,
            PictureRequestCode.ItemMultiple -> {
                val selectionMode = when (requestType) {
                    PictureRequestCode.Item -> ComposeItemMode.Single
                    else -> ComposeItemMode.Multiple
                }
                val imageUris = data?.getParcelableArrayListExtra<Uri>("extra_result_selection") as ArrayList<Uri>

                val extra = IntentStore.composeItemIntentExtra ?: ComposeItemIntentExtra()
                extra.mode = selectionMode
                extra.imageUris = imageUris
                extra.item = null
                IntentStore.composeItemIntentExtra = extra
                startActivity(
                    Intent(this, ComposeItemActivity::class.java)
                )
            }

            // Outfit picks are passed to AddContentHelper.openComposeOutfit with the chosen mode
            // and OutfitType.Label.
            PictureRequestCode.Outfit,
            PictureRequestCode.OutfitMultiple -> {
                val selectionMode = when (requestType) {
                    PictureRequestCode.Outfit -> ComposeOutfitMode.Single
                    else -> ComposeOutfitMode.Multiple
                }
                val imageUris = data?.getParcelableArrayListExtra<Uri>("extra_result_selection") as ArrayList<Uri>
                AddContentHelper.openComposeOutfit(
                    this@PackageContentsActivity,
                    selectionMode,
                    images = imageUris,
                    outfitType = OutfitType.Label
                )
            }

            // Ignored
            else -> {}
        }
    }
    // endregion PackageContentsActivity.ActivityResult
}
