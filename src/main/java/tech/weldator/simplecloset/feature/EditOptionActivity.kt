/*
 * Creates or edits one option record whose kind comes from CustomType: closet, category,
 * subcategory, occasion, album, size, brand, tag, tag group or color. onCreate reads its arguments
 * from GlobalCache, binds the views by hand and shows only the panels that kind needs: a cover
 * picker, an HSL color editor or a closet source chooser. The save button checks the trimmed name
 * for a duplicate in the current realm, then inserts or renames the record. For most kinds it
 * repeats this in every closet realm that DBHelper.getClosetsToProcess returns for the sync
 * preference. The cover fields are written by the picker callbacks and read at save time, and
 * suppressColorCallback passes a flag from setColorFromHex to the seek bar listener.
 */
package tech.weldator.simplecloset.feature

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import codes.side.andcolorpicker.hsl.HSLColorPickerSeekBar
import codes.side.andcolorpicker.model.IntegerHSLColor
import codes.side.andcolorpicker.view.picker.ColorSeekBar

import com.bumptech.glide.Glide
import com.cbman.roundimageview.RoundImageView
import com.flyco.roundview.RoundTextView

import databinding.ActivityEditOptionBinding
import databinding.ToolbarLayoutBinding

import app.ui2.KeyboardDismissActivity

import views.TextStyleRunnable

import app.callbacks.EditOptionFocusListener
import app.callbacks.RealmItemCreateTransaction
import app.callbacks.RecordInsertTransaction
import app.callbacks.CategoryInsertTransaction
import app.callbacks.ContentPickerIntentExtra

import app.callbacks.EditOptionIntentExtra
import app.closet.support.AddNamedItemTransaction
import app.closet.support.GlobalCache
import app.closet.support.ImageUpdateCallback
import app.closet.support.RenameTransaction
import app.closet.support.SoftKeyboardResizer
import app.closet.support.RealmTransaction2 as SubCategoryTransaction

import app.dispatch.ActionCallback
import app.dispatch.CallbackDispatcher as ClosetRenameTransaction
import app.dispatch.ViewCallbackHandler

import appstate.ActivityHolder as ActivityTracker

import app.model2.Album2 as Album
import app.model2.PinyinName as Brand
import app.model2.Subcategory as Category
import app.model2.Category as Closet
import app.model2.ColorTag
import app.model2.OccasionBinder as CoverHolder
import app.model2.Named2 as CoverSource
import app.model2.Named
import app.model2.Occasion
import app.model2.Section as SizeOption
import tech.weldator.simplecloset.utils.type
import app.model2.Item as SubCategory
import app.model2.Tag
import app.model2.Group as TagGroup

import util.findFirst
import util.maxValue
import app.util.ToastUtil.showToast

import helpers.toVisibility

import io.realm.Realm

import java.io.File
import java.util.Locale

import kotlin.jvm.internal.Ref

import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.enums.CustomType
import tech.weldator.simplecloset.enums.PictureRequestCode
import tech.weldator.simplecloset.enums.TagGroupType
import tech.weldator.simplecloset.extensions.hide
import tech.weldator.simplecloset.extensions.isVisible
import tech.weldator.simplecloset.extensions.setHexBackground
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.extensions.show
import tech.weldator.simplecloset.extensions.withHashPrefix
import tech.weldator.simplecloset.models.options.ClosetOptions
import tech.weldator.simplecloset.utils.AddContentHelper
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.ImageManager
import tech.weldator.simplecloset.utils.PopupMenuHelper
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.appContext
import tech.weldator.simplecloset.utils.getFormattedString as localized
import androidx.core.graphics.ColorUtils
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent

/**
 * Holds one editor session: the kind, the target and parent records, the pending cover and the
 * closet source. They are set in onCreate or by user actions and are read when the save button is
 * pressed.
 */
class EditOptionActivity : KeyboardDismissActivity() {
    /**
     * Assigned in onCreate from the hand-built binding, so every helper below that touches a view
     * needs onCreate to have run first.
     */
    lateinit var binding: ActivityEditOptionBinding
    /**
     * Set only from the GlobalCache arguments. If those are absent the property stays
     * uninitialized and the first read of type in onCreate throws, so the launching code must fill
     * GlobalCache.editOptionIntentExtra before starting this activity.
     */
    lateinit var type: CustomType
    /**
     * Null means a new record is being created. Otherwise it is the record being edited. The
     * title, the name prefill and every save branch choose between insert and rename from this.
     */
    var editTarget: io.realm.RealmObject? = null
    /**
     * The SubCategory save casts this to Category and the Tag save casts it to TagGroup, as does
     * getTypeTitle for tags. Those kinds therefore need a parent of that class.
     */
    var parentTarget: io.realm.RealmObject? = null
    /**
     * Used together with the name to look up, create and rename tag groups, so two groups may
     * share a name when their types differ.
     */
    var tagGroupType = TagGroupType.Undefined
    /**
     * 0 selects the body-data title and hint, and any other value selects clothing size. A new
     * Size record copies this value as its type.
     */
    var sizeType = 0

    // Image references
    var coverImage: Any? = null // Uri or String
    /**
     * The record chosen as cover; its name2 names the image file. updateCoverImage shows it only
     * when coverImage is null.
     */
    var coverObject: CoverSource? = null
    /**
     * Only the three cover actions set this flag: a content pick, a picture pick and a delete.
     * When it is set, each cover-capable save runs a cover pass, and for Category, Occasion and
     * Album it forces a save even when the name is unchanged.
     */
    var coverChanged = false

    // Color picker support
    val hslPickers = r1.a_2<IntegerHSLColor>()
    /**
     * setColorFromHex raises this flag just before it assigns a picker color. The listener's b
     * skips one preview update while the flag is set and clears it in either case, so the hex that
     * was just set is not rewritten.
     */
    var suppressColorCallback = false

    // Closet source selection
    var closetSource = ClosetCustomDataSource.System
    /**
     * Non-null only while closetSource is OtherCloset, because the System and manual rows both
     * reset it.
     */
    var sourceCloset: Closet? = null
    /**
     * Kept so that onDestroy can compare it by identity with the cache entry.
     */
    private var intentExtra: EditOptionIntentExtra? = null

