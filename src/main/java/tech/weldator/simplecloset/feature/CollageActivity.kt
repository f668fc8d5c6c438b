/*
 * Runs the collage editor: a bottom tool list, and a sticker canvas that is created only after its
 * container has been laid out, sized by computeFitRect to the background's aspect ratio. Input
 * comes through GlobalCache.fontStore (result callback, saved collage, items to add), which
 * onCreate reads once. Saved elements are restored only after the canvas itself has a size,
 * because they are stored as fractions of it. On done, an optional same-items outfit check runs,
 * then completeSaveAction packs element records, a thumbnail and the background into a
 * CollageLoader for the callback; onActivityResult feeds pictures, crops and cut-outs back into
 * the canvas.
 */
package tech.weldator.simplecloset.feature

import listadapter.MultiTypeAdapter as LayoutAdapter
import listadapter.ItemBinder as LayoutBinder
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.callbacks.CallbackHandler
import app.callbacks.CollageStickerListener
import app.callbacks.ComposeOutfitIntentExtra
import app.collage.CollageCanvasBackground
import app.collage.CollageElement
import app.collage.CollageImageElement
import app.collage.CollageItemElement
import app.collage.CollageLoader
import app.collage.CollageTextElement
import app.collage.CollageTextElement2
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.xiaopo.flying.sticker.Sticker
import com.xiaopo.flying.sticker.StickerView
import app.databinding.EmptyCellBinding
import app.databinding.ToolbarActionsBinding
import app.model2.Item2
import app.model2.Outfit2
import app.model2.Photo
import app.closet.support.GlobalCache
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.enums.PictureRequestCode
import tech.weldator.simplecloset.extensions.applyRectToLayout
import tech.weldator.simplecloset.extensions.getRectInWindow
import tech.weldator.simplecloset.extensions.getWindowBounds
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.models.collage.OutfitItemConfigType
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.ImageManager
import tech.weldator.simplecloset.utils.saveImage
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import tech.weldator.simplecloset.utils.attrColor
import tech.weldator.simplecloset.utils.formattedString
import tech.weldator.simplecloset.utils.isDarkMode
import tech.weldator.simplecloset.utils.item
import tech.weldator.simplecloset.widget.CanvasBgSettingPopup
import tech.weldator.simplecloset.widget.CanvasTextSettingPopup
import tech.weldator.simplecloset.widget.ConfirmPopup
import helpers.dp
import java.util.Date

class CollageActivity : BaseActivity() {
    companion object Launcher {
        /** The companion, under the name Java callers and the Router use. */
        @JvmField
        val LAUNCHER: Launcher = this

        /**
         * Starts the screen without extras; onCreate reads nothing from the intent, so any
         * callback or collage to edit has to be placed in GlobalCache.fontStore beforehand.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, CollageActivity::class.java))
        }

        /** The tool's title in the bottom bar. */
        fun CollageToolItemType.text(): String = when (this) {
            CollageToolItemType.Background -> R.string.collage_tool_background
            CollageToolItemType.Item -> R.string.content_item
            CollageToolItemType.Picture -> R.string.picture
            CollageToolItemType.Text -> R.string.collage_text_element_placeholder
            CollageToolItemType.Resource -> R.string.collage_tool_resource
        }.formattedString

        /** The tool's icon in the bottom bar. */
        fun CollageToolItemType.imageRes(): Int = when (this) {
            CollageToolItemType.Background -> R.drawable.icon_palette
            CollageToolItemType.Item -> R.drawable.icon_item
            CollageToolItemType.Picture -> R.drawable.icon_crop
            CollageToolItemType.Text -> R.drawable.icon_text
            CollageToolItemType.Resource -> R.drawable.icon_save_as_background
        }

        /**
         * Wraps each item in its own CollageItemElement and adds them in list order, so the last
         * item becomes current; a repeated item becomes a separate sticker.
         */
        fun addCollageItems(activity: CollageActivity, items: List<Item2>) {
            val elements = mutableListOf<CollageElement>()
            items.forEach { elements.add(CollageItemElement(it)) }
            activity.stickerView.c(elements)
        }

        /**
         * Moves a sticker view back into the canvas container at the same place on screen. The
         * view must already have a parent view group, which the cast requires; it is detached
         * first because Android's addView refuses a view that still has a parent.
         */
        fun attachSticker(activity: CollageActivity, sticker: StickerView, rect: Rect) {
            val relativeRect = Rect()
            val location = IntArray(2)

            activity.binding.descLabel.getLocationInWindow(location)

            // The rect arrives in window coordinates; subtracting the container's window position
            // makes it relative to the container, e.g. a left of 100 with the container at x 20
            // becomes 80.
            relativeRect.left = rect.left - location[0]
            relativeRect.top = rect.top - location[1]
            relativeRect.right = rect.right - location[0]
            relativeRect.bottom = rect.bottom - location[1]

            (sticker.parent as ViewGroup).removeView(sticker)

            (activity.binding.descLabel as FrameLayout).addView(sticker)
            sticker.applyRectToLayout(relativeRect)

            // A new CollageStickerListener for this activity is assigned, as onCreate does for the
            // canvas it creates.
            sticker.A = CollageStickerListener(activity)
        }
    }

