/*
 * Builds a popup for setting a collage canvas background. It has two tabs: one for solid or
 * gradient colors plus patterns, and one for aspect ratios. onCreate binds the views, attaches an
 * adapter to each of the three recycler views, fills the fixed option lists and then runs the
 * three refresh methods. Each refresh method rebuilds its model list from those lists and marks
 * the entries that equal the current values on stickerView.F. It then scrolls to the last marked
 * entry. colorMode is the shared state that decides whether refreshColors lists solid colors or
 * gradients.
 */
package tech.weldator.simplecloset.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import appstate.ActivityHolder
import listadapter.MultiTypeAdapter as ItemAdapter
import app.collage.Gradient
import app.options.OptionItemBinder
import app.options.IndexedItemBinder as OptionItemBinder2
import app.ui.BgColorModel
import app.ui.BgPatternModel
import app.ui.BgRatioModel
import app.ui.BinderForwarder
import app.ui.ColumnForwarder
import app.ui.FooterForwarder
import helpers.dp2px
import helpers.visibilityOf
import com.flyco.roundview.RoundTextView
import com.google.android.flexbox.FlexboxLayoutManager
import com.xiaopo.flying.sticker.StickerView
import org.json.JSONObject
import sticker.drawable.DispatchingCallback
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.PictureRequestCode
import tech.weldator.simplecloset.extensions.setOnClickAction as onClick
import tech.weldator.simplecloset.utils.AddContentHelper
import tech.weldator.simplecloset.utils.getColor

/**
 * rectProvider must not be null: the non-null assertion in the superclass call throws
 * NullPointerException before the popup exists.
 */
