/*
 * An image-cutout canvas shows a working bitmap scaled to the view and lets touches remove parts
 * of it. In ERASER mode it paints clearing strokes, and in SIP mode it makes every pixel near a
 * tapped colour transparent. Strokes go onto undoStack as PathAction entries and are replayed over
 * the bitmap on each draw. A colour pick instead pushes the old bitmap as a BitmapAction and
 * replaces currentBitmap when background work finishes. setBitmap records the original and passes
 * it to applyBitmap, which resizes it to the view or leaves that to onSizeChanged once the host's
 * listener reshapes the layout. The undo, redo and reset button views must be assigned before any
 * touch, because updateActionButtons dereferences them with !!.
 */
package tech.weldator.simplecloset.vendors.cutout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.core.graphics.createBitmap
import java.util.Stack
import kotlin.math.abs
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.extensions.hide
import tech.weldator.simplecloset.extensions.show
import tech.weldator.simplecloset.utils.doInBackground

class DrawView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * Called from applyBitmap with the bitmap's own pixel width and height, so the host can
     * reshape the layout to match.
     */
    private var bitmapSizeChangedListener: ((width: Int, height: Int) -> Unit)? = null
    var originalBitmap: Bitmap? = null
        private set
    var currentBitmap: Bitmap? = null
        private set
    var undoButton: ImageView? = null
    var redoButton: ImageView? = null
    var resetButton: ImageView? = null
    private var loadingModal: View? = null

    /**
     * ZOOM hands touches to the base View; ERASER and SIP are handled in onTouchEvent.
     */
    var currentAction: DrawViewAction? = null
    val undoStack = Stack<DrawAction>()
    val redoStack = Stack<DrawAction>()

    /**
     * Each channel, alpha included, must lie strictly within this distance of the tapped colour;
     * at 30, a target channel of 100 matches 71..129.
     */
    var colorTolerance: Int = 30

    private var touchX: Float = 0F
    private var touchY: Float = 0F

    var strokeWidth: Int = 50
        set(value) {
            // Copies the paint instead of changing it, because every PathAction already pushed
            // holds the old Paint object and would otherwise redraw with the new width.
            paint = Paint(paint).also { newPaint ->
                newPaint.strokeWidth = value.toFloat()
            }
            field = value
        }

    /**
     * The stroke in progress; ACTION_UP pushes it and replaces it with a fresh Path.
     */
    private var path = Path()
    private var paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).also {
        it.color = Color.TRANSPARENT
        // CLEAR mode wipes what lies under the stroke to transparent instead of drawing a colour.
        it.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        it.style = Paint.Style.STROKE
        it.strokeJoin = Paint.Join.ROUND
        it.strokeCap = Paint.Cap.ROUND
    }

    enum class DrawViewAction {
        SIP,
        ERASER,
        ZOOM,
    }

    /**
     * Renders the view as shown (the bitmap plus replayed strokes) at view size; a zero width or
     * height makes createBitmap throw.
     */
    fun captureBitmap(): Bitmap {
        val bmp = createBitmap(width, height)
        draw(Canvas(bmp))
        return bmp
    }

    private fun resizeBaseBitmap(targetWidth: Int, targetHeight: Int) {
        if (targetWidth <= 0 || targetHeight <= 0) return

        // Resamples from currentBitmap, not originalBitmap, so each resize works from the previous
        // result.
        val base = currentBitmap ?: return

        val resizedBitmap = createBitmap(targetWidth, targetHeight)

        val srcWidth = base.width.toFloat()
        val srcHeight = base.height.toFloat()
        val canvas = Canvas(resizedBitmap)

        // Fits to the target width and centres vertically: a 1000x500 source in a 400x400 view
        // scales by 0.4 to 400x200, with offsetY=(400-200)/2=100.
        val imageScale = targetWidth / srcWidth

        val matrix = Matrix()
        val offsetY = (targetHeight - srcHeight * imageScale) / 2f

        matrix.postTranslate(0f, offsetY)
        // preScale after postTranslate still applies the scale before the translation, so the
        // offset stays in target pixels.
        matrix.preScale(imageScale, imageScale)

        val paint = Paint().apply { isFilterBitmap = true }
        canvas.drawBitmap(base, matrix, paint)

        // Only currentBitmap is replaced; originalBitmap keeps the unscaled source.
        currentBitmap = resizedBitmap
        resizedBitmap.setHasAlpha(true)
        invalidate()
    }

    fun setBitmapSizeChangedListener(listener: (width: Int, height: Int) -> Unit) {
        bitmapSizeChangedListener = listener
    }

    fun updateActionButtons() {
        // Both undo and reset follow undoStack, so they turn active or inactive together.
        undoButton!!.setImageResource(if (undoStack.isEmpty()) R.drawable.button_image_edit_undo_inactive else R.drawable.button_image_edit_undo)
        resetButton!!.setImageResource(if (undoStack.isEmpty()) R.drawable.button_image_edit_reset_inactive else R.drawable.button_image_edit_reset)
        redoButton!!.setImageResource(if (redoStack.isEmpty()) R.drawable.button_image_edit_redo_inactive else R.drawable.button_image_edit_redo)
    }

    fun setLoadingModal(modal: View?) {
        loadingModal = modal
    }

    fun setBitmap(bmp: Bitmap?) {
        originalBitmap = bmp
        applyBitmap(bmp)
    }

    fun applyBitmap(bmp: Bitmap?) {
        currentBitmap = bmp
        if (bmp == null) return
        // A view with no size yet counts as a match, and resizeBaseBitmap then returns at once,
        // leaving the bitmap unscaled until onSizeChanged.
        val sizeMismatch = if (width <= 0 || height <= 0) {
            false
        } else {
            // Compares aspect ratios by cross-multiplying in Long, with no float division and no
            // Int overflow: a 400x400 view and a 1000x500 bitmap give 200000 against 400000, which
            // is a mismatch.
            width.toLong() * bmp.height != height.toLong() * bmp.width
        }
        // The listener runs whether or not the ratios differ.
        bitmapSizeChangedListener?.invoke(bmp.width, bmp.height)
        // On a mismatch the listener changes the layout and onSizeChanged does the resize
        if (!sizeMismatch) {
            resizeBaseBitmap(width, height)
        }
    }

    fun setAction(action: DrawViewAction?) {
        currentAction = action
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        val bitmapToDraw = currentBitmap
        if (bitmapToDraw != null) {
            // The bitmap is drawn at the origin without scaling, because resizeBaseBitmap has
            // already made it view-sized, so stroke coordinates line up with its pixels.
            canvas.drawBitmap(bitmapToDraw, 0f, 0f, null)

            // Strokes are replayed in push order on every frame; the other entry types draw
            // nothing here.
            for (item in undoStack) {
                when (item) {
                    is DrawAction.PathAction -> {
                        canvas.drawPath(item.path, item.paint)
                    }

                    else -> {

                    }
                }
            }

            when (currentAction) {
                DrawViewAction.ERASER -> {
                    // Only ERASER shows the live stroke before it is pushed.
                    canvas.drawPath(path, paint)
                }

                DrawViewAction.SIP -> {

                }

                else -> {

                }
            }
        }

        canvas.restore()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // This resize is what applyBitmap relies on after a ratio mismatch.
        resizeBaseBitmap(w, h)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Without a bitmap every touch goes to the base View.
        if (currentBitmap == null) return super.onTouchEvent(event)
        when (currentAction) {
            DrawViewAction.ZOOM -> {
                return super.onTouchEvent(event)
            }

            else -> {

            }
        }

        val eventX = event.x
        val eventY = event.y

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchX = eventX
                touchY = eventY

                // Any new touch-down, outside ZOOM, discards the redo history.
                redoStack.clear()
                updateActionButtons()

                when (currentAction) {
                    DrawViewAction.ERASER, null -> {
                        // With no action set, the path still moves here, but only ERASER extends
                        // and pushes it later.
                        path.moveTo(touchX, touchY)
                    }

                    DrawViewAction.SIP -> {
                        loadingModal.show()

                        // The old bitmap is pushed before the work starts, so the undo entry
                        // exists even while the result is pending.
                        undoStack.push(DrawAction.BitmapAction(currentBitmap))

                        // Touch coordinates are used directly as pixel indices, which holds
                        // because the bitmap is view-sized; getPixel throws for a point outside
                        // it.
                        val x = touchX.toInt()
                        val y = touchY.toInt()
                        var pixelsBitmap: Bitmap? = null
                        // Captures the tapped bitmap so the background work and the completion
                        // check both refer to the same instance.
                        val sourceBitmap = currentBitmap
                        doInBackground(
                            action = {
                                val bmp = sourceBitmap!!
                                val targetColor = bmp.getPixel(x, y)
                                val width = bmp.width
                                val height = bmp.height
                                val pixels = IntArray(width * height)
                                bmp.getPixels(pixels, 0, width, 0, 0, width, height)
                                // get target color
                                val targetColorAlpha = Color.alpha(targetColor)
                                val targetColorR = Color.red(targetColor)
                                val targetColorG = Color.green(targetColor)
                                val targetColorB = Color.blue(targetColor)
                                for (pos in pixels.indices) {
                                    val color = pixels[pos]
                                    val alpha = Color.alpha(color)
                                    val red = Color.red(color)
                                    val green = Color.green(color)
                                    val blue = Color.blue(color)

                                    // 在容差内是透明
                                    if (targetColorAlpha - colorTolerance < alpha && alpha < targetColorAlpha + colorTolerance &&
                                        targetColorR - colorTolerance < red && red < targetColorR + colorTolerance &&
                                        targetColorG - colorTolerance < green && green < targetColorG + colorTolerance &&
                                        targetColorB - colorTolerance < blue && blue < targetColorB + colorTolerance
                                    ) {
                                        // Only the copied pixel array changes; the source bitmap
                                        // stays intact for the BitmapAction that refers to it.
                                        pixels[pos] = Color.TRANSPARENT
                                    }

                                }

                                pixelsBitmap = createBitmap(width, height)
                                pixelsBitmap!!.setPixels(pixels, 0, width, 0, 0, width, height)
                            },
                            completion = {
                                if (currentBitmap === sourceBitmap) {
                                    // The result is applied only if nothing replaced currentBitmap
                                    // during the work, such as a resize; otherwise it is dropped,
                                    // while the pushed BitmapAction remains.
                                    currentBitmap = pixelsBitmap
                                }
                                loadingModal?.hide()
                                updateActionButtons()
                                invalidate()
                            },
                        )
                    }

                    else -> {

                    }
                }

                invalidate()

                return true
            }

            MotionEvent.ACTION_MOVE -> {
                when (currentAction) {
                    DrawViewAction.ERASER -> {
                        val xDistance = abs(eventX - touchX)
                        val yDistance = abs(eventY - touchY)
                        // Moves under 4 px on both axes are ignored, and touchX and touchY keep
                        // the last accepted point.
                        if (xDistance >= 4 || yDistance >= 4) {
                            // Smooths the stroke with the last point as control and the midpoint
                            // as end: from (10,10) to (20,14) the curve ends at (15,12).
                            path.quadTo(
                                touchX,
                                touchY,
                                (eventX + touchX) / 2,
                                (eventY + touchY) / 2,
                            )
                            touchX = eventX
                            touchY = eventY
                        }
                    }

                    DrawViewAction.SIP -> {

                    }

                    else -> {

                    }
                }

                invalidate()

                return true
            }

            MotionEvent.ACTION_UP -> {
                when (currentAction) {
                    DrawViewAction.ERASER -> {
                        // Ends the stroke at the last accepted point, not at the up event's
                        // position.
                        path.lineTo(touchX, touchY)

                        // The current Paint object is stored by reference; later strokes share it
                        // until the strokeWidth setter swaps in a copy.
                        undoStack.push(DrawAction.PathAction(path, paint))

                        // A fresh Path keeps the next stroke from changing the one just pushed.
                        path = Path()

                        updateActionButtons()
                    }

                    DrawViewAction.SIP -> {

                    }

                    else -> {

                    }
                }

                invalidate()

                return true
            }

            MotionEvent.ACTION_CANCEL -> {
                // A cancelled stroke is discarded without an undo entry.
                path.reset()
                invalidate()

                return true
            }

            else -> return super.onTouchEvent(event)
        }
    }

    /**
     * onDraw replays only PathAction; BitmapAction keeps the bitmap that existed before a colour
     * pick.
     */
    sealed class DrawAction {
        data class StateAction(
            val bitmap: Bitmap?,
            val actions: List<DrawAction>,
        ) :
            DrawAction()

        data class BitmapAction(val bitmap: Bitmap?) : DrawAction()
        data class PathAction(val path: Path, val paint: Paint) : DrawAction()
    }
}
