/*
 * Edits a text sticker on the collage canvas from a sliding popup: an EditText for the words,
 * buttons that cycle alignment and toggle stroke and background, and two flexbox grids of colour
 * swatches and fonts. onCreate looks up every view and fills the lateinit fields that the update
 * methods read. Each style change is written to the selected CollageTextElement, whose new
 * drawable is passed to stickerView.n. The choice is then saved in SharedPreferencesUtils as the
 * default, and the matching icon or list is refreshed. Between onCreate and onDestroy the popup
 * listens on EventBus so font status changes rebuild the font list, and keyboard height changes
 * resize the sliding panel.
 */
package tech.weldator.simplecloset.widget

import listadapter.MultiTypeAdapter as ItemListAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.collage.CollageTextElement
import com.google.android.flexbox.FlexboxLayoutManager
import com.lxj.xpopup.util.KeyboardUtils
import com.xiaopo.flying.sticker.StickerView
import appstate.ActivityHolder
import appstate.MessageEvent
import keyboard.KeyboardVisibility
import kotlin.math.max
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.MessageType
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.feature.textColor
import tech.weldator.simplecloset.feature.textElement
import tech.weldator.simplecloset.feature.textFontName
import tech.weldator.simplecloset.models.net.Font
import tech.weldator.simplecloset.utils.FontManager
import tech.weldator.simplecloset.utils.SharedPreferencesUtils
import app.ui.BgColorModel
import app.ui.CellForwarder
import app.ui.SpanForwarder
import app.ui.StickerTextWatcher
import app.options.OptionItemBinder
import sticker.drawable.DispatchingCallback

/**
 * Every constructor argument goes straight to CanvasSettingPopup; the views themselves are looked
 * up later, in onCreate.
 */
