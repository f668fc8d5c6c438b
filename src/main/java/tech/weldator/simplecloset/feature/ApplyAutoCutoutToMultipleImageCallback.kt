package tech.weldator.simplecloset.feature

import app.callbacks.AutomaticCutoutImageResult
import app.model.ImageSource

/**
 * Applies a single-image cutout result. If the source image is no longer in the list,
 * the results are discarded.
 */
class ApplyAutoCutoutToMultipleImageCallback(
    fragment: ComposeItemFragment,
    sourceImage: ImageSource,
) : (List<AutomaticCutoutImageResult>) -> Unit {

    private val fragment = fragment
    private val sourceImage = sourceImage

    /**
     * Only the first result is used; an empty list throws.
     */
    override fun invoke(results: List<AutomaticCutoutImageResult>) {
        val result = results.first()
        // If the source image was removed meanwhile, its result files are deleted and nothing is
        // applied.
        val targetIndex = fragment.images.indexOf(sourceImage)
        if (targetIndex < 0) {
            fragment.deleteResultFiles(results)
            return
        }
        if (result.changed) {
            fragment.images[targetIndex] = result.image
            // Records which source image the cutout replaced.
            fragment.cutoutOriginals[result.image] = sourceImage
            fragment.setupCoverImageView()
        }
        fragment.showAutoCutoutFailureToast(results)
    }
}