    lateinit var binding: EmptyCellBinding
    private lateinit var adapter: LayoutAdapter
    lateinit var stickerView: StickerView

    /**
     * Receives the finished collage; taken from GlobalCache.fontStore and called by
     * completeSaveAction after the screen finishes.
     */
    internal var resultCallback: ((CollageLoader) -> Unit)? = null
    /**
     * A saved collage to rebuild; used by the canvas's first layout and then cleared.
     */
    private var pendingState: CollageLoader? = null
    /**
     * Items to add after any restored stickers; likewise cleared once added.
     */
    private var pendingItems: List<Item2>? = null
    /**
     * True only when no saved collage was passed in, so editing an existing collage skips the
     * same-items outfit check on save.
     */
    internal var checkDuplicate = true

    /**
     * The GlobalCache.accountStore value replaced while ComposeOutfitActivity shows matching
     * outfits; onResume puts it back when restoreRequired is set.
     */
    private var savedRequest: ComposeOutfitIntentExtra? = null
    private var restoreRequired = false

    /**
     * onActivityResult applies a picked background image only while this holds a popup.
     */
    var bgSettingPopup: CanvasBgSettingPopup? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Get view
        binding = this.layoutInflater.let {
            // Inflated without a parent; setContentView attaches the root later. Each required
            // child is looked up by id, and a missing one fails at once with a
            // NullPointerException naming the resource.
            val view = it.inflate(R.layout.activity_collage, null, false)
            var id: Int

            id = R.id.container
            val container =
                ViewBindings.findChildViewById<FrameLayout>(view, id)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            id = R.id.recyclerView
            val recyclerView =
                ViewBindings.findChildViewById<RecyclerView>(view, id)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            id = R.id.toolbarLayout
            val toolbarLayout =
                ViewBindings.findChildViewById<View>(view, id)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            val toolbarBinding = ToolbarActionsBinding.bind(toolbarLayout)

            // The inflated root must be a LinearLayout for this cast to succeed.
            return@let EmptyCellBinding(
                view as LinearLayout, container, recyclerView, toolbarBinding, 0
            )
        }

        this.setContentView(binding.root)

        this.applySystemBarStyle()

        // Set up complete button
        ((binding.titleLabel as ToolbarActionsBinding).saveButton as TextView).text = R.string.done.formattedString

