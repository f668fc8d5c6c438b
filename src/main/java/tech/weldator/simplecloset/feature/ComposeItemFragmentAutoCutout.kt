/*
 * Cuts the background out of one cover picture on a background thread and applies the result on
 * the main thread. The decoded bitmap is saved once as a cache copy of the original and once as
 * the cutout; on failure both partial files are deleted. Back on the main thread the running flag
 * and loading popup are cleared first. If the page is gone, the files are deleted. On success the
 * cutout becomes the cover, with the copy as the temporary pending original; on failure a toast
 * appears and the cover stays as it was.
 */
package tech.weldator.simplecloset.feature

import android.content.Context
import android.net.Uri
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.ImageSource
import app.poster.PosterRenderer
import appstate.ActivityHolder
import storage.AppStorage
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.vendors.backgroundremoval.BackgroundRemovalImageProcessor
import app.util.ToastUtil

suspend fun runAutoCutout(
    sourceImage: ImageSource,
    appContext: Context,
    fragment: ComposeItemFragment,
) {
    var originalUri: Uri? = null
    var resultUri: Uri? = null
    var error: Throwable? = null
    try {
        val bitmap = ImageSource.decodeBitmapAtDefaultSize(sourceImage)
            ?: throw IllegalStateException("Unable to load source image")
        try {
            originalUri = AppStorage.saveBitmapToCache(
                bitmap,
                prefix = "auto_cutout_original_"
            )
            resultUri = BackgroundRemovalImageProcessor(appContext)
                .removeBackgroundToUri(bitmap)
        } finally {
            // Identity check: only a bitmap decoded here is recycled.
            if (sourceImage.bitmap !== bitmap) {
                bitmap.recycle()
            }
        }
    } catch (e: Throwable) {
        error = e
        originalUri?.takeIf { it.scheme == "file" }?.path?.let { File(it).delete() }
        resultUri?.takeIf { it.scheme == "file" }?.path?.let { File(it).delete() }
    }

    withContext(Dispatchers.Main) {
        // Cleared before any return, so the next cutout can start.
        fragment.autoCutoutRunning = false
        try {
            PosterRenderer.loadingPopup?.dismiss()
            PosterRenderer.loadingPopup = null
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        if (!fragment.isAdded || fragment.binding == null) {
            originalUri?.takeIf { it.scheme == "file" }?.path?.let { File(it).delete() }
            resultUri?.takeIf { it.scheme == "file" }?.path?.let { File(it).delete() }
            return@withContext
        }

        val displaySource = sourceImage
        if (error == null && originalUri != null && resultUri != null) {
            fragment.clearPendingImage()
            // Temporary, because the cache copy belongs to this page and is deleted when the
            // pending image is cleared.
            fragment.setPendingImage(
                ImageSource(uri = originalUri, url = displaySource.url),
                true
            )
            fragment.images = arrayListOf(ImageSource(uri = resultUri, url = displaySource.url))
            fragment.setupCoverImageView()
            fragment.imagePickerView?.setupSelectUrl(displaySource.url)
            
            // A stored item's cover is written at once; a new item gets a colour extracted
            // instead.
            if (fragment.isEditMode()) {
                fragment.persistCover()
            } else {
                fragment.autoExtractColor(fragment.images.first())
            }
            return@withContext
        }

        val failureMessage = getFormattedString(R.string.auto_cutout_failed_original_kept)
        if (failureMessage.isNotEmpty()) {
            val activity = ActivityHolder.currentActivity
            if (activity != null) {
                // 17 = Gravity.CENTER
                ToastUtil.show(failureMessage, 17, 0, activity)
            }
        }
    }
}