    /**
     * Takes the picture chosen from option 1 of the cover menu. Only RESULT_OK with the
     * PictureRequestCode.Common code is handled, and the first Uri of "extra_result_selection"
     * becomes the cover. coverObject is cleared so the save passes this Uri with no cover record.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PictureRequestCode.Common.value && resultCode == Activity.RESULT_OK) {
            val list = data?.getParcelableArrayListExtra<Uri>("extra_result_selection") as ArrayList<Uri>
            coverImage = list.first()
            coverObject = null
            updateCoverImage()
            coverChanged = true
        }
    }

    // The arguments stay in GlobalCache while the editor lives, so a recreated editor (after a
    // rotation, say) reads them again. They are dropped once it finishes, unless a newer editor's
    // have replaced them.
    override fun onDestroy() {
        super.onDestroy()
        if (isFinishing && GlobalCache.editOptionIntentExtra === intentExtra) GlobalCache.editOptionIntentExtra = null
    }

    /**
     * Reads the arguments, binds and shows the views, sets up the kind-specific panel, then wires
     * the sync toggle, the name field and the save handler. The arguments must be loaded before
     * anything reads type.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments come from a static cache rather than the Intent. When the cache is empty,
        // every field keeps its default and type stays unset.
        val editSettings = GlobalCache.editOptionIntentExtra
        intentExtra = editSettings
        if (editSettings != null) {
            type = editSettings.type
            editTarget = editSettings.target
            parentTarget = editSettings.parent
            tagGroupType = editSettings.groupType
            sizeType = editSettings.sizeType
        }

        // Bind every required child view; the id of the first missing one is reported
        val view = layoutInflater.inflate(R.layout.activity_edit_option, null, false)
        // missingId is moved forward before each lookup, so the exception names the first view
        // that is missing. For example, if colorPicker is absent, the lookups stop there and the
        // message gives the resource name of R.id.colorPicker.
        var missingId = R.id.closetOptionManualIcon
        val inflatedBinding = run bindViews@{
            val closetOptionManualIcon = n5.e_2.A<ImageView>(view, R.id.closetOptionManualIcon) ?: return@bindViews null
            missingId = R.id.closetOptionOtherIcon
            val closetOptionOtherIcon = n5.e_2.A<ImageView>(view, R.id.closetOptionOtherIcon) ?: return@bindViews null
            missingId = R.id.closetOptionSystemIcon
            val closetOptionSystemIcon = n5.e_2.A<ImageView>(view, R.id.closetOptionSystemIcon) ?: return@bindViews null
            missingId = R.id.closetView
            val closetView = n5.e_2.A<LinearLayout>(view, R.id.closetView) ?: return@bindViews null
            missingId = R.id.colorEditView
            val colorEditView = n5.e_2.A<LinearLayout>(view, R.id.colorEditView) ?: return@bindViews null
            missingId = R.id.colorPicker
            val colorPicker = n5.e_2.A<LinearLayout>(view, R.id.colorPicker) ?: return@bindViews null
            missingId = R.id.colorTextView
            val colorTextView = n5.e_2.A<EditText>(view, R.id.colorTextView) ?: return@bindViews null
            missingId = R.id.colorView
            val colorView = n5.e_2.A<android.view.View>(view, R.id.colorView) ?: return@bindViews null
            missingId = R.id.coverView
            val coverView = n5.e_2.A<RoundImageView>(view, R.id.coverView) ?: return@bindViews null
            missingId = R.id.editContainer
            // editContainer is checked but not kept. Without it inflation still fails, even though
            // the binding does not hold it.
            n5.e_2.A<LinearLayout>(view, R.id.editContainer) ?: return@bindViews null
            missingId = R.id.hueSeekBar
            val hueSeekBar = n5.e_2.A<HSLColorPickerSeekBar>(view, R.id.hueSeekBar) ?: return@bindViews null
            missingId = R.id.lightnessSeekBar
            val lightnessSeekBar = n5.e_2.A<HSLColorPickerSeekBar>(view, R.id.lightnessSeekBar) ?: return@bindViews null
            missingId = R.id.manaulView
            val manaulView = n5.e_2.A<LinearLayout>(view, R.id.manaulView) ?: return@bindViews null
            missingId = R.id.otherClosetLabel
            val otherClosetLabel = n5.e_2.A<TextView>(view, R.id.otherClosetLabel) ?: return@bindViews null
            missingId = R.id.otherClosetView
            val otherClosetView = n5.e_2.A<LinearLayout>(view, R.id.otherClosetView) ?: return@bindViews null
            missingId = R.id.saturationSeekBar
            val saturationSeekBar = n5.e_2.A<HSLColorPickerSeekBar>(view, R.id.saturationSeekBar) ?: return@bindViews null
            missingId = R.id.syncIcon
            val syncIcon = n5.e_2.A<ImageView>(view, R.id.syncIcon) ?: return@bindViews null
            missingId = R.id.syncView
            val syncView = n5.e_2.A<LinearLayout>(view, R.id.syncView) ?: return@bindViews null
            missingId = R.id.systemView
            val systemView = n5.e_2.A<LinearLayout>(view, R.id.systemView) ?: return@bindViews null
            missingId = R.id.textView
            val textView = n5.e_2.A<EditText>(view, R.id.textView) ?: return@bindViews null
            missingId = R.id.toolbarLayout
            val toolbarLayout = n5.e_2.A<android.view.View>(view, R.id.toolbarLayout) ?: return@bindViews null
            // The binding's root is the inflated view cast to RelativeLayout, and the toolbar
            // include is wrapped with ToolbarLayoutBinding.bind.
            ActivityEditOptionBinding(
                view as RelativeLayout, closetOptionManualIcon, closetOptionOtherIcon,
                closetOptionSystemIcon, closetView, colorEditView, colorPicker, colorTextView,
                colorView, coverView, hueSeekBar, lightnessSeekBar, manaulView, otherClosetLabel,
                otherClosetView, saturationSeekBar, syncIcon, syncView, systemView,
                textView, ToolbarLayoutBinding.bind(toolbarLayout)
            )
        } ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        binding = inflatedBinding
        setContentView(binding.root)
        SoftKeyboardResizer.attach(this)
        applySystemBarStyle()

        val toolbar = binding.toolbarLayout.toolbar as Toolbar
        // Both titles embed getTypeTitle, which casts parentTarget for tags, so a Tag editor with
        // no TagGroup parent fails here already.
        toolbar.title = if (editTarget == null) {
            localized(R.string.compose_create_title, getTypeTitle())
        } else {
            localized(R.string.compose_edit_title, getTypeTitle())
        }
        setupToolbar(toolbar)

        // Hidden by default; only the cover-capable kinds show it again below.
        binding.coverView.hide()
        binding.textView.post(TextStyleRunnable(8f, R.color.appFront, binding.textView))

        // Hide optional panels by default
        binding.colorView.hide()
        binding.colorEditView.post(TextStyleRunnable(8f, R.color.appFront, binding.colorEditView))
        binding.colorEditView.hide()
        binding.colorPicker.hide()
        binding.closetView.hide()

        // Only four groups get extra setup: the cover kinds, Color, Closet and Size. Brand, Tag
        // and TagGroup use just the name field.
        when (this.type) {
            CustomType.Category, CustomType.SubCategory, CustomType.Occasion, CustomType.Album -> {
                // An existing record seeds the cover state with itemRef as the chosen record and
                // note as a stored image name. Because updateCoverImage checks coverImage first, a
                // stored note is shown in place of the record's image.
                val target = this.editTarget as? CoverHolder
                if (target != null) {
                    coverObject = target.itemRef as CoverSource?
                    coverImage = target.note
                }
                binding.coverView.show()
                updateCoverImage()
                // Opens a bottom list of cover actions whose labels depend on the kind: item for
                // Category and SubCategory, outfit for Occasion and idea for Album.
                binding.coverView.setOnClickAction {
                    val coverItemTitle = when (this.type) {
                        CustomType.Category, CustomType.SubCategory -> localized(R.string.config_option_cover_item)
                        CustomType.Occasion -> localized(R.string.config_option_cover_outfit)
                        CustomType.Album -> localized(R.string.config_option_cover_idea)
                        else -> ""
                    }
                    // Row 0 picks content, row 1 picks a picture, and row 2 deletes the cover. Row
                    // 2 exists only when a cover is set. With no cover the list has two rows, so a
                    // which of 2 can come only from the delete row.
                    val items = mutableListOf(coverItemTitle, localized(R.string.config_option_cover_picture))
                    if (coverObject != null || coverImage != null) {
                        items.add(localized(R.string.config_option_cover_delete))
                    }
                    PopupMenuHelper.showBottomList(this@EditOptionActivity, localized(R.string.config_option_cover), items.toTypedArray()) { which, _ ->
                        when (which) {
                            0 -> {
                                // The content kind mirrors the title choice above, so Category and
                                // SubCategory pick items, Occasion picks outfits and Album picks
                                // ideas.
                                val contentType = when (this.type) {
                                    CustomType.Category, CustomType.SubCategory -> ContentType.Item
                                    CustomType.Occasion -> ContentType.Outfit
                                    CustomType.Album -> ContentType.Idea
                                    else -> ContentType.Undefined
                                }
                                // When a record cover is already set, the stored image name is
                                // dropped now, before the picker opens. The preview is not redrawn
                                // until a selection arrives.
                                if (coverObject != null) {
                                    coverImage = null
                                }
                                // The picker reads its arguments from GlobalCache, like this
                                // screen does, so the assignment must come before startActivity.
                                // The callback takes the first selected element as the new cover
                                // record and clears coverImage, so updateCoverImage and the save
                                // both use the record path.
                                GlobalCache.contentPickerIntentExtra = ContentPickerIntentExtra(contentType, true, this.editTarget, null, { list: ArrayList<Any> ->
                                    coverObject = list.first() as CoverSource
                                    coverImage = null
                                    updateCoverImage()
                                    coverChanged = true
                                }, null, null, 104)
                                startActivity(Intent(this@EditOptionActivity, ContentPickerActivity::class.java))
                            }
                            // The chosen picture comes back through onActivityResult, which stores
                            // it as a Uri and sets coverChanged.
                            1 -> AddContentHelper.showImagePicker(this@EditOptionActivity, 1)
                            // Clearing both fields makes updateCoverImage fall back to the add
                            // icon. With coverChanged set, the save passes a null record and a
                            // null Uri to ImageUpdateCallback for the target.
                            2 -> {
                                coverImage = null
                                coverObject = null
                                updateCoverImage()
                                coverChanged = true
                            }
                        }
                    }
                }
            }
            // Shows the swatch, the hex field and the three HSL bars, then seeds the preview from
            // the target's hex or from the hue bar.
            CustomType.Color -> {
                binding.colorView.show()
                binding.colorEditView.show()
                binding.colorPicker.show()
                for (picker in listOf(binding.hueSeekBar, binding.saturationSeekBar, binding.lightnessSeekBar)) {
                    hslPickers.i(picker)
                }
                // One listener serves all three bars. Its two overrides decide when a bar change
                // rewrites the hex field and swatch.
                hslPickers.c.add(object : ColorSeekBar.a_2<ColorSeekBar<IntegerHSLColor>, IntegerHSLColor> {
                    // Updates the preview unless setColorFromHex has just raised the flag, then
                    // always clears the flag so only one update is skipped.
                    override fun b(picker: ColorSeekBar<IntegerHSLColor>, color: IntegerHSLColor, value: Int) {
                        if (!suppressColorCallback) {
                            setColorPreview(colorToHex(color))
                        }
                        suppressColorCallback = false
                    }

                    // Only changes flagged fromUser update the preview here, so a color assigned
                    // by code does not overwrite the hex text through the HSL round trip.
                    override fun d(picker: ColorSeekBar<IntegerHSLColor>, color: IntegerHSLColor, value: Int, fromUser: Boolean) {
                        if (fromUser) {
                            setColorPreview(colorToHex(color))
                        }
                    }
                })
                binding.colorTextView.onFocusChangeListener = EditOptionFocusListener(this@EditOptionActivity)

                // A new color starts from the hue bar's current color. An existing ColorTag loads
                // its stored hex, with a '#' added by withHashPrefix before parsing.
                val colorTagTarget = this.editTarget
                if (colorTagTarget == null) {
                    setColorPreview(colorToHex(binding.hueSeekBar.pickedColor))
                } else if (colorTagTarget is ColorTag) {
                    setColorFromHex(colorTagTarget.hex.withHashPrefix())
                }
            }
            // The sync row is hidden because the Closet save does not read the sync preference.
            // The source panel matters only when a closet is created.
            CustomType.Closet -> {
                binding.syncView.hide()
                // Visibility follows whether editTarget is null, and the three source rows below
                // are wired only when the panel is visible.
                binding.closetView.visibility = (this.editTarget == null).toVisibility(true)
                if (binding.closetView.isVisible()) {
                    binding.systemView.setOnClickAction {
                        closetSource = ClosetCustomDataSource.System
                        sourceCloset = null
                        updateDataSourceViews()
                    }
                    binding.otherClosetView.setOnClickAction {
                        // The currently chosen closet is passed as the preselection only while the
                        // source is OtherCloset, so after a switch to System or manual the list
                        // opens with nothing selected.
                        val items = ArrayList<Any>()
                        if (closetSource == ClosetCustomDataSource.OtherCloset) {
                            sourceCloset?.let { items.add(it) }
                        }
                        // The selection callback takes the first chosen entry as a Closet and
                        // switches the source to OtherCloset before redrawing the row icons.
                        ClosetOptions(items).setup(this@EditOptionActivity, null, emptyList()) {
                            sourceCloset = it.first() as Closet
                            closetSource = ClosetCustomDataSource.OtherCloset
                            updateDataSourceViews()
                        }
                    }
                    // Selects the manual source, stored as ClosetCustomDataSource.None, and drops
                    // any closet chosen earlier.
                    binding.manaulView.setOnClickAction {
                        closetSource = ClosetCustomDataSource.None
                        sourceCloset = null
                        updateDataSourceViews()
                    }
                    // Draws the initial state: the System icon is shown and the label has no
                    // closet name.
                    updateDataSourceViews()
                }
            }
            // The Size save writes only to the default realm and never reads the sync preference,
            // so the toggle is hidden.
            CustomType.Size -> {
                binding.syncView.hide()
            }
            else -> {}
        }

        // Flips the shared preference itself, so the choice persists beyond this screen. The save
        // reads it again when the button is pressed.
        binding.syncView.setOnClickAction {
            val newSyncState = !SharedPreferencesUtils.syncOptions
            SharedPreferencesUtils.syncOptions = newSyncState
            updateSyncIcon()
        }
        updateSyncIcon()

        // Color and Size get their own hint words. Every other kind reuses its title, for example
        // the tag group's size or location label for tags.
        val typeName = when (type) {
            CustomType.Color -> localized(R.string.color_option_hint)
            CustomType.Size -> if (sizeType == 0) localized(R.string.body_data_hint) else localized(R.string.clothing_size_hint)
            else -> getTypeTitle()
        }
        binding.textView.hint = localized(R.string.option_input_hint, typeName)
        // ColorTag is tested in its own branch, so its name is filled in whether or not it is also
        // Named.
        val currentTarget = editTarget
        if (currentTarget != null) {
            if (currentTarget is ColorTag) {
                binding.textView.setText(currentTarget.name)
            } else if (currentTarget is Named) {
                binding.textView.setText(currentTarget.name)
            }
        }

        (binding.toolbarLayout.saveButton as RoundTextView).setOnClickAction {
            // Surrounding spaces are dropped before any comparison or lookup, so " Shirt " is
            // saved and checked as "Shirt".
            val name = binding.textView.text.toString().trim()
            // An empty name is accepted only for Color. For other kinds the tap does nothing and
            // shows no message.
            if (type == CustomType.Color || name.isNotEmpty()) {
                // Read once per tap, so every closet loop in this press uses the same set of
                // closets.
                val sync = SharedPreferencesUtils.syncOptions

                when (type) {
                    // Closets live in the default realm rather than the per-closet realms. A name
                    // match is allowed only when it has the target's id, so renaming a closet to
                    // its own name is not flagged as a duplicate.
                    CustomType.Closet -> {
                        val c = editTarget as? Closet
                        if (c == null || c.name != name) {
                            val db = DBHelper
                            val query = db.getDefaultRealm().where(Closet::class.java)
                            query.i("name", name)
                            val sameNameCloset = query.o()
                            if (sameNameCloset == null || (c != null && sameNameCloset.id == c.id)) {
                                if (c == null) {
                                    // A new closet is seeded according to closetSource, and
                                    // sourceCloset's id is passed only when a source closet was
                                    // chosen.
                                    db.createCloset(name, closetSource, sourceCloset?.id)
                                } else {
                                    db.getDefaultRealm().E(ClosetRenameTransaction(c, name, 3))
                                }
                            } else {
                                showDuplicateMessage()
                                return@setOnClickAction
                            }
                        }
                        finish()
                    }
                    // Category, Occasion and Album follow one pattern: check for a duplicate in
                    // the current realm, then create or rename in each processed closet, then run
                    // a cover pass if the cover changed.
                    CustomType.Category -> {
                        val c = editTarget
                        // A target that is not Named has no name to compare, so the tap is ignored
                        // and the screen stays open.
                        if (c != null && c !is Named) {
                            return@setOnClickAction
                        }
                        // Changing only the cover is enough to save. For example, an unchanged
                        // name with a new picture still reaches the cover pass.
                        if (c == null || coverChanged || (c as Named).name != name) {
                            val db = DBHelper
                            val query = db.getCurrentRealm().where(Category::class.java)
                            query.i("name", name)
                            val fakeItem = query.o()
                            // The match is compared with the target by object equality here, where
                            // SubCategory and the later branches compare ids.
                            if (fakeItem == null || (c != null && fakeItem == c)) {
                                if (c == null) {
                                    // Creation is repeated in every processed closet realm.
                                    // Closets that already hold a category with this name, or
                                    // whose realm is unavailable, are skipped, so running it twice
                                    // adds nothing.
                                    for (closet in db.getClosetsToProcess(sync)) {
                                        val realm = db.getRealmForCloset(closet.id) ?: continue
                                        val category = findFirst(realm, Category::class.java, "name", name)
                                        if (category != null) continue
                                        realm.E(RealmItemCreateTransaction(name))
                                    }
                                } else {
                                    val oldName = (c as Named).name
                                    // When this is true, outfit category names are refreshed in
                                    // each processed closet after that closet's rename step.
                                    val isEditFromItem = c is Category || c is SubCategory
                                    for (closet in db.getClosetsToProcess(sync)) {
                                        val realm = db.getRealmForCloset(closet.id) ?: continue
                                        // A closet is renamed only when it holds the old name and
                                        // the new name is free there. A closet that already has
                                        // both names is left unchanged.
                                        val oldCategoryName = findFirst(realm, Category::class.java, "name", oldName) as io.realm.y_2?
                                        val newCategoryName = findFirst(realm, Category::class.java, "name", name) as io.realm.y_2?
                                        if (oldCategoryName != null && oldCategoryName is Named && newCategoryName == null) {
                                            realm.E(RenameTransaction(oldCategoryName, name))
                                        }

                                        if (isEditFromItem) {
                                            db.refreshOutfitCategoryNames(realm)
                                        }
                                    }
                                }

                                // The cover pass runs after the renames so that looking up the new
                                // name finds the renamed records. Every action that sets
                                // coverChanged also replaces coverImage with a Uri or null, so the
                                // String case cannot reach this point.
                                if (coverChanged) {
                                    var cover: Uri? = null
                                    if (coverImage is Uri) {
                                        cover = coverImage as Uri
                                    }
                                    val coverTarget = coverObject
                                    // The cover change is applied to the record with the new name
                                    // in each processed closet. Closets without such a record are
                                    // skipped.
                                    for (closet in db.getClosetsToProcess(sync)) {
                                        val realm = db.getRealmForCloset(closet.id) ?: continue
                                        val item = findFirst(realm, Category::class.java, "name", name) as CoverHolder?
                                        if (item != null) {
                                            realm.E(ImageUpdateCallback(closet, item, coverTarget, cover))
                                        }
                                    }
                                }
                            } else {
                                showDuplicateMessage()
                                return@setOnClickAction
                            }
                        }
                        finish()
                    }
                    // Subcategory names only need to be unique under their parent. The check in
                    // the current realm uses the parent's id, and the other closets are matched by
                    // the parent's name.
                    CustomType.SubCategory -> {
                        val c = editTarget as? SubCategory
                        if (c == null || c.name != name || coverChanged) {
                            val db = DBHelper
                            val realm = db.getCurrentRealm()
                            val query = realm.where(SubCategory::class.java)
                            query.h("parent.id", (parentTarget as Category).id)
                            query.i("name", name)
                            val fakeItem = query.o()
                            if (fakeItem == null || (c != null && fakeItem.id == c.id)) {
                                val parentName = (parentTarget as Category).name
                                if (c == null) {
                                    for (closet in db.getClosetsToProcess(sync)) {
                                        val r = db.getRealmForCloset(closet.id) ?: continue
                                        // Closets without a category named like the parent are
                                        // skipped, so a subcategory is never created without its
                                        // parent.
                                        val parent = findFirst(r, Category::class.java, "name", parentName) as Category? ?: continue
                                        val existingQuery = r.where(SubCategory::class.java)
                                        existingQuery.i("parent.name", parentName)
                                        existingQuery.i("name", name)
                                        // Created only where no subcategory with this name exists
                                        // under a parent of that name, so closets that already
                                        // have it stay unchanged.
                                        if (existingQuery.o() == null) {
                                            r.E(ViewCallbackHandler(name, parent, 2))
                                        }
                                    }
                                } else {
                                    val oldName = c.name
                                    // After each closet's rename, outfit category names are
                                    // refreshed in that realm. Closets where nothing was renamed
                                    // are not refreshed.
                                    val onRenamed: (Realm) -> Unit = { db.refreshOutfitCategoryNames(it) }
                                    for (closet in db.getClosetsToProcess(sync)) {
                                        val r = db.getRealmForCloset(closet.id) ?: continue
                                        if (findFirst(r, Category::class.java, "name", parentName) == null) continue
                                        val oldQuery = r.where(SubCategory::class.java)
                                        oldQuery.i("parent.name", parentName)
                                        oldQuery.i("name", oldName)
                                        val oldItem = oldQuery.o()
                                        val newQuery = r.where(SubCategory::class.java)
                                        newQuery.i("parent.name", parentName)
                                        newQuery.i("name", name)
                                        val newItem = newQuery.o()
                                        // As with categories, the rename needs the old subcategory
                                        // present and the new name free under the same parent
                                        // name.
                                        if (oldItem != null && newItem == null) {
                                            r.E(SubCategoryTransaction(oldItem, name, 2))
                                            onRenamed(r)
                                        }
                                    }
                                }

                                if (coverChanged) {
                                    var cover: Uri? = null
                                    if (coverImage is Uri) {
                                        cover = coverImage as Uri
                                    }
                                    val coverTarget = coverObject
                                    // The record is found by its new name, narrowed to the
                                    // parent's name when that name is non-null, so same-named
                                    // subcategories under other parents keep their covers.
                                    for (closet in db.getClosetsToProcess(sync)) {
                                        val r = db.getRealmForCloset(closet.id) ?: continue
                                        val coverQuery = r.where(SubCategory::class.java)
                                        coverQuery.i("name", name)
                                        if (parentName != null) {
                                            coverQuery.i("parent.name", parentName)
                                        }
                                        val item = coverQuery.o() as CoverHolder?
                                        if (item != null) {
                                            r.E(ImageUpdateCallback(closet, item, coverTarget, cover))
                                        }
                                    }
                                }
                            } else {
                                showDuplicateMessage()
                                return@setOnClickAction
                            }
                        }
                        finish()
                    }
                    // Same flow as Category, applied to occasions, with RecordInsertTransaction
                    // creating the missing records.
                    CustomType.Occasion -> {
                        val c = editTarget
                        if (c != null && c !is Named) {
                            return@setOnClickAction
                        }
                        if (c == null || coverChanged || (c as Named).name != name) {
                            val db = DBHelper
                            val query = db.getCurrentRealm().where(Occasion::class.java)
                            query.i("name", name)
                            val fakeItem = query.o()
                            // A match equal to the target itself is allowed, which lets a save
                            // that changes only the cover pass this check.
                            if (fakeItem == null || (c != null && fakeItem == c)) {
                                if (c == null) {
                                    for (closet in db.getClosetsToProcess(sync)) {
                                        val realm = db.getRealmForCloset(closet.id) ?: continue
                                        val occasion = findFirst(realm, Occasion::class.java, "name", name)
                                        if (occasion != null) continue
                                        // Only closets with no occasion of this name get one, so
                                        // running the save twice creates nothing extra.
                                        realm.E(RecordInsertTransaction(name))
                                    }
                                } else {
                                    val oldName = (c as Named).name
                                    val isEditFromItem = c is Category || c is SubCategory
                                    for (closet in db.getClosetsToProcess(sync)) {
                                        val realm = db.getRealmForCloset(closet.id) ?: continue
                                        val oldOccasionName = findFirst(realm, Occasion::class.java, "name", oldName) as io.realm.y_2?
                                        val newOccasionName = findFirst(realm, Occasion::class.java, "name", name) as io.realm.y_2?
                                        if (oldOccasionName != null && oldOccasionName is Named && newOccasionName == null) {
                                            // Renamed only where the old occasion exists and the
                                            // new name is free in that closet.
                                            realm.E(RenameTransaction(oldOccasionName, name))
                                        }

                                        if (isEditFromItem) {
                                            db.refreshOutfitCategoryNames(realm)
                                        }
                                    }
                                }

                                // Runs after the renames, looking up the occasion by its new name
                                // in each processed closet.
                                if (coverChanged) {
                                    var cover: Uri? = null
                                    if (coverImage is Uri) {
                                        cover = coverImage as Uri
                                    }
                                    val coverTarget = coverObject
                                    for (closet in db.getClosetsToProcess(sync)) {
                                        val realm = db.getRealmForCloset(closet.id) ?: continue
                                        val item = findFirst(realm, Occasion::class.java, "name", name) as CoverHolder?
                                        if (item != null) {
                                            realm.E(ImageUpdateCallback(closet, item, coverTarget, cover))
                                        }
                                    }
                                }
                            } else {
                                showDuplicateMessage()
                                return@setOnClickAction
                            }
                        }
                        finish()
                    }
                    // Same flow as Category, applied to albums, with CategoryInsertTransaction
                    // creating the missing records.
                    CustomType.Album -> {
                        val c = editTarget
                        if (c != null && c !is Named) {
                            return@setOnClickAction
                        }
                        if (c == null || coverChanged || (c as Named).name != name) {
                            val db = DBHelper
                            val query = db.getCurrentRealm().where(Album::class.java)
                            query.i("name", name)
                            val fakeItem = query.o()
                            if (fakeItem == null || (c != null && fakeItem == c)) {
                                if (c == null) {
                                    for (closet in db.getClosetsToProcess(sync)) {
                                        val realm = db.getRealmForCloset(closet.id) ?: continue
                                        // Closets that already hold an album of this name are
                                        // skipped.
                                        val album = findFirst(realm, Album::class.java, "name", name)
                                        if (album != null) continue
                                        realm.E(CategoryInsertTransaction(name))
                                    }
                                } else {
                                    val oldName = (c as Named).name
                                    val isEditFromItem = c is Category || c is SubCategory
                                    for (closet in db.getClosetsToProcess(sync)) {
                                        val realm = db.getRealmForCloset(closet.id) ?: continue
                                        val oldAlbumName = findFirst(realm, Album::class.java, "name", oldName) as io.realm.y_2?
                                        val newAlbumName = findFirst(realm, Album::class.java, "name", name) as io.realm.y_2?
                                        if (oldAlbumName != null && oldAlbumName is Named && newAlbumName == null) {
                                            // Renamed only where the old album exists and the new
                                            // name is free in that closet.
                                            realm.E(RenameTransaction(oldAlbumName, name))
                                        }

                                        if (isEditFromItem) {
                                            db.refreshOutfitCategoryNames(realm)
                                        }
                                    }
                                }

                                // Runs after the renames, looking up the album by its new name in
                                // each processed closet.
                                if (coverChanged) {
                                    var cover: Uri? = null
                                    if (coverImage is Uri) {
                                        cover = coverImage as Uri
                                    }
                                    val coverTarget = coverObject
                                    for (closet in db.getClosetsToProcess(sync)) {
                                        val realm = db.getRealmForCloset(closet.id) ?: continue
                                        val item = findFirst(realm, Album::class.java, "name", name) as CoverHolder?
                                        if (item != null) {
                                            realm.E(ImageUpdateCallback(closet, item, coverTarget, cover))
                                        }
                                    }
                                }
                            } else {
                                showDuplicateMessage()
                                return@setOnClickAction
                            }
                        }
                        finish()
                    }
                    // Sizes are written only to the default realm. The holder lets ActionCallback
                    // receive either the edited section or a new one through a single reference.
                    CustomType.Size -> {
                        val sizeRef = Ref.ObjectRef<SizeOption?>()
                        sizeRef.element = editTarget as? SizeOption
                        val c = sizeRef.element
                        if (c == null || c.name != name) {
                            val realm = DBHelper.getDefaultRealm()
                            val existingSection = findFirst(realm, SizeOption::class.java, "name", name) as SizeOption?
                            if (existingSection == null || (c != null && existingSection.id == c.id)) {
                                // inserting if c == null, updating otherwise
                                if (sizeRef.element == null) {
                                    val section = SizeOption()
                                    sizeRef.element = section
                                    // New ids and positions continue from the current maximum.
                                    // With a largest id of 7 the new section gets 8, and with no
                                    // sections both queries return null, so id and position become
                                    // 1.
                                    val maxId = maxValue(realm, SizeOption::class.java, "id")
                                    section.id = (maxId?.toInt() ?: 0) + 1
                                    val maxPosition = maxValue(realm, SizeOption::class.java, "position")
                                    section.position = (maxPosition?.toInt() ?: 0) + 1
                                    section.type = sizeType
                                }
                                // Receives the holder and the name in both the insert case and the
                                // edit case. The screen closes right after, without waiting for a
                                // result.
                                realm.E(ActionCallback(sizeRef, name, 6))
                                finish()
                            } else {
                                showDuplicateMessage()
                            }
                        } else {
                            finish()
                        }
                    }
                    // Brands follow the same name check as the other kinds, but new records are
                    // built inline rather than through a transaction class.
                    CustomType.Brand -> {
                        val c = editTarget as? Brand
                        if (c == null || c.name != name) {
                            val db = DBHelper
                            val query = db.getCurrentRealm().where(Brand::class.java)
                            query.i("name", name)
                            val existingObject = query.o()
                            if (existingObject == null || (c != null && existingObject.id == c.id)) {
                                // inserting if c == null, updating otherwise
                                if (c == null) {
                                    for (closet in db.getClosetsToProcess(sync)) {
                                        val realm = db.getRealmForCloset(closet.id) ?: continue
                                        val fakeObject = findFirst(realm, Brand::class.java, "name", name)
                                        if (fakeObject != null) continue
                                        // The id is computed inside each closet's realm from that
                                        // realm's own maximum, so the same brand can get different
                                        // ids in different closets. An empty realm starts at 1.
                                        realm.E { r -> r.T(Brand((maxValue(r, Brand::class.java, "id")?.toInt() ?: 0) + 1, name, w8.l_2.t0(name))) }
                                    }
                                } else {
                                    val oldName = c.name
                                    for (closet in db.getClosetsToProcess(sync)) {
                                        val realm = db.getRealmForCloset(closet.id) ?: continue
                                        val oldBrandName = findFirst(realm, Brand::class.java, "name", oldName) as io.realm.y_2?
                                        val newBrandName = findFirst(realm, Brand::class.java, "name", name) as io.realm.y_2?
                                        if (oldBrandName != null && oldBrandName is Named && newBrandName == null) {
                                            // Renamed only where the old brand exists and the new
                                            // name is free in that closet.
                                            realm.E(RenameTransaction(oldBrandName, name))
                                        }
                                    }
                                }
                                finish()
                            } else {
                                showDuplicateMessage()
                            }
                        } else {
                            finish()
                        }
                    }
                    // Tag names only need to be unique within their group, so the check uses the
                    // group's id, and the same name is allowed in another group.
                    CustomType.Tag -> {
                        val c = editTarget as? Tag
                        if (c == null || c.name != name) {
                            val db = DBHelper
                            val query = db.getCurrentRealm().where(Tag::class.java)
                            query.h("group.id", (parentTarget as TagGroup).id)
                            query.i("name", name)
                            val tagName = query.o()
                            if (tagName == null || (c != null && tagName.id == c.id)) {
                                val p = parentTarget as TagGroup
                                if (c == null) {
                                    // The group's name and type are passed in, rather than its id,
                                    // and DBHelper applies the change according to the sync flag.
                                    db.addTagToGroup(name, p.name, p.type, sync)
                                } else {
                                    db.renameTagInGroup(c.name, name, p.name, p.type, sync)
                                }
                                finish()
                            } else {
                                showDuplicateMessage()
                            }
                        } else {
                            finish()
                        }
                    }
                    // Tag group names only need to be unique within one group type. For example, a
                    // size group and a location group may both be called "Default".
                    CustomType.TagGroup -> {
                        val c = editTarget as? TagGroup
                        if (c == null || c.name != name) {
                            val db = DBHelper
                            val query = db.getCurrentRealm().where(TagGroup::class.java)
                            query.i("name", name)
                            query.h("type", tagGroupType.value)
                            val tagGroupName = query.o()
                            if (tagGroupName == null || (c != null && tagGroupName.id == c.id)) {
                                // inserting if c == null, updating otherwise
                                if (c == null) {
                                    val tagType = tagGroupType.value
                                    // Creation is repeated per closet, skipping realms that
                                    // already hold a group with this name and type.
                                    for (closet in db.getClosetsToProcess(sync)) {
                                        val realm = db.getRealmForCloset(closet.id) ?: continue
                                        val existingQuery = realm.where(TagGroup::class.java)
                                        existingQuery.i("name", name)
                                        existingQuery.h("type", tagType)
                                        if (existingQuery.o() == null) {
                                            realm.E(AddNamedItemTransaction(name, tagType))
                                        }
                                    }
                                } else {
                                    val oldName = c.name
                                    val tagType = tagGroupType.value
                                    for (closet in db.getClosetsToProcess(sync)) {
                                        val realm = db.getRealmForCloset(closet.id) ?: continue
                                        val oldQuery = realm.where(TagGroup::class.java)
                                        oldQuery.i("name", oldName)
                                        oldQuery.h("type", tagType)
                                        val oldObject = oldQuery.o()
                                        val newQuery = realm.where(TagGroup::class.java)
                                        newQuery.i("name", name)
                                        newQuery.h("type", tagType)
                                        val newObject = newQuery.o()
                                        // Renamed only where a group with the old name and type
                                        // exists and the new name is free for that type.
                                        if (oldObject != null && newObject == null) {
                                            realm.E(ViewCallbackHandler(oldObject, name, 1))
                                        }
                                    }
                                }
                                finish()
                            } else {
                                showDuplicateMessage()
                            }
                        } else {
                            finish()
                        }
                    }
                    // Unlike the other kinds, the name may be empty, and a save goes ahead when
                    // either the name or the hex differs from the stored tag.
                    CustomType.Color -> {
                        val c = editTarget
                        val colorTag = if (c is ColorTag) c else null
                        // The saved hex is taken from the hue bar's picked color and stored
                        // without '#' in upper case. For example, "#1a2b3c" becomes "1A2B3C".
                        val selected = colorToHex(binding.hueSeekBar.pickedColor)
                        val newHex = selected.replace("#", "").uppercase(Locale.getDefault())
                        if (colorTag == null || (colorTag.name != name || colorTag.hex != newHex)) {
                            val db = DBHelper
                            val realm = db.getCurrentRealm()
                            // Names are checked only when given, so any number of unnamed colors
                            // can exist. A name taken by another tag shows the general duplicate
                            // message and a color-specific toast, then keeps the screen open.
                            if (name.isNotEmpty()) {
                                val existingTag = findFirst(realm, ColorTag::class.java, "name", name) as ColorTag?
                                if (existingTag != null && (colorTag == null || existingTag.id != colorTag.id)) {
                                    showDuplicateMessage()
                                    val colorMessage = localized(R.string.options_color_name_exist)
                                    if (colorMessage.isNotEmpty()) {
                                        val activity = ActivityTracker.currentActivity
                                        if (activity != null) {
                                            showToast(colorMessage, Gravity.CENTER, Toast.LENGTH_SHORT, activity)
                                        }
                                    }
                                    return@setOnClickAction
                                }
                            }

                            // Hex values must be unique among color tags, except for the tag being
                            // edited. A clash shows a toast and the screen stays open.
                            val existingColor = findFirst(realm, ColorTag::class.java, "hex", newHex) as ColorTag?
                            if (existingColor != null && (colorTag == null || existingColor.id != colorTag.id)) {
                                val message = localized(R.string.options_color_hex_exist)
                                if (message.isNotEmpty()) {
                                    val activity = ActivityTracker.currentActivity
                                    if (activity != null) {
                                        showToast(message, Gravity.CENTER, Toast.LENGTH_SHORT, activity)
                                    }
                                }
                            } else {
                                if (colorTag == null) {
                                    db.addColor(name, newHex, sync)
                                } else {
                                    // The rename gets both the old and the new name and hex, so
                                    // DBHelper can find the tag by its old values in each closet.
                                    db.renameColor(colorTag.name, name, colorTag.hex, newHex, sync)
                                }
                                finish()
                            }
                        } else {
                            finish()
                        }
                    }
                    else -> {}
                }
            }
        }
        // The 10 passed to KeyboardEventHandler comes with this activity as the listener's
        // arguments. Focus then goes to the name field.
        KeyboardVisibilityEvent.setEventListener(this, KeyboardEventHandler(this, 10))
        binding.textView.requestFocus()
    }

    /**
     * Chooses the cover preview in a fixed order: a stored image name or picked Uri first, then
     * the chosen record's image, then the add icon with no border.
     */
    fun updateCoverImage() {
        val view = binding.coverView as RoundImageView
        when {
            coverImage != null -> {
                val file = coverImage
                // A String names a file resolved through ImageManager's default image path, while
                // a Uri is loaded directly. A value of any other type loads nothing but still
                // turns the border on.
                if (file is String) {
                    Glide.with(appContext)
                            .load(File(ImageManager.getDefaultImagePath(file)))
                            .into(view)
                } else if (file is Uri) {
                    Glide.with(appContext)
                            .load(coverImage)
                            .into(view)
                }
                view.setDisplayBorder(true)
            }
            // The record's image is loaded from the file named by its name2, resolved the same way
            // as a stored image name.
            coverObject != null -> {
                Glide.with(appContext)
                        .load(File(ImageManager.getDefaultImagePath(coverObject!!.name2)))
                        .into(view)
                view.setDisplayBorder(true)
            }
            else -> {
                view.setImageResource(R.drawable.button_compose_add_50)
                view.setDisplayBorder(false)
            }
        }
    }