        (binding.titleLabel as ToolbarActionsBinding).saveButton.setOnClickAction {
            // Outfits are matched by itemIdsString: the canvas's item ids, deduplicated, sorted
            // and comma-joined, so ids 5, 3, 5 give "3,5" whatever the sticker order. A canvas
            // with no items gives an empty string and skips the query.
            if (checkDuplicate) {
                val ids = stickerView.itemIds
                val idsString = ids.distinct().sorted().joinToString(",")
                if (idsString.isNotEmpty()) {
                    val outfits = DBHelper.getCurrentRealm()
                        .where(Outfit2::class.java)
                        .equalTo("itemIdsString", idsString)
                        .findAll()
                    if (outfits.isNotEmpty()) {
                        // If any outfit already has exactly these items, the user can save anyway
                        // through completeSaveAction or open the matching outfits; in both cases
                        // this click does not save by itself.
                        ConfirmPopup.show(
                            this,
                            R.string.same_items_outfit_exists.formattedString,
                            "",
                            "",
                            R.string.continue_create.formattedString,
                            R.color.primary,
                            this@CollageActivity::completeSaveAction,
                            R.string.check_outfit.formattedString,
                            {
                                // The current accountStore is kept before it is overwritten with
                                // the request for ComposeOutfitActivity, and restoreRequired makes
                                // onResume put it back when the user returns.
                                savedRequest = GlobalCache.accountStore
                                restoreRequired = true
                                val list = ArrayList(outfits)
                                val extra = ComposeOutfitIntentExtra(ComposeOutfitMode.Single)
                                extra.outfits = list
                                extra.index = 0
                                GlobalCache.accountStore = extra
                                ComposeOutfitActivity.start(this)
                            }
                        )
                        return@setOnClickAction
                    }
                }
            }
            // Reached when the check is off, the canvas has no items, or no outfit matches.
            completeSaveAction()
        }

        // Set up toolbar
        ((binding.titleLabel as ToolbarActionsBinding).toolbarView as Toolbar).title = R.string.collage.formattedString
        setupToolbar((binding.titleLabel as ToolbarActionsBinding).toolbarView as Toolbar)
        ((binding.titleLabel as ToolbarActionsBinding).toolbarView as Toolbar).setNavigationOnClickListener(
            ClickActionListener(this, 2)
        )

        // Load intent data
        GlobalCache.fontStore?.let {
            resultCallback = it.callback
            pendingState = it.collageInfo
            pendingItems = it.preItems
            checkDuplicate = pendingState == null
        }
        // Cleared whether or not it held a request, so a later launch never picks up the same
        // callback or collage again.
        GlobalCache.fontStore = null

        // Configure list view
        val layoutManager = FlexboxLayoutManager(this)
        layoutManager.justifyContent = JustifyContent.SPACE_EVENLY
        layoutManager.alignItems = AlignItems.CENTER
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.flexWrap = FlexWrap.WRAP
        (binding.container as RecyclerView).layoutManager = layoutManager

        // Set up list view
        adapter = LayoutAdapter()
        val h = CallbackHandler(this, 1)
        adapter.register(
            R.layout.bottom_collage_item_view,
            LayoutBinder { data, injector -> h.bind(data, injector) }
        )
        adapter.attachTo(binding.container as RecyclerView)

        // Configure list data
        val items = arrayListOf(
            CollageToolItemType.Background,
            CollageToolItemType.Item,
            CollageToolItemType.Picture,
            CollageToolItemType.Text,
            CollageToolItemType.Resource,
        )
        // The five tools in bottom-bar order; text() and imageRes() supply each one's label and
        // icon.
        adapter.updateData(items)

