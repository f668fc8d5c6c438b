/*
 * An Android screen for cutting an image's background out by hand or automatically. It loads a
 * picture from the CUTOUT_EXTRA_SOURCE Uri into a DrawView inside a pan-and-zoom
 * GestureFrameLayout. It switches that view among three mutually exclusive tools (zoom, SIP and
 * eraser) by toggling the buttons' isActivated flags, and one shared seek bar feeds the active
 * tool's setting. Undo, redo, reset and auto cutout all edit DrawView's undoStack and redoStack,
 * and an empty undo stack means no edits. Saving writes the captured bitmap to a temporary PNG and
 * returns its Uri to the caller.
 */
package tech.weldator.simplecloset.vendors.cutout

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import com.alexvasilkov.gestures.Settings
import com.alexvasilkov.gestures.views.GestureFrameLayout
import app.databinding.CutoutEditorBinding
import app.databinding.ToolbarActionsBinding
import drawable.CheckerboardDrawable
import app.closet.support.ExifUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import appstate.ActivityHolder
import appinfo.ChangeSetChecker
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.core.base.BaseActivity
import tech.weldator.simplecloset.extensions.makeInvisible
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.extensions.show
import tech.weldator.simplecloset.utils.doInBackground
import tech.weldator.simplecloset.utils.getColor
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.vendors.backgroundremoval.BackgroundRemovalImageProcessor
import tech.weldator.simplecloset.widget.ConfirmPopup
import app.util.ToastUtil
import viewutil.ViewFinder as ViewLookup

/**
 * Holds the view binding and the auto cutout flag that every click handler set up in onCreate
 * relies on; binding must be assigned before any other member is used.
 */
class CutOutActivity : BaseActivity() {
    /**
     * Blocks a second auto cutout tap while one is running; it is set on the main thread before
     * the background job starts and cleared on the main thread when the job returns, even if the
     * activity is already finishing.
     */
    var autoCutoutRunning = false

    lateinit var binding: CutoutEditorBinding

    companion object {
        const val DEFAULT_FLAG = 0

        /**
         * Turns off pan, zoom and double tap so touches reach the SIP or eraser tool instead of
         * moving the image; applyZoomSettings turns them back on.
         */
        fun disableGestures(activity: CutOutActivity) {
            activity.binding.gestureView.controller.settings.apply {
                setPanEnabled(false)
                setZoomEnabled(false)
                setDoubleTapEnabled(false)
            }
        }

        /**
         * Selected tools get the primary color and the others get text2; the activity argument is
         * not read.
         */
        fun setLabelColor(activity: CutOutActivity, view: TextView, selected: Boolean) {
            val colorRes = if (selected) R.color.primary else R.color.text2
            view.setTextColor(colorRes.getColor())
        }
    }

    /**
     * Zoom setup used at startup and whenever the zoom tool is chosen again: up to 4x zoom with an
     * over-zoom factor of 2, PIVOT bounds, and the image filling the viewport.
     */
    fun applyZoomSettings() {
        binding.gestureView.controller.settings.apply {
            setMaxZoom(4f)
            setDoubleTapZoom(-1f)
            setPanEnabled(true)
            setZoomEnabled(true)
            setDoubleTapEnabled(true)
            setFillViewport(true)
            setBoundsType(Settings.Bounds.PIVOT)
            setOverzoomFactor(2f)
        }
    }

    /**
     * An empty undo stack means nothing would be lost, so the screen closes without asking;
     * otherwise leaving goes through the confirm popup, whose callback finishes.
     */
    fun confirmDiscardAndExit() {
        if (binding.drawView.undoStack.size <= 0) {
            finish()
            return
        }

        ConfirmPopup.show(
            context = this,
            title = getFormattedString(R.string.discard_editing_confirm),
            confirmButtonTitle = getFormattedString(R.string.discard),
            confirmCallback = { finish() }
        )
    }

