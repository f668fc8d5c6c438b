/*
 * Shows a bubble menu attached to anchorView for one sticker and carries out the chosen action on
 * the StickerView. onCreate styles the bubble and fills a RecyclerView with the StickerAction
 * values that suit the type of the sticker's CollageElement. A tap on a row reaches selectAction,
 * which either changes stickerView directly or starts another screen, passing its arguments and
 * result callbacks through GlobalCache.cardStore. A() limits the content size and posts
 * PositionPopupRunnable, which later calls onPositionUpdated. When l() runs, anchorView is also
 * removed from its parent.
 */
package tech.weldator.simplecloset.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Matrix
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ComposeItemIntentExtra
import com.google.android.flexbox.FlexboxLayoutManager
import com.lxj.xpopup.core.BubbleAttachPopupView
import com.lxj.xpopup.util.n_2
import com.xiaopo.flying.sticker.StickerView
import com.xiaopo.flying.sticker.a_2
import dates.DateUtils
import display.DpUtils
import appstate.ActivityHolder
import listadapter.MultiTypeAdapter
import app.closet.support.GlobalCache
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.feature.CollageActivity
import tech.weldator.simplecloset.feature.ComposeItemActivity
import tech.weldator.simplecloset.feature.ComposeItemMode
import app.collage.CollageElement
import app.collage.CollageImageElement as CollageElementImage
import app.collage.CollageItemElement as CollageElementItem
import tech.weldator.simplecloset.models.collage.CollageElementType
import tech.weldator.simplecloset.utils.Router
import tech.weldator.simplecloset.utils.getColor
import tech.weldator.simplecloset.vendors.cutout.CutOutActivity
import app.ui.PositionPopupRunnable
import app.ui.RowForwarder
import sticker.drawable.DispatchingCallback
import java.util.Random

/**
 * The constructor takes more than a Context, so lint's ViewConstructor check is suppressed.
 */