        // Configure sticker view
        binding.descLabel.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            // The listener removes itself first because a global layout callback fires on every
            // layout pass, and each call would otherwise add another canvas. The canvas is built
            // here because computeFitRect needs the container's measured width and height.
            override fun onGlobalLayout() {
                binding.descLabel.viewTreeObserver.removeOnGlobalLayoutListener(this)

                stickerView = StickerView(this@CollageActivity).apply {
                    setBackgroundColor(R.color.white.attrColor)
                    // The saved background, or a default one, is set before the fit rect is
                    // computed, because computeFitRect reads its aspect ratio.
                    F = pendingState?.background ?: CollageCanvasBackground()
                    A = CollageStickerListener(this@CollageActivity)
                }

                (binding.descLabel as FrameLayout).addView(stickerView)

                // The restore waits for the canvas's own layout, which follows the fit rect
                // applied at the end of this callback. Every stored ratio is multiplied by the
                // canvas width or height, and both are zero before that layout.
                stickerView.viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        stickerView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                        // Recover sticker
                        pendingState?.let { info ->
                            info.elements.forEach { data ->
                                var element = CollageElement()

                                // Each record is rebuilt according to its type value; a record of
                                // any other type stays a plain CollageElement.
                                if (data.type == OutfitItemConfigType.Item.value) {
                                    element = CollageItemElement(data.item)
                                } else if (data.type == OutfitItemConfigType.ImageResource.value) {
                                    // An image record must carry an imageResourceName, or !!
                                    // throws; the name is resolved to a stored image with
                                    // DBHelper.findImageByName.
                                    val code = data.imageResourceName!!
                                    val elem = CollageImageElement()
                                    element = elem
                                    if ((code as Any) is Photo) {
                                        elem.source = code as Photo
                                    } else {
                                        val resource =
                                            DBHelper.findImageByName(code)
                                        elem.source = resource
                                    }
                                } else if (data.type == OutfitItemConfigType.Text.value) {
                                    val width = stickerView.width
                                    val height = stickerView.height
                                    val textConfig = CollageTextElement2()
                                    data.text?.let { textConfig.text = it }
                                    data.fontFileName?.let { textConfig.fontFileName = it }
                                    data.textColor?.let { textConfig.textColor = it }
                                    textConfig.hasBackground = data.hasBackground
                                    textConfig.hasStroke = data.hasStroke
                                    textConfig.alignment = data.alignment

                                    // Derive text metrics from the canvas width
                                    val density = Resources.getSystem().displayMetrics.density
                                    // Text metrics scale with the canvas. For a canvas 1000 px
                                    // wide at density 2, maxWidth is 2000, contentWidth 1800,
                                    // padding 2000 × 0.1 / 4 = 50, fontSize 1800 / 11 ≈ 163.6 and
                                    // lineSpacing ≈ 32.7.
                                    textConfig.maxWidth = density * width.toFloat()
                                    textConfig.contentWidth = textConfig.maxWidth * 0.9f
                                    textConfig.padding = textConfig.maxWidth * 0.1f / 4.0f
                                    textConfig.fontSize = textConfig.contentWidth / 11.0f
                                    textConfig.lineSpacing = textConfig.fontSize * 0.2f
                                    textConfig.lineNumber = data.lineNumber
                                    // The text image size is rebuilt from its stored fractions of
                                    // the canvas, e.g. ratios 0.4 and 0.1 on a 1000 × 1500 canvas
                                    // give 400 × 150.
                                    textConfig.imageSize = Size(
                                        (data.textWidthRatio * width.toFloat()).toInt(),
                                        (data.textHeightRatio * height).toInt()
                                    )
                                    element = CollageTextElement(textConfig)
                                }

                                element.mirrored = data.mirrored

                                if (element is CollageImageElement) {
                                    // Border and shadow are copied only when present, so a zero
                                    // ratio or depth leaves the element's own defaults in place.
                                    if (data.borderRatio > 0f) {
                                        element.borderColor = data.borderColor
                                        element.ratio = data.borderRatio
                                    }

                                    if (data.shadowDepth > 0) {
                                        element.shadowColor = data.shadowColor
                                        element.depth = data.shadowDepth
                                    }
                                }

                                // Position
                                val drawable = element.toSticker()
                                drawable.i = data

                                val position = Sticker.a_3()
                                // Stored fractions become pixels again. With widthRatio 0.5 and
                                // centerXRatio 0.5 on a 1000 px wide canvas, the width is 500 and
                                // the x value is 500 − 250 = 250. With heightRatio 0.2 and
                                // centerYRatio 0.5 on a 1500 px tall canvas, the y value is 750 −
                                // 150 = 600.
                                val width = stickerView.width * data.widthRatio
                                position.a = width / drawable.l()
                                position.b = stickerView.width * data.centerXRatio - width / 2
                                position.c =
                                    stickerView.height * data.centerYRatio - stickerView.height * data.heightRatio / 2
                                position.d = data.rotation

                                stickerView.a(drawable, position)
                            }

                            stickerView.h()

                            // Apply background
                            info.background?.let { bg ->
                                val newBg = CollageCanvasBackground(
                                    bg.pattern,
                                    bg.image,
                                    bg.imageResource,
                                    bg.color,
                                    bg.ratioWidth,
                                    bg.ratioHeight,
                                    bg.gradient,
                                )
                                // The stored background's fields are copied into a new
                                // CollageCanvasBackground, which is then applied.
                                stickerView.r(newBg)
                            }
                        }
                        // The saved collage is cleared so it is never applied twice. Any passed-in
                        // items are then added above the restored stickers, so the last of them
                        // becomes current, and their list is cleared as well.
                        pendingState = null

                        // Add pending items
                        pendingItems?.let { addCollageItems(this@CollageActivity, it) }
                        pendingItems = null
                    }
                })

                // Set proper layout position
                stickerView.applyRectToLayout(computeFitRect())
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Puts back the account store that was replaced before ComposeOutfitActivity opened;
        // clearing the flag keeps later resumes from doing it again.
        if (restoreRequired) {
            GlobalCache.accountStore = savedRequest
            savedRequest = null
            restoreRequired = false
        }
    }

    /**
     * Reading itemConfigs can also save pictures that so far exist only as a uri. The element
     * records are taken before the canvas is drawn into the thumbnail.
     */
    internal fun completeSaveAction() {
        val elements = stickerView.itemConfigs

        stickerView.h()

        val loader = CollageLoader()
        loader.elements = ArrayList(elements)

        // Bake
        stickerView.apply {
            z = null
            // The thumbnail has the canvas's exact pixel size. Bitmap.createBitmap throws if
            // either dimension is zero, and stickerView itself is uninitialised until the
            // container's first layout.
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            draw(canvas)
            loader.thumbnail = bitmap
        }

        // Save background
        loader.background = stickerView.F

        // The screen finishes before the callback runs, so the callback receives the loader while
        // this activity is already closing.
        this.finish()
        resultCallback?.invoke(loader)
    }

    /**
     * Fits the background's aspect ratio into the container, less 10 dp above and below, and
     * centres the result. The ideal width is always the container width, so widthRatio is always
     * 1, and the full width is used whenever the ideal height fits. With a 1080 × 1500 container
     * and 30 px padding (1440 px usable): a 1:1 ratio gives a 1080 × 1080 rect at y 210; a 9:16
     * ratio needs 1920 px of height, so the rect is 810 × 1440 at x 135, y 30.
     */
    internal fun computeFitRect(): Rect {
        val padding = 10.dp
        val stickerViewSize = binding.descLabel.width

        // Get ideal size
        val ratioTarget = stickerView.F.run {
            ratioWidth.toFloat() / ratioHeight.toFloat()
        }
        val idealWidth = stickerViewSize.toFloat()
        val idealHeight = idealWidth / ratioTarget

        // Adjust size
        val stickerWidth = binding.descLabel.width
        val stickerHeight = binding.descLabel.height - padding * 2
        val rectWidth: Float
        val rectHeight: Float

        val widthRatio = idealWidth / stickerWidth.toFloat()
        val heightRatio = idealHeight / stickerHeight.toFloat()
        if (widthRatio > heightRatio) {
            rectWidth = stickerWidth.toFloat()
            rectHeight = stickerWidth.toFloat() / idealWidth * idealHeight
        } else {
            rectHeight = stickerHeight.toFloat()
            rectWidth = stickerHeight.toFloat() / idealHeight * idealWidth
        }

        // Position rect
        val offsetX = (stickerWidth - rectWidth) * 0.5
        val offsetY = (stickerHeight - rectHeight) * 0.5 + padding
        return Rect(
            offsetX.toInt(),
            offsetY.toInt(),
            (offsetX + rectWidth).toInt(),
            (offsetY + rectHeight).toInt()
        )
    }

    /**
     * Opens the text settings popup for the current sticker. textElement casts that sticker's
     * element, so this only works when a text sticker is current. The two lambdas let the popup
     * get the canvas fit rect in window coordinates and return the sticker view to the canvas
     * through attachSticker.
     */
    fun goTextEditing() {
        val activity = this
        val windowBounds = stickerView.getWindowBounds()
        val view = CanvasTextSettingPopup(
            activity,
            stickerView,
            windowBounds,
            { activity.binding.descLabel.getRectInWindow(activity.computeFitRect()) },
            { sticker, bounds -> attachSticker(activity, sticker, bounds!!) }
        )

        val content = stickerView.textElement.text.text

        var dismissible = true
        // dismissible is false only when a non-zero text input mode is set and the text already
        // has non-blank content.
        if (SharedPreferencesUtils.textInputMode != 0 && !content.isBlank()) {
            dismissible = false
        }

        val builder = XPopup.Builder(activity)
        builder.a.x = true
        builder.a.g = dismissible
        builder.a.t = dismissible
        builder.e(true)
        builder.d(!isDarkMode())
        builder.a.c = false
        builder.a.l = R.color.appFront.attrColor
        builder.a.i = false
        builder.a.a = false
        builder.a.e = PopupAnimation.NoAnimation
        builder.a(view)
        view.y()
    }

    /**
     * Only RESULT_OK results are handled; each request code adds content to the canvas or replaces
     * part of it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PictureRequestCode.CollageBg.value) {
                val selection =
                    data!!.getParcelableArrayListExtra<Uri>("extra_result_selection") as ArrayList<Uri>
                // Only the first picked image is used for the background; an empty selection makes
                // first() throw.
                val uri = selection.first()
                val image = ImageManager.loadBitmapFromUri(uri, 0, 0)
                // Applied only while the background popup is open. imageResource is cleared after
                // the new image is set, and the popup's colour and pattern lists are refreshed
                // afterwards.
                bgSettingPopup?.apply {
                    stickerView.F.updateImage(image)
                    stickerView.F.apply {
                        imageResource = null
                        stickerView.r(this)
                    }
                    refreshColors()
                    refreshPatterns()
                }
            } else if (requestCode == PictureRequestCode.CollagePicture.value) {
                val elements = mutableListOf<CollageElement>()
                val selection =
                    data!!.getParcelableArrayListExtra<Uri>("extra_result_selection") as ArrayList<Uri>
                // Each picked uri becomes its own image sticker; they are added together, so the
                // last one becomes current.
                for (uri in selection) {
                    val element = CollageImageElement().apply {
                        this.uri = uri
                    }
                    elements.add(element)
                }

                stickerView.c(elements)
            } else if (requestCode == PictureRequestCode.Cutout.value) {
                val uri = data?.getParcelableExtra<Uri>("CUTOUT_EXTRA_RESULT")
                // Without a current sticker the result is dropped. Clearing source makes the
                // element use the new uri, because itemConfigs prefers source over uri.
                val sticker = stickerView.currentSticker ?: return
                val element = (sticker.a as CollageImageElement).apply {
                    this.uri = uri
                    this.source = null
                }
                val newSticker = element.toSticker()
                // Compares the old and new drawables' l() values, e.g. 800 and 400 give 2.
                val toRatio = sticker.l().toFloat() / newSticker.l()

                stickerView.o(newSticker, toRatio)
            } else if (requestCode == PictureRequestCode.Crop.value) {
                // The cropped image's uri comes from the crop library's output extra; data must be
                // non-null here.
                val uri = data!!.getParcelableExtra<Uri>("com.yalantis.ucrop.OutputUri")
                val sticker = stickerView.currentSticker ?: return
                val element = (sticker.a as CollageImageElement).apply {
                    this.uri = uri
                    this.source = null
                }
                stickerView.n(element.toSticker())
            }
        }
    }
}

// The sticker canvas's members that the collage elements type (the StickerView stand-in keeps the
// library's own and the canvas background); sticker.a is the collage element a sticker shows.

/** Adds each element as a sticker, centred, at most half the canvas wide; the last one is current. */
fun StickerView.c(elements: List<CollageElement>) {
    for (element in elements) {
        val sticker = element.toSticker()
        val position = Sticker.a_3()
        // A canvas 1000 wide and l() of 800 give a = 0.625, then b = (1000 − 500) / 2 = 250. When
        // l() or the canvas width is 0, a stays 1 instead of dividing by zero.
        position.a = if (sticker.l() > 0 && width > 0) minOf(1f, width / 2f / sticker.l()) else 1f
        position.b = (width - sticker.l() * position.a) / 2f
        position.c = (height - sticker.h() * position.a) / 2f
        a(sticker, position)
    }
}