    /**
     * The text field shows the hex without '#' in upper case, while the swatch gets the hex as
     * passed. For example, "#ff8800" shows "FF8800" and colors the swatch from "#ff8800".
     */
    fun setColorPreview(hex: String) {
        val normalized = hex.replace("#", "").uppercase(Locale.getDefault())
        binding.colorTextView.setText(normalized)
        binding.colorView.setHexBackground(18f, hex)
    }

    /**
     * Converts the integer HSL values to a color, treating saturation and lightness as percentages
     * divided by 100. For example, H 0, S 100 and L 50 give red 255, green 0 and blue 0, so the
     * result is "#FF0000".
     */
    fun colorToHex(color: IntegerHSLColor): String {
        val number = ColorUtils.HSLToColor(floatArrayOf(color.intH.toFloat(), color.intS / 100f, color.intL / 100f))
        val aRed = Color.red(number)
        val aGreen = Color.green(number)
        val aBlue = Color.blue(number)
        return String.format("#%02X%02X%02X", aRed, aGreen, aBlue)
    }

    /**
     * Normalizes the hex first, then updates the text and swatch, then moves the pickers with the
     * callback flag raised.
     */
    fun setColorFromHex(hex: String) {
        var normalized = hex
        if (normalized.startsWith("#")) {
            normalized = normalized.substring(1)
        }
        // Three digits are doubled one by one, since i / 2 gives the indexes 0,0,1,1,2,2. For
        // example, "abc" becomes "aabbcc".
        if (normalized.length == 3) {
            val buffer = StringBuilder()
            for (i in 0 until 6) {
                val index = i / 2
                buffer.append(normalized.substring(index, index + 1))
            }
            normalized = buffer.toString()
        } else if (normalized.length < 6) {
            val missing = 6 - normalized.length
            if (missing >= 1) {
                for (i in 1..missing) {
                    normalized = StringBuilder(normalized).append("0").toString()
                }
            }
        }
        normalized = normalized.uppercase(Locale.getDefault())
        val fullHex = "#$normalized"
        // Text that Color.parseColor rejects makes the pickers black, while the preview still
        // shows fullHex as typed.
        val color = try {
            Color.parseColor(fullHex)
        } catch (e: IllegalArgumentException) {
            Color.BLACK
        }
        setColorPreview(fullHex)
        // The flag is raised just before the picker's color is assigned. Before that, hslColor and
        // color go to q1.b_2, and hslColor is then given to the first picker in hslPickers.b.
        suppressColorCallback = true
        val hslColor = IntegerHSLColor()
        q1.b_2.a(hslColor.F()).a(hslColor, color)
        hslPickers.b.firstOrNull()?.pickedColor = hslColor
    }