@SuppressLint("ViewConstructor")
class StickerMenuPopup constructor(
    context: Context,
    val stickerView: StickerView,
    val sticker: a_2,
    private val anchorView: View
) : BubbleAttachPopupView(context) {
    /**
     * Both lateinit fields are set only in onCreate; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: MultiTypeAdapter

    companion object;

    /** Called once the posted positioning has placed the bubble: starts the show animation. */
    fun onPositionUpdated() = m()

    override fun getImplLayoutId() = R.layout.sticker_menu_popup

    override fun onCreate() {
        v.setBubbleColor(getColor(R.color.popupBg))
        v.invalidate()
        v.setShadowRadius(DateUtils.dp(1))
        v.invalidate()
        v.setShadowColor(getColor(R.color.popup_bg_shadow))
        v.invalidate()
        v.setBubbleRadius(DateUtils.dp(10))
        v.invalidate()
        val lookWidth = DateUtils.dp(14)
        v.setLookWidth(lookWidth)
        v.invalidate()
        val lookLen = DateUtils.dp(10)
        v.setLookLength(lookLen)
        v.invalidate()
        recyclerView = findViewById(R.id.recyclerView)
        val layoutManager = FlexboxLayoutManager(context)
        layoutManager.setJustifyContent(0)
        layoutManager.setAlignItems(2)
        layoutManager.setFlexDirection(0)
        layoutManager.setFlexWrap(1)
        recyclerView.layoutManager = layoutManager
        adapter = MultiTypeAdapter()
        // Each row's data is the StickerAction itself; a tap closes the menu, then runs the action.
        adapter.register(R.layout.sticker_menu_item, RowForwarder(DispatchingCallback(this, 11)))
        adapter.attachTo(recyclerView)

        // A sticker that is already on top can only be sent to the back
        val position = stickerView.e.indexOf(sticker)
        // Example: with three stickers in stickerView.e, index 2 gives Back and index 0 or 1 gives
        // Front. If stickerView.e is empty, indexOf returns -1, which equals size - 1, so Back is
        // chosen.
        val front = if (position == stickerView.e.size - 1) {
            StickerAction.Back
        } else {
            StickerAction.Front
        }
        // The cast throws ClassCastException if sticker.a is not a CollageElement. Any other
        // element type gives an empty list, and the bubble then shows no rows.
        val actions = when ((sticker.a as CollageElement).getType()) {
            CollageElementType.Item -> listOf(
                StickerAction.Item,
                StickerAction.HFlip,
                StickerAction.Copy,
                front,
                StickerAction.Delete
            )

            CollageElementType.Image -> listOf(
                StickerAction.CutOut,
                StickerAction.Crop,
                StickerAction.SaveAsItem,
                StickerAction.SaveAsBackground,
                StickerAction.HFlip,
                StickerAction.Copy,
                front,
                StickerAction.Delete
            )

            CollageElementType.Text -> listOf(
                StickerAction.EditText,
                StickerAction.Copy,
                front,
                StickerAction.Delete
            )

            else -> emptyList()
        }
        adapter.updateData(actions)
    }

    /**
     * Caps the content height at the space above the anchor, less n_2.t() and one margin, and caps
     * the width at n_2.l(context) less two margins. Example: anchor top 600, n_2.t() 60 and margin
     * 4 give a height cap of 536, so a measured height of 700 becomes 536. Placement is posted so
     * that it runs after the new layout params have been laid out.
     */
    override fun A() {
        val margin = DateUtils.dp(2)
        val anchorBounds = b.a()
        val popupContentLayoutParams = popupContentView.layoutParams
        val popupContentViewTop = anchorBounds.top - n_2.t() - margin
        val popupContentViewLeft = n_2.l(context) - margin * 2
        if (popupContentView.measuredHeight > popupContentViewTop) {
            popupContentLayoutParams.height = popupContentViewTop
        }
        if (popupContentView.measuredWidth > popupContentViewLeft) {
            popupContentLayoutParams.width = popupContentViewLeft
        }
        popupContentView.layoutParams = popupContentLayoutParams
        popupContentView.post(PositionPopupRunnable(anchorBounds, this, margin))
    }

    /**
     * Each branch casts sticker.a to the subtype that the onCreate list offers that action for.
     * EditImage and Border fall to the else branch and do nothing.
     */
    fun selectAction(action: StickerAction) {
        when (action) {
            // The single item travels to ComposeItemActivity through GlobalCache.cardStore. When
            // it changes there, a sticker rebuilt from the same element is handed to
            // stickerView.n.
            StickerAction.Item -> {
                val item = (sticker.a as CollageElementItem).item
                val args = ComposeItemIntentExtra(ComposeItemMode.Single)
                args.items = arrayListOf(item)
                args.index = 0
                args.onItemChanged = {
                    stickerView.n((sticker.a as CollageElement).toSticker())
                }
                GlobalCache.cardStore = args
                ComposeItemActivity.start(context)
            }
            StickerAction.Delete -> {
                stickerView.p(stickerView.z)
            }
            // Front passes the sticker's current index and the last index to stickerView.q; Back
            // passes index 0 instead.
            StickerAction.Front -> {
                stickerView.q(stickerView.e.indexOf(sticker), stickerView.stickerCount - 1)
            }
            StickerAction.Back -> {
                stickerView.q(stickerView.e.indexOf(sticker), 0)
            }
            // The mirrored flag is toggled on the shared element, and a sticker rebuilt from it is
            // handed to stickerView.n.
            StickerAction.HFlip -> {
                val element = sticker.a as CollageElement
                element.mirrored = !element.mirrored
                stickerView.n(element.toSticker())
            }
            StickerAction.EditText -> {
                // The action does nothing unless the current activity is a CollageActivity.
                val activity = ActivityHolder.current as? CollageActivity ?: return
                activity.goTextEditing()
            }
            // stickerView.F receives the bitmap and source before it is passed to stickerView.r,
            // and only after that is this sticker passed to stickerView.p.
            StickerAction.SaveAsBackground -> {
                val element = sticker.a as CollageElementImage
                stickerView.F.a(element.bitmap2)
                stickerView.F.imageResource = element.source
                stickerView.r(stickerView.F)
                stickerView.p(sticker)
            }
            StickerAction.Copy -> {
                val view = stickerView
                // This local shadows the sticker property. The copy's placement starts from a copy
                // of view.z.h, not from the menu sticker's own matrix.
                val sticker = sticker
                val copy = (sticker.a as CollageElement).copy()
                val m = Matrix(view.z.h)
                val matrixValues = FloatArray(9)
                m.getValues(matrixValues)
                val originPoints = floatArrayOf(
                    0f,
                    0f,
                    view.z.l().toFloat(),
                    0f,
                    view.z.l().toFloat(),
                    view.z.h().toFloat(),
                    0f,
                    view.z.h().toFloat()
                )
                val mappedPoints = FloatArray(8)
                m.mapPoints(mappedPoints, originPoints)
                // Shift the copy by 10..30dp, the direction picked by the parity of the offset
                val dx = Random().nextInt(21) + 10
                val dy = Random().nextInt(21) + 10
                // Example: dx 14 shifts by +14dp and dy 17 shifts by -17dp, so both axes move
                // between 10 and 30dp in either direction.
                m.postTranslate(
                    DpUtils.dp(dx * (if (dx % 2 == 0) 1 else -1)),
                    DpUtils.dp(dy * (if (dy % 2 == 0) 1 else -1))
                )
                // The copy gets the shifted matrix and is appended to view.e, which puts it last.
                // It is then set as view.z, and invalidate() triggers a redraw.
                val sticker2 = copy.toSticker()
                sticker2.m(m)
                view.e.add(sticker2)
                view.z = sticker2
                view.invalidate()
            }
            // This needs both an image URI and a current activity, and quietly returns if either
            // is null. The result comes back to that activity under request code 368.
            StickerAction.CutOut -> {
                val element = sticker.a as CollageElementImage
                val uri = element.imageUri ?: return
                val activity = ActivityHolder.current ?: return
                val intent = Intent()
                intent.setClass(activity, CutOutActivity::class.java)
                intent.putExtra("CUTOUT_EXTRA_SOURCE", uri)
                activity.startActivityForResult(intent, 368)
            }
            StickerAction.Crop -> {
                val element = sticker.a as CollageElementImage
                val uri = element.imageUri ?: return
                val activity = ActivityHolder.current ?: return
                Router.showCrop(activity, uri)
            }
            StickerAction.SaveAsItem -> {
                val element = sticker.a as CollageElementImage
                val uri = element.imageUri ?: return
                val activity = ActivityHolder.current ?: return
                // An existing cardStore object is reused. Only its mode, imageUris and
                // onItemsChanged are overwritten, so any other fields set earlier stay on it.
                val args = GlobalCache.cardStore ?: ComposeItemIntentExtra()
                args.mode = ComposeItemMode.Single
                args.imageUris = arrayListOf(uri)
                // Uses only the first item returned, and first() throws on an empty list. That
                // item is wrapped as a new item element sticker and handed to stickerView.n.
                args.onItemsChanged = {
                    val item = it.first()
                    stickerView.n(CollageElementItem(item).toSticker())
                }
                GlobalCache.cardStore = args
                ComposeItemActivity.start(activity)
            }
            else -> {}
        }
    }

    /**
     * After the superclass step, anchorView is detached from its parent; the safe call makes this
     * a no-op once it is already detached.
     */
    override fun l() {
        super.l()
        (anchorView.parent as ViewGroup?)?.removeView(anchorView)
    }
}
