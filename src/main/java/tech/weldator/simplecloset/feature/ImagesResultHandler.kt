/*
 * Applies the cutout results to the fragment. In edit mode it persists the cover; otherwise it
 * extracts colors from the first result's image, doing nothing for an empty list.
 */
package tech.weldator.simplecloset.feature

import app.callbacks.AutomaticCutoutImageResult

class ImagesResultHandler(
    private val fragment: ComposeItemFragment
) : (List<AutomaticCutoutImageResult>) -> Unit {
    override fun invoke(results: List<AutomaticCutoutImageResult>) {
        fragment.applyAutoCutoutResults(results)
        if (fragment.isEditMode()) {
            fragment.persistCover()
        } else {
            results.firstOrNull()?.let { fragment.autoExtractColorFromImage(it.image) }
        }
    }
}