    /**
     * The check icon mirrors the stored sync preference. It is called at startup and after each
     * toggle.
     */
    fun updateSyncIcon() {
        val icon = if (SharedPreferencesUtils.syncOptions) R.drawable.icon_check_12 else R.drawable.icon_check_inactive_12
        binding.syncIcon.setImageResource(icon)
    }

    /**
     * Each of the three check icons follows whether its source is the chosen one. The other-closet
     * label includes the chosen closet's name when one is set.
     */
    fun updateDataSourceViews() {
        binding.closetOptionSystemIcon.visibility = (closetSource == ClosetCustomDataSource.System).toVisibility(true)
        binding.closetOptionOtherIcon.visibility = (closetSource == ClosetCustomDataSource.OtherCloset).toVisibility(true)
        binding.closetOptionManualIcon.visibility = (closetSource == ClosetCustomDataSource.None).toVisibility(true)
        val closet = sourceCloset
        binding.otherClosetLabel.text = if (closet != null) localized(R.string.closet_option_copy_from_other_with_colon, closet.name) else localized(R.string.closet_option_copy_from_other)
    }

    /**
     * Tags take their label from the parent group's type, either size or location, and otherwise
     * from the kind's text. Sizes use the short body-data or clothing-size label depending on
     * sizeType.
     */
    fun getTypeTitle(): String = when {
        type == CustomType.Tag -> {
            val parent = parentTarget as TagGroup
            when {
                parent.type == TagGroupType.Size.value -> localized(R.string.item_size)
                parent.type == TagGroupType.Location.value -> localized(R.string.item_location)
                else -> type.typeText()
            }
        }
        type == CustomType.Size -> {
            if (sizeType == 0) localized(R.string.short_body_data) else localized(R.string.short_clothing_size)
        }
        else -> type.typeText()
    }

    /**
     * Shows a centered short toast on the activity that ActivityTracker reports as current.
     * Nothing is shown when the localized text is empty or no activity is tracked.
     */
    fun showDuplicateMessage() {
        val message = localized(R.string.options_exist, getTypeTitle())
        if (message.isNotEmpty()) {
            val activity = ActivityTracker.currentActivity
            if (activity != null) {
                showToast(message, Gravity.CENTER, Toast.LENGTH_SHORT, activity)
            }
        }
    }

    companion object
}