/** The ids of the items on the canvas, bottom sticker first. */
val StickerView.itemIds: List<Int>
    get() = e.mapNotNull { (it.a as? CollageItemElement)?.item?.id }

/**
 * One canvas record per sticker, bottom first, as the outfit stores them: the element's kind and
 * content, and its place as fractions of the canvas (width, height, centre) with its rotation;
 * onCreate restores stickers from these.
 */
val StickerView.itemConfigs: List<app.model2.CollageElement>
    get() {
        val canvasWidth = width.toFloat()
        val canvasHeight = height.toFloat()
        return e.map { sticker ->
            val element = sticker.a as CollageElement
            val config = app.model2.CollageElement()
            val values = FloatArray(9)
            sticker.h.getValues(values)
            // For a matrix that only scales and rotates, MSCALE_X is s·cos θ and MSKEW_Y is s·sin
            // θ. Their hypotenuse is therefore the scale s, and their atan2 is θ; e.g. scale 2 at
            // 90° stores 0 and 2, giving scale 2 and rotation 90.
            val scale = Math.hypot(values[Matrix.MSCALE_X].toDouble(), values[Matrix.MSKEW_Y].toDouble()).toFloat()
            val center = floatArrayOf(sticker.l() / 2f, sticker.h() / 2f)
            sticker.h.mapPoints(center)
            // Sizes are l() or h() times the scale over the canvas size, e.g. l() of 800 at scale
            // 0.625 on a 1000 px wide canvas stores 0.5.
            config.widthRatio = sticker.l() * scale / canvasWidth
            config.heightRatio = sticker.h() * scale / canvasHeight
            // The centre is kept as a fraction, e.g. x 250 on a 1000 px wide canvas stores 0.25,
            // so onCreate can place it on a canvas of another size.
            config.centerXRatio = center[0] / canvasWidth
            config.centerYRatio = center[1] / canvasHeight
            config.rotation = Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y].toDouble(), values[Matrix.MSCALE_X].toDouble())).toFloat()
            config.mirrored = element.mirrored
            when (element) {
                is CollageItemElement -> {
                    config.type = OutfitItemConfigType.Item.value
                    config.collage = element.item
                }
                is CollageTextElement -> {
                    val text = element.text
                    config.type = OutfitItemConfigType.Text.value
                    config.text = text.text
                    config.fontFileName = text.fontFileName
                    config.textColor = text.textColor
                    config.hasBackground = text.hasBackground
                    config.hasStroke = text.hasStroke
                    config.alignment = text.alignment
                    config.lineNumber = text.lineNumber
                    text.imageSize?.let {
                        // The text image size is stored as fractions only when imageSize is set;
                        // otherwise the record keeps its default ratios.
                        config.textWidthRatio = it.width / canvasWidth
                        config.textHeightRatio = it.height / canvasHeight
                    }
                }
                is CollageImageElement -> {
                    config.type = OutfitItemConfigType.ImageResource.value
                    // A picture from the gallery, a crop or a cut-out is kept as an image resource, as
                    // the background image is: the canvas restores pictures by their resource name.
                    val source = element.source ?: element.uri?.let { uri ->
                        Photo("", Date()).also { photo ->
                            ImageManager.saveImage(photo, uri)
                            // The new Photo is saved from the uri and copied into the default
                            // realm. The element's source stays null, so every read of itemConfigs
                            // takes this branch again for it.
                            DBHelper.getDefaultRealm().executeTransaction { it.copyToRealm(photo) }
                        }
                    }
                    config.imageResourceName = source?.imageName
                    config.borderRatio = element.ratio
                    config.borderColor = element.borderColor
                    config.shadowDepth = element.depth
                    config.shadowColor = element.shadowColor
                }
            }
            config
        }
    }

/** The current sticker's text element. */
val StickerView.textElement: CollageTextElement
    get() = z.a as CollageTextElement

/** The current text sticker's colour, null when the current sticker is no text. */
val StickerView.textColor: String?
    get() = (z?.a as? CollageTextElement)?.text?.textColor

/** The current text sticker's font file, "" for the default font or when it is no text. */
val StickerView.textFontName: String
    get() = (z?.a as? CollageTextElement)?.text?.fontFileName ?: ""