class CanvasBgSettingPopup constructor(
    context: Context,
    view: StickerView,
    rect: Rect,
    rectProvider: (() -> Rect)?,
    callback: ((StickerView, Rect) -> Unit)?
) : CanvasSettingPopup(context, view, rect, rectProvider!!, callback) {

    companion object;

    lateinit var bgTab: RoundTextView
    lateinit var ratioTab: RoundTextView

    lateinit var bgView: LinearLayout
    lateinit var colorRecyclerView: RecyclerView
    lateinit var colorAdapter: ItemAdapter
    lateinit var colorSwitch: ImageView

    /**
     * Set only by refreshRatios. It is 80 dp converted by dp2px and divided by the taller of 16:9
     * and the screen's height-to-width ratio.
     */
    var maxPreviewHeight = 0.0f

    /**
     * 0 lists the solid colors and 1 lists the gradients. The switch button flips between the two
     * values, so no other value is ever set here.
     */
    var colorMode = 0

    lateinit var ratioRecyclerView: RecyclerView
    lateinit var ratioAdapter: ItemAdapter

    override fun getImplLayoutId() = R.layout.canvas_bg_setting_popup

    /**
     * Each entry must be two integers joined by one colon, because refreshRatios splits on ":" and
     * calls toInt on both parts.
     */
    lateinit var ratios: List<String>
    lateinit var colors: List<String>
    lateinit var gradientColors: List<Gradient>
    /**
     * Every map needs the keys "hex", "pattern" and "sample". refreshPatterns reads all three with
     * non-null assertions.
     */
    lateinit var patterns: List<Map<String, String>>

    lateinit var patternAdapter: ItemAdapter
    lateinit var patternRecyclerView: RecyclerView

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate() {
        // super.onCreate runs first so the layout from getImplLayoutId is in place before
        // findViewById looks up the children.
        super.onCreate()
        bgTab = findViewById(R.id.bgTab)
        bgTab.onClick { selectTab(0) }
        ratioTab = findViewById(R.id.ratioTab)
        ratioTab.onClick { selectTab(1) }

        bgView = findViewById(R.id.backgroundView)
        colorSwitch = findViewById(R.id.colorSwitch)
        // Toggling only changes which list is shown. It does not change the background itself.
        colorSwitch.onClick {
            colorMode = if (colorMode == 0) 1 else 0
            refreshColors()
        }

        // The color, pattern and ratio lists use the same flexbox setup; only the item layout and
        // the binder differ.
        colorRecyclerView = findViewById(R.id.colorRecyclerView)
        colorRecyclerView.layoutManager = FlexboxLayoutManager(context)
            .apply {
                setJustifyContent(0)
                setAlignItems(2)
                setFlexDirection(2)
            }

        colorAdapter = ItemAdapter().apply {
            register(
                R.layout.bg_color_item_view,
                BinderForwarder(OptionItemBinder2(this@CanvasBgSettingPopup, 4))
            )
            attachTo(colorRecyclerView)
        }

        patternRecyclerView = findViewById(R.id.patternRecyclerView)
        patternRecyclerView.layoutManager = FlexboxLayoutManager(context)
            .apply {
                setJustifyContent(0)
                setAlignItems(2)
                setFlexDirection(2)
            }
        patternAdapter = ItemAdapter().apply {
            register(
                R.layout.bg_pattern_item_view,
                ColumnForwarder(OptionItemBinder(this@CanvasBgSettingPopup, 7))
            )
            attachTo(patternRecyclerView)
        }

        ratioRecyclerView = findViewById(R.id.ratioRecycler)
        ratioRecyclerView.layoutManager = FlexboxLayoutManager(context)
            .apply {
                setJustifyContent(0)
                setAlignItems(2)
                setFlexDirection(2)
            }

        ratioAdapter = ItemAdapter().apply {
            register(
                R.layout.bg_ratio_item_view,
                FooterForwarder(DispatchingCallback(this@CanvasBgSettingPopup, 8))
            )
            attachTo(ratioRecyclerView)
        }

        // Clears the pattern and image on stickerView.F and passes F to r. The pattern list is
        // then rebuilt, so with the pattern now null no pattern entry is marked.
        findViewById<View>(R.id.blankButton).onClick {
            stickerView.let {
                it.F.pattern = null
                it.F.setImage(null)
                it.r(it.F)
            }
            refreshPatterns()
        }
        findViewById<View>(R.id.imageButton).onClick {
            // When no activity is current, the click does nothing. Otherwise the picker opens for
            // one image under the CollageBg request code.
            ActivityHolder.currentActivity?.run {
                AddContentHelper.showImagePicker(
                    this,
                    maxCount = 1,
                    PictureRequestCode.CollageBg
                )
            }
        }

        findViewById<View>(R.id.closeButton).onClick {
            dismissWithAnimation()
        }

        // The second entry is the screen's own width:height in pixels, such as "1080:2340". On a
        // 1080x1920 screen it equals 9:16, so two entries can match at once.
        ratios = listOf(
            "1:1",
            "${Resources.getSystem().displayMetrics.widthPixels}:${Resources.getSystem().displayMetrics.heightPixels}",
            "2:3", "3:2",
            "3:4", "4:3",
            "4:5", "5:4",
            "9:16", "16:9"
        )

        colors = listOf(
            "000000",
            "FFFFFF",
            "F6E0EA",
            "FEE8E2",
            "D6EFF5",
            "CCDFFA",
            "D4CDF6",
            "FDB7CE",
            "FEE3EA",
            "FCF8DD",
            "C4EAD1",
            "8B7FAE",
            "FCBA65",
            "F06C3F",
            "8DB2E1",
            "F1D2CB",
            "FEDC5E",
            "B65E40",
            "233456",
            "62483A",
            "52454C",
            "C09083",
            "CAB27B",
            "D4AC46",
            "696A6F",
            "ACB3BD",
            "BAB8BB",
            "948174",
            "C49F73",
            "DFD5CB",
            "777F69",
            "8CA39B",
            "4D5E56",
            "734027",
            "BAA39F",
            "F5E8E0"
        )

        // Each map is serialized to a JSON string and parsed into a Gradient. Every entry has two
        // colors, an empty locations list and the same direction value.
        gradientColors = listOf(
            mapOf(
                "colors" to listOf("FFF6B7", "F6416C"),
                "locations" to listOf<Float>(),
                "direction" to "s"
            ),
            mapOf(
                "colors" to listOf("ABDCFF", "0396FF"),
                "locations" to listOf<Float>(),
                "direction" to "s"
            ),
            mapOf(
                "colors" to listOf("CE9FFC", "7367F0"),
                "locations" to listOf<Float>(),
                "direction" to "s"
            ),
            mapOf(
                "colors" to listOf("96c93d", "00b09b"),
                "locations" to listOf<Float>(),
                "direction" to "s"
            ),
            mapOf(
                "colors" to listOf("81FFEF", "F067B4"),
                "locations" to listOf<Float>(),
                "direction" to "s"
            ),
            mapOf(
                "colors" to listOf("ffffff", "abbaab"),
                "locations" to listOf<Float>(),
                "direction" to "s"
            ),
            mapOf(
                "colors" to listOf("F1F2B5", "135058"),
                "locations" to listOf<Float>(),
                "direction" to "s"
            ),
            mapOf(
                "colors" to listOf("4CA1AF", "2C3E50"),
                "locations" to listOf<Float>(),
                "direction" to "s"
            ),
            mapOf(
                "colors" to listOf("9a8478", "1e130c"),
                "locations" to listOf<Float>(),
                "direction" to "s"
            ),
            mapOf(
                "colors" to listOf("666666", "000000"),
                "locations" to listOf<Float>(),
                "direction" to "s"
            )
        ).map {
            Gradient(JSONObject(it).toString())
        }

        patterns = listOf(
            mapOf("hex" to "FDB7CE", "pattern" to "pattern_grid", "sample" to "pattern_grid_sample"),
            mapOf(
                "hex" to "D6EFF5",
                "pattern" to "pattern_line_v",
                "sample" to "pattern_line_v_sample"
            ),
            mapOf(
                "hex" to "8DB2E1",
                "pattern" to "pattern_line_h_bold",
                "sample" to "pattern_line_h_bold_sample"
            ),
            mapOf(
                "hex" to "C4EAD1",
                "pattern" to "pattern_line_v_bold",
                "sample" to "pattern_line_v_bold_sample"
            ),
            mapOf(
                "hex" to "8B7FAE",
                "pattern" to "pattern_grid_bold",
                "sample" to "pattern_grid_bold_sample"
            ),
            mapOf(
                "hex" to "FCBA65",
                "pattern" to "pattern_grid_bold_f",
                "sample" to "pattern_grid_bold_f_sample"
            ),
            mapOf(
                "hex" to "000000",
                "pattern" to "pattern_dot",
                "sample" to "pattern_dot_sample"
            ),
            mapOf(
                "hex" to "B65E40",
                "pattern" to "pattern_line_s_bold",
                "sample" to "pattern_line_s_bold_sample"
            ),
            mapOf(
                "hex" to "FEDC5E",
                "pattern" to "pattern_line_f",
                "sample" to "pattern_line_f_sample"
            ),
            mapOf(
                "hex" to "CCDFFA",
                "pattern" to "pattern_star",
                "sample" to "pattern_star_sample"
            ),
            mapOf(
                "hex" to "F06C3F",
                "pattern" to "pattern_line_w",
                "sample" to "pattern_line_w_sample"
            ),
            mapOf(
                "hex" to "FEE3EA",
                "pattern" to "pattern_heart",
                "sample" to "pattern_heart_sample"
            )
        )

        // These calls come last because they read the lateinit lists and views set above. Calling
        // any refresh method before onCreate throws UninitializedPropertyAccessException.
        selectTab(0)

        // The popup opens in gradient mode only when the canvas already has a gradient.
        colorMode = if (stickerView.F.gradient != null) 1 else 0

        refreshColors()
        refreshPatterns()
        refreshRatios()
    }

    /**
     * Index 0 shows the background panel and 1 shows the ratio list, each with its tab
     * highlighted. Any other index hides both panels and leaves both tabs unhighlighted.
     */
    fun selectTab(index: Int) {
        bgTab.setTextColor(getColor(if (index == 0) R.color.white else R.color.text3))
        bgTab.delegate.a(getColor(if (index == 0) R.color.primary else R.color.appFront))
        ratioTab.setTextColor(getColor(if (index == 1) R.color.white else R.color.text3))
        ratioTab.delegate.a(getColor(if (index == 1) R.color.primary else R.color.appFront))

        bgView.visibility = visibilityOf(index == 0, true)
        ratioRecyclerView.visibility = visibilityOf(index == 1, true)
    }

    fun refreshColors() {
        colorSwitch.setImageResource(
            if (colorMode == 0) {
                R.drawable.icon_switch_mono
            } else {
                R.drawable.icon_switch_gradient_fill_mono
            }
        )

        // Only the last match is kept for scrolling. When nothing matches, it stays -1 and the
        // list does not scroll.
        var selectedIndex = -1
        val list = if (colorMode == 0) {
            colors.mapIndexed { index, s ->
                val selected = stickerView.F.color == s
                if (selected) {
                    selectedIndex = index
                }
                BgColorModel(s, null, selected, 0)
            }
        } else {
            gradientColors.mapIndexed { index, item ->
                val selected = stickerView.F.gradient == item
                if (selected) {
                    selectedIndex = index
                }
                BgColorModel(null, item, selected, 0)
            }
        }
        // The whole list is replaced on every call. Changing colorMode swaps the item kind shown,
        // not only which items are selected.
        colorAdapter.refresh(list)
        if (selectedIndex >= 0) {
            colorRecyclerView.scrollToPosition(selectedIndex)
        }
    }

    fun refreshPatterns() {
        var selectedIndex = -1
        val list = patterns.mapIndexed { index, map ->
            val pattern = map["pattern"]!!
            val selected = stickerView.F.pattern == pattern
            if (selected) {
                selectedIndex = index
            }
            BgPatternModel(
                map["hex"]!!,
                pattern,
                map["sample"]!!,
                selected
            )
        }
        patternAdapter.refresh(list)
        if (selectedIndex >= 0) {
            patternRecyclerView.scrollToPosition(selectedIndex)
        }
    }

    fun refreshRatios() {
        var selectedIndex = -1
        val list = ratios.mapIndexed { index, ratio ->
            val (a, b) = ratio.split(":").map { it.toInt() }
            // Ratios are compared as float quotients, so equal proportions match even with
            // different integers. For example, 2:3 and a stored 4:6 both give 0.6666667. On a
            // 1080x1920 screen, both the screen entry and "9:16" give 0.5625, so both are marked
            // and selectedIndex ends at 8.
            val selected = (a.toFloat() / b) == (stickerView.F.ratioWidth.toFloat() / stickerView.F.ratioHeight)
            if (selected) {
                selectedIndex = index
            }
            BgRatioModel(a, b, selected)
        }
        ratioAdapter.refresh(list)
        if (selectedIndex >= 0) {
            ratioRecyclerView.scrollToPosition(selectedIndex)
        }

        // Screen aspect ratio (height / width), never below 16:9
        val maxRatio = maxOf(
            16.0f / 9.0f,
            Resources.getSystem().displayMetrics.heightPixels.toFloat() / Resources.getSystem().displayMetrics.widthPixels
        )
        // For example, on a 1080x2340 screen maxRatio is about 2.1667. If dp2px(80.0f) returns
        // 240, maxPreviewHeight is about 110.8.
        maxPreviewHeight = dp2px(80.0f) / maxRatio
    }

}
