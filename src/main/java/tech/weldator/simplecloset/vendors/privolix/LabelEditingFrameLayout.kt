/*
 * A frame layout that shows one background image, sized to keep the image's aspect ratio, with
 * LabelView children drawn over it. Each label's PrivoLix model keeps a position relative to the
 * frame, which updateLabelBounds turns into absolute x/y whenever the size changes or labels are
 * added. onInterceptTouchEvent claims any gesture that starts on a label, and onTouchEvent then
 * handles dragging, tapping the dot to flip direction, long press to confirm deletion, and taps on
 * empty space. When locked is true, dragging, flipping and long press are off, and a tap on a
 * label's content reports its item instead.
 */
package tech.weldator.simplecloset.vendors.privolix

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Handler
import android.util.AttributeSet
import android.util.Size
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.ImageView
import app.model.ImageSource
import app.model2.Item2 as Item
import privolix.LabelView
import privolix.PrivoLix
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.getColor
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.widget.ConfirmPopup
import dates.DateUtils
import kotlin.math.abs

class LabelEditingFrameLayout(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * Pixel size of the decoded bitmap, or the raw view size when decoding returned null; size
     * uses it for the aspect ratio.
     */
    private var imageWidth = 0
    private var imageHeight = 0

    /**
     * Raw sizes from the last measure specs, before aspect fitting.
     */
    private var viewWidth = 0
    private var viewHeight = 0

    /**
     * Position of the last ACTION_DOWN, set both when intercepting and in onTouchEvent; used for
     * hit tests and the slop check.
     */
    private var touchDownX: Float = 0f
    private var touchDownY: Float = 0f
    /**
     * Distance from the finger to the selected label's dot center, so dragging keeps the dot at
     * the same offset under the finger.
     */
    private var dragOffsetX: Float = 0f
    private var dragOffsetY: Float = 0f
    var locked: Boolean = false

    init {
        setBackgroundColor(getColor(R.color.white))
    }

    companion object {
        const val defaultMode = 0
    }

    /**
     * The label hit by the last ACTION_DOWN, or null; drag and the delete confirmation act on it.
     */
    private var selectedLabel: LabelView? = null
    /**
     * Added as the first child during construction, so labels added later draw above the image.
     */
    private var imageView: ImageView = ImageView(context).apply { addView(this) }

    /**
     * Receives the ACTION_UP coordinates of a tap that hit no label.
     */
    var clickCallback: ((Float, Float) -> Unit)? = null
    var clickItemCallback: ((Item) -> Unit)? = null
    /**
     * Called with the new label count after each added label and after each confirmed deletion.
     */
    var labelCountChangedCallback: ((Int) -> Unit)? = null

    /**
     * Bounds decoding by the whole screen's size, not this view's; with onlyWidthLimited the
     * height bound passed is 0.
     */
    fun loadImage(imageWrapper: ImageSource, onlyWidthLimited: Boolean) {
        setupBackgroundImage(imageWrapper.decodeBitmap(
            Resources.getSystem().displayMetrics.widthPixels,
            if (onlyWidthLimited) 0 else Resources.getSystem().displayMetrics.heightPixels
        ))
    }

    /**
     * With a null bitmap the image size equals the view size, so size returns the frame itself:
     * both ratios match and the else branch yields viewWidth by viewHeight.
     */
    private fun setupBackgroundImage(bitmap: Bitmap?) {
        if (bitmap != null) {
            this.imageWidth = bitmap.width
            this.imageHeight = bitmap.height
            imageView.setImageBitmap(bitmap)
        } else {
            this.imageWidth = this.viewWidth
            this.imageHeight = this.viewHeight
        }
        invalidate()
    }

    /**
     * Measures this view to the aspect-fitted size, then forces each ImageView child to exactly
     * that size; labels keep the measurement super gave them.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        viewHeight = MeasureSpec.getSize(heightMeasureSpec)
        // Example: frame 1080x1920 and image 500x1000 give ratios 1.78 and 2.0, so size returns
        // 960x1920.
        val size = this@LabelEditingFrameLayout.size
        setMeasuredDimension(size.width, size.height)
        for (i in 0 until childCount) {
            getChildAt(i).let { child ->
                if (child is ImageView) {
                    child.measure(
                        MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
                    )
                }
            }
        }
    }

    /**
     * models returns the label views' own model objects, so zeroing x/y here makes
     * updateLabelBounds recompute every position from the relative fractions.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // mark absolute location invalid after size changed
        models.forEach {
            it.apply {
                x = 0f
                y = 0f
            }
        }
        updateLabelBounds()
    }

    /**
     * Each model is copied into a fresh PrivoLix, so the caller's objects are never changed; the
     * count callback fires once per label, e.g. 0 labels plus 3 added reports 1, 2, 3.
     */
    fun addLabels(models: List<PrivoLix>,
                  style: ItemLabelViewStyle) {
        for (model in models) {
            val labelView = LabelView(context, style)
            val dupModel = PrivoLix().apply {
                item = model.item
                relativeX = model.relativeX
                relativeY = model.relativeY
                direction = model.direction
            }
            labelView.setupWithModel(dupModel)
            addView(labelView)
            labelViews.add(labelView)
            labelCountChangedCallback?.invoke(labelViews.size)
        }
        updateLabelBounds()
    }

    /**
     * Fits the image inside the raw frame: a taller image fills the height, otherwise the width.
     * Example: frame 1080x1920 and image 1000x500 give 1080x540.
     */
    val size: Size
        get() {
            val frameHeight = this.viewHeight
            val frameWidth = this.viewWidth
            val imageHeight = this.imageHeight
            val imageWidth = this.imageWidth
            val ratio = frameHeight.toFloat() / frameWidth
            val targetRatio = imageHeight.toFloat() / imageWidth
            val widthAdjusted: Int
            val heightAdjusted: Int
            if (ratio < targetRatio) {
                widthAdjusted = (frameHeight * (imageWidth.toFloat() / imageHeight)).toInt()
                heightAdjusted = frameHeight
            } else {
                widthAdjusted = frameWidth
                heightAdjusted = (frameWidth * (imageHeight.toFloat() / imageWidth)).toInt()
            }
            return Size(widthAdjusted, heightAdjusted)
        }

    /**
     * Throws if any label has no model.
     */
    val models get() = labelViews.map { it.model!! }

    /**
     * Order follows touches: a label touched while unlocked is moved to the end.
     */
    val labelViews: ArrayList<LabelView> = arrayListOf()

    /**
     * Movement below this on both axes counts as a tap; reaching it on either axis starts a drag.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * Returns the first label in list order whose hit rect, in this view's coordinates, contains
     * the last down point.
     */
    fun findLabelAtTouch(): LabelView? =
        labelViews.firstOrNull { view ->
            Rect().apply { view.getHitRect(this) }.contains(this.touchDownX.toInt(), this.touchDownY.toInt())
        }

    /**
     * Does nothing for a label while this view has zero width or height. Example: relativeX 0.25
     * with width 960 gives x 240. A model sitting exactly at (0,0) is also recomputed.
     */
    fun updateLabelBounds() {
        labelViews.forEach { labelView ->
            labelView.model.takeIf { width > 0 && height > 0 }?.let { model ->
                if (model.x == 0f && model.y == 0f && width != 0 && height != 0) {
                    // update initial location based on width/height
                    // labels with x/y not set are never updated by user
                    model.x = model.relativeX * width
                    model.y = model.relativeY * height
                }

                labelView.updateLocation(model.x, model.y, width, height)
            }
        }
    }

    /**
     * Only ACTION_DOWN is examined; returning true sends the whole gesture to onTouchEvent instead
     * of the LabelView under the finger.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null || ev.action != MotionEvent.ACTION_DOWN) {
            return super.onInterceptTouchEvent(ev)
        }

        touchDownX = ev.x
        touchDownY = ev.y

        return findLabelAtTouch() != null
    }

    /**
     * Set when the long-press runnable fires, so the following ACTION_UP neither flips the label
     * nor reports a click; cleared on a tap on a label and on cancel.
     */
    private var longPressTriggered = false
    /**
     * Deletion reads selectedLabel when the user confirms, and removes it from both the list and
     * the view hierarchy.
     */
    var longPressedCallback = Runnable {
        longPressTriggered = true
        ConfirmPopup.show(context,
            title = getFormattedString(R.string.delete_label_confirm_content),
            confirmCallback = {
                labelViews.remove(selectedLabel)
                removeView(selectedLabel)
                labelCountChangedCallback?.invoke(labelViews.size)
            })
    }
    private val handler: Handler = Handler()

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A null event is consumed without any action.
        event ?: return true
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x
                touchDownY = event.y
                selectedLabel = findLabelAtTouch()
                if (!locked && selectedLabel != null) {
                    selectedLabel?.apply {
                        // Example: down at (300,400) with the dot at (280,390) gives an offset of
                        // (20,10), so a move to (350,450) places the dot at (330,440).
                        dragOffsetX = touchDownX - this.absoluteCirCirclePoint.x
                        dragOffsetY = touchDownY - this.absoluteCirCirclePoint.y
                        // Removing and re-adding puts the label last among the children and in
                        // labelViews.
                        labelViews.remove(this)
                        this@LabelEditingFrameLayout.removeView(this)

                        // put it the top for overlapping cases
                        this@LabelEditingFrameLayout.addView(this)
                        labelViews.add(this)

                        // Fires after the system long-press timeout unless an up, cancel or drag
                        // removes it first.
                        this@LabelEditingFrameLayout.handler.postDelayed(longPressedCallback, ViewConfiguration.getLongPressTimeout().toLong())
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                handler.removeCallbacks(longPressedCallback)

                // Example with slop 24: moving 10 by 30 is not a tap, because both axes must stay
                // under the slop.
                val isClick = (abs(event.x - touchDownX) < touchSlop && abs(event.y - touchDownY) < touchSlop)
                if (isClick) {
                    val label = selectedLabel
                    if (label != null) {
                        if (!longPressTriggered) {
                            val dotCenter = label.absoluteCirCirclePoint
                            if (!locked) {
                                // The dot target is a square extending 20 dp-scaled units on each
                                // side of the dot center.
                                val dotSize = DateUtils.dpToPx(20)
                                val hitRect = Rect(dotCenter.x - dotSize, dotCenter.y - dotSize, dotCenter.x + dotSize, dotCenter.y + dotSize)
                                if (hitRect.contains(touchDownX.toInt(), touchDownY.toInt())) {
                                    label.model?.let {
                                        // Any direction other than Left becomes Left, so Normal
                                        // flips to Left, and Left flips to Right.
                                        it.direction = if (it.direction == LabelDirection.Left) LabelDirection.Right else LabelDirection.Left

                                        label.updateArrowPosition()
                                        // The label's own container size is used here, not this
                                        // view's current size.
                                        label.updateLocation(it.x, it.y, label.containerWidth, label.containerHeight)
                                    }
                                }
                            } else {
                                // While locked, only a tap inside the label's content rect reports
                                // its item; a null item is ignored.
                                val hitRect = label.absoluteContentViewRect
                                if (hitRect.contains(touchDownX.toInt(), touchDownY.toInt())) {
                                    label.model?.item?.let { clickItemCallback?.invoke(it) }
                                }
                            }
                        }
                        longPressTriggered = false
                    } else {
                        // Uses the up point, not the down point.
                        clickCallback?.invoke(event.x, event.y)
                    }
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                handler.removeCallbacks(longPressedCallback)
                longPressTriggered = false
            }
            MotionEvent.ACTION_MOVE -> {
                // ignore if locked
                if (locked) {
                    return true
                }

                // drag
                val movedX = abs(event.x - touchDownX)
                val movedY = abs(event.y - touchDownY)
                // Both distances are measured from the down point, not the previous move, so once
                // the slop is passed every later move repositions the label.
                if (movedX >= touchSlop || movedY >= touchSlop) {
                    selectedLabel?.let {
                        // A gesture that started off any label moves nothing.
                        it.updateLocation(event.x - dragOffsetX, event.y - dragOffsetY, width, height)
                    }

                    // canceling long press timer
                    handler.removeCallbacks(longPressedCallback)
                }
            }
        }
        // Every event is consumed, so the rest of the gesture keeps arriving here.
        return true
    }
}