@SuppressLint("ViewConstructor")
class CanvasTextSettingPopup(
    context: Context,
    stickerView: StickerView,
    stickerRect: Rect,
    getStickerRect: () -> Rect,
    onStickerViewChanged: (StickerView, Rect?) -> Unit,
) : CanvasSettingPopup(
    context,
    stickerView,
    stickerRect,
    getStickerRect,
    onStickerViewChanged,
) {
    /**
     * Assigned in onCreate; like the other lateinit views here, reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var textView: EditText
    private lateinit var keyboardButton: ImageView
    private lateinit var palateButton: ImageView
    private lateinit var alignButton: ImageView
    private lateinit var strokeButton: ImageView
    private lateinit var colorButton: ImageView

    private lateinit var colorRecyclerView: RecyclerView
    private lateinit var colorAdapter: ItemListAdapter
    /**
     * Hex strings without a leading hash; a swatch counts as selected only on exact string
     * equality with stickerView.textColor, so case and format must agree.
     */
    private lateinit var colors: List<String>

    /**
     * font is typed Any so the font list can hold the leading default entry, which carries a
     * String, next to Font objects; selected is computed in updateFontList from the current font
     * name.
     */
    data class TextFontModel(val font: Any, val selected: Boolean)

    private lateinit var fontRecyclerView: RecyclerView
    private lateinit var fontAdapter: ItemListAdapter
    /**
     * Replaced from FontManager.fonts on every updateFontList call, so it follows font status
     * events.
     */
    private lateinit var fonts: List<Font>

    override fun getImplLayoutId(): Int {
        return R.layout.canvas_text_setting_popup
    }

    /**
     * Delivered on the main thread because it touches the RecyclerView adapter; every other
     * message type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.type) {
            MessageType.FontStatusChanged -> updateFontList()
            else -> Unit
        }
    }

    override fun onCreate() {
        super.onCreate()

        // Paired with the unregister in onDestroy; without that, the bus would keep a reference to
        // this popup after it closes.
        EventBus.getDefault().register(this)

        stickerView.H = true

        findViewById<View>(R.id.closeButton).setOnClickAction {
            dismissWithAnimation()
        }

        // Starts from the sticker's current text, with the cursor placed at its end.
        textView = findViewById<EditText>(R.id.textView).apply {
            setText(stickerView.textElement.text.text)
            setSelection(text.length)
        }
        // When the keyboard appears and the last chosen panel was the palette (state 1), the
        // palette button is clicked in code so its handler runs again; when the keyboard hides,
        // only the icons are refreshed.
        KeyboardVisibility.setListener(ActivityHolder.activity!!) {
            if (it) {
                if (SharedPreferencesUtils.textKeyboardState == 1) {
                    palateButton.callOnClick()
                }
            } else {
                updateKeyboardButton()
            }
        }
        // The icons follow the editor's focus, not the keyboard, so every focus change refreshes
        // them.
        textView.setOnFocusChangeListener { _, _ ->
            updateKeyboardButton()
        }
        textView.addTextChangedListener(StickerTextWatcher(this))

        // The last chosen input panel is remembered: 0 = keyboard, 1 = palette
        keyboardButton = findViewById<ImageView>(R.id.keyboardButton).apply {
            setOnClickAction {
                KeyboardUtils.c(textView)
                SharedPreferencesUtils.textKeyboardState = 0
            }
        }
        palateButton = findViewById<ImageView>(R.id.palateButton).apply {
            setOnClickAction {
                KeyboardUtils.b(textView)
                SharedPreferencesUtils.textKeyboardState = 1
            }
        }
        alignButton = findViewById<ImageView>(R.id.alignButton).apply {
            setOnClickAction {
                // Cycles 0 to 1, 1 to 2 and 2 back to 0 through the modulo, matching the three
                // icons in updateAlignButton. The next value is read from stickerView.textElement,
                // while the write goes to the element reached through stickerView.z.a.
                val alignment = (stickerView.textElement.text.alignment + 1) % 3
                // Apply the change to the selected text element and redraw it
                val element = stickerView.z.a
                if (element is CollageTextElement) {
                    val properties = element.text
                    if (alignment != properties.alignment) {
                        properties.alignment = alignment
                    }
                    stickerView.n(element.createDrawable())
                }
                // The preference is written whether or not the element check above passed.
                SharedPreferencesUtils.textAlign = alignment
                updateAlignButton()
            }
        }
        strokeButton = findViewById<ImageView>(R.id.strokeButton).apply {
            setOnClickAction {
                // Same pattern as alignment: the flipped value comes from the current text, is
                // applied only to a CollageTextElement, then saved and shown on the icon.
                val hasStroke = !stickerView.textElement.text.hasStroke
                val element = stickerView.z.a
                if (element is CollageTextElement) {
                    val properties = element.text
                    if (hasStroke != properties.hasStroke) {
                        properties.hasStroke = hasStroke
                    }
                    stickerView.n(element.createDrawable())
                }
                SharedPreferencesUtils.textStroke = hasStroke
                updateStrokeButton()
            }
        }
        colorButton = findViewById<ImageView>(R.id.colorButton).apply {
            setOnClickAction {
                // The background flag is saved under textColorReverse, and updateColorButton shows
                // the reversed-colour icon while it is set.
                val hasBackground = !stickerView.textElement.text.hasBackground
                val element = stickerView.z.a
                if (element is CollageTextElement) {
                    val properties = element.text
                    if (hasBackground != properties.hasBackground) {
                        properties.hasBackground = hasBackground
                    }
                    stickerView.n(element.createDrawable())
                }
                SharedPreferencesUtils.textColorReverse = hasBackground
                updateColorButton()
            }
        }

        // Sets the starting icon states from the current text before any click.
        updateKeyboardButton()
        updateAlignButton()
        updateStrokeButton()

        // Both grids use the same Flexbox settings; only the cell layout and the binder differ.
        colorRecyclerView = findViewById<RecyclerView>(R.id.colorRecyclerView).apply {
            layoutManager = FlexboxLayoutManager(this@CanvasTextSettingPopup.context).apply {
                setJustifyContent(0)
                setAlignItems(2)
                setFlexDirection(2)
            }
        }
        colorAdapter = ItemListAdapter()
            .apply {
                register(R.layout.bg_color_item_view, CellForwarder(OptionItemBinder(this@CanvasTextSettingPopup, 8)))
                embedTo(colorRecyclerView)
            }
        fontRecyclerView = findViewById<RecyclerView>(R.id.fontRecyclerView).apply {
            layoutManager = FlexboxLayoutManager(this@CanvasTextSettingPopup.context).apply {
                setJustifyContent(0)
                setAlignItems(2)
                setFlexDirection(2)
            }
        }
        fontAdapter = ItemListAdapter()
            .apply {
                register(R.layout.text_font_view, SpanForwarder(DispatchingCallback(this@CanvasTextSettingPopup, 9)))
                embedTo(fontRecyclerView)
            }

        // Twelve fixed swatches in display order; updateColorList uses an index into this list as
        // the scroll position.
        colors = listOf(
            "000000",
            "FFFFFF",
            "F1453D",
            "FD9727",
            "FDC02F",
            "8CC152",
            "34BBE6",
            "3CA0F0",
            "9A5CB4",
            "444444",
            "888888",
            "BBBBBB",
        )
        // These calls need the adapters and colors assigned above; calling them any earlier would
        // hit uninitialized lateinit fields.
        updateColorButton()
        updateColorList()
        updateFontList()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Clears the flag that onCreate set to true, before any removal or the closing animation.
     */
    override fun dismissWithAnimation() {
        stickerView.H = false

        // A text sticker left without text is removed on close
        if (stickerView.textElement.text.text.isBlank()) {
            // isBlank also treats whitespace-only text as empty, so such a sticker goes too.
            stickerView.p(stickerView.z)
        }

        // Slides out and hands the canvas back to the collage screen.
        super.dismissWithAnimation()
    }

    /**
     * Full panel height: the editor's parent height plus its top margin, the style row, and
     * whichever is taller of the keyboard and the content panel. Example: parent 120, margin 16,
     * style 48, keyboard 800, content 600 gives 120+16+48+800 = 984; with the keyboard hidden (0)
     * it gives 784.
     */
    override val slidingViewHeight: Int get() {
        val textViewRect = textView.parent.let {
            val layoutParams = it as ViewGroup
            // The local named layoutParams is the parent ViewGroup itself, so this height is its
            // laid-out height, which is 0 before layout.
            var height = layoutParams.height
            if (layoutParams.layoutParams is ViewGroup.MarginLayoutParams) {
                height += (layoutParams.layoutParams as ViewGroup.MarginLayoutParams).topMargin
            }
            height
        }
        return textViewRect + findViewById<LinearLayout>(R.id.styleView).height +
            max(keyboardHeight, findViewById<LinearLayout>(R.id.contentView).height)
    }

    /**
     * Unlike slidingViewHeight, this uses the keyboard height whenever it is positive, even if the
     * content panel is taller. Example: parent with margin 136, style 48, keyboard 500, content
     * 600 gives 684 here but 784 from slidingViewHeight.
     */
    fun updateSlidingHeight() {
        animateToRect(stickerRect)

        // Reassigning layoutParams, even the same object, is what makes the view lay out again
        // with the new height.
        slidingView.layoutParams = slidingView.layoutParams.apply {

            val textViewRect = textView.parent.let {
                val layoutParams = it as ViewGroup
                var height = layoutParams.height
                if (layoutParams.layoutParams is ViewGroup.MarginLayoutParams) {
                    height += (layoutParams.layoutParams as ViewGroup.MarginLayoutParams).topMargin
                }
                height
            }
            height = textViewRect +
                if (keyboardHeight > 0) {
                    keyboardHeight + findViewById<LinearLayout>(R.id.styleView).height
                } else {
                    findViewById<LinearLayout>(R.id.contentView).height +
                        findViewById<LinearLayout>(R.id.styleView).height
                }
        }
    }

    /**
     * Starts at 0, so setKeyboardHeight(0) before any keyboard appears does nothing.
     */
    private var keyboardHeight: Int = 0
    fun setKeyboardHeight(height: Int) {
        // Equal heights are skipped, so repeated keyboard callbacks don't restart the animation
        // and relayout.
        if (keyboardHeight != height) {
            keyboardHeight = height
            updateSlidingHeight()
        }
    }

    /**
     * Any value other than 0 or 1 falls to the right-aligned icon.
     */
    private fun updateAlignButton() {
        alignButton.setImageResource(
            when (stickerView.textElement.text.alignment) {
                0 -> R.drawable.icon_align_left
                1 -> R.drawable.icon_align_center
                else -> R.drawable.icon_align_right
            },
        )
    }

    /** A colour swatch was picked: the current text takes it, and it becomes the default. */
    fun updateTextColor(model: BgColorModel) {
        // Only a CollageTextElement is recoloured, but the default colour is saved and the list
        // refreshed either way, so the swatch highlight follows stickerView.textColor.
        val element = stickerView.z.a
        if (element is CollageTextElement) {
            element.text.textColor = model.color
            stickerView.n(element.createDrawable())
        }
        SharedPreferencesUtils.textColor = model.color
        updateColorList()
    }

    /** A font was picked: the current text takes it (none for the default font), and it becomes the default. */
    fun updateTextFont(model: TextFontModel) {
        // The default entry holds a String, so the as? cast gives null and the name falls back to
        // the same blank value that updateFontList treats as the default font.
        val fileName = (model.font as? Font)?.fileName ?: ""
        val element = stickerView.z.a
        if (element is CollageTextElement) {
            element.text.fontFileName = fileName
            stickerView.n(element.createDrawable())
        }
        SharedPreferencesUtils.textFont = fileName
        updateFontList()
    }

    private fun updateColorList() {
        // Stays -1 when nothing matches, for example when textColor is null or not among the
        // twelve, and then no scroll happens.
        var selectedPosition = -1

        colorAdapter.submitList(
            colors.mapIndexed { index, color ->
                val selected = stickerView.textColor?.let { it == color } ?: false
                if (selected) {
                    selectedPosition = index
                }
                BgColorModel(color, null, selected, 0)
            },
        )

        if (selectedPosition >= 0) {
            colorRecyclerView.scrollToPosition(selectedPosition)
        }
    }

    private fun updateFontList() {
        var selectedPosition = -1

        // Read again on each call, so fonts added or changed since the last call appear.
        fonts = FontManager.fonts
        fontAdapter.submitList(
            mutableListOf<Any>().apply {
                // The default font heads the list, so the web fonts start at position 1.
                add(TextFontModel("", stickerView.textFontName == ""))
                if (stickerView.textFontName == "") {
                    selectedPosition = 0
                }

                addAll(
                    fonts.mapIndexed { index, font ->
                        val selected = stickerView.textFontName == font.fileName
                        if (selected) {
                            selectedPosition = index + 1
                        }
                        TextFontModel(font, selected)
                    },
                )
            },
        )

        if (selectedPosition >= 0) {
            fontRecyclerView.scrollToPosition(selectedPosition)
        }
    }

    /**
     * Focused editor: keyboard icon active and palette icon plain; unfocused editor: the reverse.
     */
    fun updateKeyboardButton() {
        keyboardButton.setImageResource(
            if (textView.isFocused) R.drawable.icon_keyboard_active
            else R.drawable.icon_keyboard,
        )
        palateButton.setImageResource(
            if (textView.isFocused) R.drawable.icon_palette
            else R.drawable.icon_palette_active,
        )
    }

    /**
     * Icon reflects hasBackground on the current text, which the colour button toggles.
     */
    private fun updateColorButton() {
        colorButton.setImageResource(
            if (stickerView.textElement.text.hasBackground) R.drawable.icon_text_color_reverse
            else R.drawable.icon_text_color,
        )
    }

    /**
     * Icon reflects hasStroke on the current text, which the stroke button toggles.
     */
    private fun updateStrokeButton() {
        strokeButton.setImageResource(
            if (stickerView.textElement.text.hasStroke) R.drawable.icon_text_stroke
            else R.drawable.icon_text_no_stroke,
        )
    }

    companion object
}