    /**
     * Wiring order matters here: the binding is built first, the buttons are handed to the
     * DrawView before updateActionButtons runs, and the source image is loaded last, after every
     * listener is in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated without a parent; the root is attached afterwards by setContentView.
        val view = layoutInflater.inflate(R.layout.activity_cut_out, null, false)
        // Builds the binding by hand, so a layout without any listed ID fails here with a
        // NullPointerException naming that resource. autoLabel and loadingView are only checked
        // for presence and are not passed to the binding.
        binding = run {
            // Looks up a child of the inflated layout, failing on the first missing one
            @Suppress("UNCHECKED_CAST")
            fun <T : View> requireChild(id: Int): T =
                ViewLookup.findChildViewById(view, id) as T?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(id)
                    )

            val autoButton = requireChild<ImageView>(R.id.autoButton)
            requireChild<TextView>(R.id.autoLabel)
            val autoView = requireChild<LinearLayout>(R.id.autoView)
            val drawView = requireChild<DrawView>(R.id.drawView)
            val drawViewLayout = requireChild<DrawFrameLayout>(R.id.drawViewLayout)
            val eraserButton = requireChild<ImageView>(R.id.eraserButton)
            val eraserLabel = requireChild<TextView>(R.id.eraserLabel)
            val eraserView = requireChild<LinearLayout>(R.id.eraserView)
            val gestureView = requireChild<GestureFrameLayout>(R.id.gestureView)
            val loadingModal = requireChild<FrameLayout>(R.id.loadingModal)
            requireChild<ProgressBar>(R.id.loadingView)
            val redoButton = requireChild<ImageView>(R.id.redoButton)
            val resetButton = requireChild<ImageView>(R.id.resetButton)
            val seekBar = requireChild<SeekBar>(R.id.seekBar)
            val seekBarLabel = requireChild<TextView>(R.id.seekBarLabel)
            val seekBarView = requireChild<LinearLayout>(R.id.seekBarView)
            val sipButton = requireChild<ImageView>(R.id.sipButton)
            val sipLabel = requireChild<TextView>(R.id.sipLabel)
            val sipView = requireChild<LinearLayout>(R.id.sipView)
            // The toolbar is an included layout, so its own binding is made from the looked-up
            // child view.
            val toolbarLayout = ToolbarActionsBinding.bind(requireChild<View>(R.id.toolbarLayout))
            val undoButton = requireChild<ImageView>(R.id.undoButton)
            val zoomButton = requireChild<ImageView>(R.id.zoomButton)
            val zoomLabel = requireChild<TextView>(R.id.zoomLabel)
            val zoomView = requireChild<LinearLayout>(R.id.zoomView)

            // Arguments follow CutoutEditorBinding's parameter order, and the root must be a
            // LinearLayout or the cast throws.
            CutoutEditorBinding(
                view as LinearLayout, autoButton, autoView, drawView, drawViewLayout,
                eraserButton, eraserLabel, eraserView, gestureView, loadingModal,
                redoButton, resetButton, seekBar, seekBarLabel, seekBarView,
                sipButton, sipLabel, sipView, toolbarLayout, undoButton,
                zoomButton, zoomLabel, zoomView
            )
        }

        setContentView(view)

        applySystemBarStyle()

        // Saving with no edits just closes the screen without setting a result, so the caller
        // receives the default canceled result.
        binding.toolbarLayout.saveButton.setOnClickAction {
            if (binding.drawView.undoStack.size <= 0) {
                finish()
                return@setOnClickAction
            }
            binding.loadingModal.show()

            // Written by the background action and read by completion; null there means the file
            // could not be created or written.
            var outputFile: File? = null

            doInBackground(action = {
                try {
                    // createTempFile adds a unique part between the prefix and suffix, so repeated
                    // saves do not overwrite each other.
                    outputFile = File.createTempFile(
                        "cutout_tmp",
                        ".png",
                        File(
                            ChangeSetChecker().getTempDirPath()
                        )
                    )

                    // use closes the stream even if compress throws; PNG is lossless, so the
                    // quality value of 100 has no effect.
                    FileOutputStream(outputFile).use {
                        binding.drawView.captureBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
                    }
                } catch (e: IOException) {
                    // No output file: completion hides the loading screen and shows cutout_error.
                    outputFile = null
                }
            }, completion = {
                val resultIntent = Intent()
                outputFile?.let {
                    // The caller receives a file Uri to the PNG under CUTOUT_EXTRA_RESULT.
                    resultIntent.putExtra(
                        "CUTOUT_EXTRA_RESULT",
                        Uri.fromFile(it))
                    setResult(RESULT_OK, resultIntent)
                    finish()
                } ?: run {
                    // On failure the editor stays open with its edits; the toast appears only when
                    // the message is non-empty and a current activity is known.
                    binding.loadingModal.makeInvisible()
                    val errorMessage = getFormattedString(R.string.cutout_error)
                    if (errorMessage.isNotEmpty()) {
                        ActivityHolder.currentActivity?.let {
                            ToastUtil.show(errorMessage, Gravity.CENTER, 0, it)
                        }
                    }
                }
            })
        }
        binding.toolbarLayout.rightBarButton.makeInvisible()
        binding.toolbarLayout.toolbar.title = getFormattedString(R.string.cutout)
        setupToolbar(binding.toolbarLayout.toolbar)
        // The toolbar's navigation button takes the same discard confirmation as the back key.
        binding.toolbarLayout.toolbar.setNavigationOnClickListener {
            confirmDiscardAndExit()
        }

        // Set custom drawable as background
        binding.drawViewLayout.background = CheckerboardDrawable(CheckerboardDrawable.Builder())

        // Render draw view on a hardware layer
        binding.drawView.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        // Set seekbar change listener
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            // Values are applied only when the finger lifts, not while dragging, and only in
            // ERASER or SIP mode; in ZOOM mode the bar is hidden and nothing changes.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (binding.drawView.currentAction == DrawView.DrawViewAction.ERASER) {
                    binding.drawView.strokeWidth = seekBar.progress
                } else if (binding.drawView.currentAction == DrawView.DrawViewAction.SIP) {
                    binding.drawView.colorTolerance = seekBar.progress
                }
            }
        })

        // Set progress view
        binding.loadingModal.makeInvisible()
        // The DrawView receives the loading overlay so it can show or hide the same modal used by
        // save and auto cutout.
        binding.drawView.setLoadingModal(binding.loadingModal)

        // Set bitmap changed listener
        binding.drawView.setBitmapSizeChangedListener { newWidth, newHeight ->
            binding.drawViewLayout.imageHeight = newHeight
            binding.drawViewLayout.imageWidth = newWidth

            // Relayout is requested so the frame is measured again with the new image size.
            binding.drawViewLayout.requestLayout()
        }

        val undoButton = binding.undoButton
        // Undo pops one action and pushes its inverse onto the redo stack. A BitmapAction swaps
        // the stored bitmap with the current one. A PathAction is moved as is. A StateAction
        // restores a whole saved undo stack and bitmap.
        undoButton.setOnClickAction {
            if (binding.drawView.undoStack.size > 0) {
                val action = binding.drawView.undoStack.pop()

                when (action) {
                    is DrawView.DrawAction.BitmapAction -> {
                        binding.drawView.redoStack.push(
                            DrawView.DrawAction.BitmapAction(
                                binding.drawView.currentBitmap
                            )
                        )
                        binding.drawView.applyBitmap(action.bitmap)
                    }
                    is DrawView.DrawAction.PathAction -> binding.drawView.redoStack.push(action)
                    is DrawView.DrawAction.StateAction -> {
                        // Example: after auto cutout the undo stack is [S(before, [A, B])]; undo
                        // pops S, pushes S'(result, []) to redo, refills the stack with [A, B] and
                        // shows before.
                        binding.drawView.redoStack.push(
                            DrawView.DrawAction.StateAction(
                                binding.drawView.currentBitmap,
                                binding.drawView.undoStack.toMutableList()
                            )
                        )
                        binding.drawView.undoStack.clear()
                        binding.drawView.undoStack.addAll(action.actions)
                        binding.drawView.applyBitmap(action.bitmap)
                    }
                }

                // Button states are refreshed after the stacks change, and invalidate redraws the
                // view.
                binding.drawView.updateActionButtons()
                binding.drawView.invalidate()
            }
        }
        val redoButton = binding.redoButton
        // Redo mirrors undo: the popped action is replayed and its inverse is pushed back onto the
        // undo stack.
        binding.redoButton.setOnClickAction {
                if (binding.drawView.redoStack.size > 0) {
                    val action = binding.drawView.redoStack.pop()

                    when (action) {
                        is DrawView.DrawAction.BitmapAction -> {
                            binding.drawView.undoStack.push(
                                DrawView.DrawAction.BitmapAction(
                                    binding.drawView.currentBitmap
                                )
                            )
                            binding.drawView.applyBitmap(action.bitmap)
                        }
                        is DrawView.DrawAction.PathAction -> binding.drawView.undoStack.push(action)
                        is DrawView.DrawAction.StateAction -> {
                            // Continuing the undo example, redo pops S'(result, []) and snapshots
                            // (before, [A, B]) before clearing; the stack then becomes [S(before,
                            // [A, B])] and result is shown again, exactly as right after the auto
                            // cutout.
                            val old =
                                DrawView.DrawAction.StateAction(
                                    binding.drawView.currentBitmap,
                                    binding.drawView.undoStack.toMutableList()
                                )
                            binding.drawView.undoStack.clear()
                            binding.drawView.undoStack.addAll(action.actions)
                            binding.drawView.undoStack.push(old)
                            binding.drawView.applyBitmap(action.bitmap)
                        }
                    }

                    binding.drawView.updateActionButtons()
                    binding.drawView.invalidate()
                }
            }

        val resetButton = binding.resetButton
        // Reset restores originalBitmap and empties both stacks, so the reset itself cannot be
        // undone; with no edits it does nothing.
        resetButton.setOnClickAction {
                if (binding.drawView.undoStack.size > 0) {
                    binding.drawView.applyBitmap(binding.drawView.originalBitmap)
                    binding.drawView.undoStack.clear()
                    binding.drawView.redoStack.clear()

                    binding.drawView.updateActionButtons()
                    binding.drawView.invalidate()
                }
            }
        // The DrawView holds these buttons so that its updateActionButtons calls can reach them
        // after its own edits too.
        binding.drawView.undoButton = undoButton
        binding.drawView.redoButton = redoButton
        binding.drawView.resetButton = resetButton

        binding.drawView.updateActionButtons()

        // Auto cutout
        binding.autoButton.isActivated = false
        // Auto cutout runs background removal on the whole current image and records the result as
        // one undoable step.
        binding.autoView.setOnClickAction {
            if (autoCutoutRunning) {
                return@setOnClickAction
            }
            // The bitmap is captured on the main thread before the job starts, and the job
            // recycles it once removal finishes or fails.
            val sourceBitmap = binding.drawView.captureBitmap()
            val appContext = applicationContext

            autoCutoutRunning = true
            binding.loadingModal.show()

            // The coroutine is not tied to the activity's lifecycle, which is why the main-thread
            // part checks isFinishing and isDestroyed before touching views.
            GlobalScope.launch(Dispatchers.Default) {
                var resultBitmap: Bitmap? = null
                // Any Throwable, including out-of-memory errors, leaves resultBitmap null, which
                // later shows the "original kept" message.
                try {
                    val processor = BackgroundRemovalImageProcessor(appContext)
                    resultBitmap = processor.remover.removeBackground(sourceBitmap, true)
                } catch (e: Throwable) {
                    // Keep the original image when background removal fails
                }
                sourceBitmap.recycle()

                withContext(Dispatchers.Main) {
                    autoCutoutRunning = false
                    // If the screen is closing, the result is recycled and never applied.
                    if (isFinishing || isDestroyed) {
                        resultBitmap?.recycle()
                        return@withContext
                    }
                    binding.loadingModal.makeInvisible()
                    val result = resultBitmap
                    if (result == null) {
                        val errorMessage = getFormattedString(R.string.auto_cutout_failed_original_kept)
                        if (errorMessage.isNotEmpty()) {
                            ActivityHolder.currentActivity?.let {
                                ToastUtil.show(errorMessage, Gravity.CENTER, 0, it)
                            }
                        }
                        return@withContext
                    }

                    // The previous bitmap and the full undo stack are saved as one StateAction, so
                    // a single undo returns to the state before the cutout; the redo stack is
                    // cleared because it no longer applies.
                    binding.drawView.apply {
                        val state = DrawView.DrawAction.StateAction(
                            currentBitmap,
                            undoStack.toMutableList()
                        )
                        undoStack.clear()
                        undoStack.push(state)
                        redoStack.clear()
                        applyBitmap(result)
                        updateActionButtons()
                        invalidate()
                    }
                    // Switches to the zoom tool; the click has no effect if zoom is already
                    // active.
                    binding.zoomView.performClick()
                }
            }
        }

        // Sip
        binding.sipButton.isActivated = false
        // Selecting SIP is ignored while it is already active; otherwise it sets the mode,
        // deactivates the other two tools and shows the bar as a tolerance slider from 0 to 50.
        binding.sipView.setOnClickAction {
            if (!binding.sipButton.isActivated) {
                binding.drawView.setAction(DrawView.DrawViewAction.SIP)

                binding.sipButton.isActivated = true
                setLabelColor(this, binding.sipLabel, true)
                binding.seekBarView.show()
                binding.seekBarLabel.text = getFormattedString(R.string.cutout_seek_bar_tolerance)

                // Adjust seekbar
                binding.seekBar.max = 50
                // The max is set before the progress so the old eraser range cannot clamp it;
                // SeekBar clamps progress to its range, and writing it back keeps the tolerance in
                // step. For example, a tolerance of 80 becomes progress 50 and then tolerance 50.
                binding.seekBar.progress = binding.drawView.colorTolerance
                binding.drawView.colorTolerance = binding.seekBar.progress

                // Erase switch
                binding.eraserButton.isActivated = false
                setLabelColor(this, binding.eraserLabel, false)

                // Zoom switch
                binding.zoomButton.isActivated = false
                setLabelColor(this, binding.zoomLabel, false)

                // Gestures stay off while SIP is active so touches reach the DrawView.
                disableGestures(this)
            }
        }

        // Eraser
        binding.eraserButton.isActivated = false
        // Eraser selection mirrors SIP, but the bar sets stroke width from 0 to 150.
        binding.eraserView.setOnClickAction {
            if (!binding.eraserButton.isActivated) {
                binding.drawView.setAction(DrawView.DrawViewAction.ERASER)

                binding.eraserButton.isActivated = true
                setLabelColor(this, binding.eraserLabel, true)
                binding.seekBarView.show()
                binding.seekBarLabel.text = getFormattedString(R.string.cutout_seek_bar_size)

                // Adjust seekbar
                binding.seekBar.max = 150
                // Clamped the same way: a stroke width of 200 becomes progress 150 and then width
                // 150.
                binding.seekBar.progress = binding.drawView.strokeWidth
                binding.drawView.strokeWidth = binding.seekBar.progress

                // Sip switch
                binding.sipButton.isActivated = false
                setLabelColor(this, binding.sipLabel, false)

                // Zoom switch
                binding.zoomButton.isActivated = false
                setLabelColor(this, binding.zoomLabel, false)

                disableGestures(this)
            }
        }

        // Gesture
        binding.zoomButton.isActivated = true
        // The screen starts in zoom mode with the seek bar hidden; the DrawView's action is not
        // set here.
        binding.zoomLabel.setTextColor(R.color.primary.getColor())
        binding.seekBarView.makeInvisible()
        applyZoomSettings()
        // Going back to zoom hides the bar, turns gestures back on through applyZoomSettings and
        // deactivates the other tools.
        binding.zoomView.setOnClickAction {
            if (!binding.zoomButton.isActivated) {
                binding.drawView.setAction(DrawView.DrawViewAction.ZOOM)

                binding.zoomButton.isActivated = true
                setLabelColor(this, binding.zoomLabel, true)

                // Reset seekbar
                binding.seekBarView.makeInvisible()

                // Reset scaling
                applyZoomSettings()

                // Sip switch
                binding.sipButton.isActivated = false
                setLabelColor(this, binding.sipLabel, false)

                // Erase switch
                binding.eraserButton.isActivated = false
                setLabelColor(this, binding.eraserLabel, false)
            }
        }

        // Load image to edit
        val sourceImageUri = if (intent.hasExtra("CUTOUT_EXTRA_SOURCE")) {
            intent.getParcelableExtra<Uri>("CUTOUT_EXTRA_SOURCE")
        } else {
            null
        }

        // Without a source extra the DrawView gets no bitmap and the editor opens empty.
        sourceImageUri?.let {
            try {
                // The image is decoded through MediaStore and then rotated according to its EXIF
                // data before editing.
                binding.drawView.setBitmap(
                    ExifUtils.rotateBitmapByExif(
                        this, it,
                        MediaStore.Images.Media.getBitmap(contentResolver, it)
                    )
                )
            } catch (ex: IOException) {
                // A read failure closes the screen and returns the IOException itself in
                // CUTOUT_EXTRA_RESULT with result code 3680 instead of RESULT_OK.
                val resultIntent = Intent()
                resultIntent.putExtra("CUTOUT_EXTRA_RESULT", ex)
                setResult(3680, resultIntent)
                finish()
            }
        }
    }

    /**
     * Super is not called, so the back key closes the screen only through confirmDiscardAndExit.
     */
    override fun onBackPressed() {
        // Ask before discarding any edits
        confirmDiscardAndExit()
    }
}
