/*
 * Runs background removal over new images on the Default dispatcher, then applies the results to
 * the fragment and calls completion on the Main dispatcher.
 */
package tech.weldator.simplecloset.feature

import android.content.Context
import app.callbacks.AutomaticCutoutImageResult
import app.model.ImageSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tech.weldator.simplecloset.vendors.backgroundremoval.BackgroundRemovalImageProcessor

suspend fun ComposeItemFragment.processNewImagesWithAutoCutout(
    appContext: Context,
    sourceImages: List<ImageSource>,
    completion: (List<AutomaticCutoutImageResult>) -> Unit
) = withContext(Dispatchers.Default) {
    // One processor is built per call and shared by every image in the list.
    val processor = BackgroundRemovalImageProcessor(appContext)
    val results = sourceImages.map { sourceImage ->
        runCatching {
            val cutout = cutoutImage(sourceImage, processor)
            AutomaticCutoutImageResult(
                sourceImage,
                cutout,
                true,
                false
            )
        }.getOrElse {
            // On any failure the source image stands in as its own result and the two flags are
            // reversed, so one failing image does not stop the rest.
            AutomaticCutoutImageResult(
                sourceImage,
                sourceImage,
                false,
                true
            )
        }
    }

    withContext(Dispatchers.Main) {
        applyAutoCutoutResults(results)
        completion(results)
    }
}
