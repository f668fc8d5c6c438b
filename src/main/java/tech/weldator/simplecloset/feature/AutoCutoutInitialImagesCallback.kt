/*
 * Handles the cutout results for the first pictures: applies them to the form, then extracts a
 * colour from the first result's image, if any.
 */
package tech.weldator.simplecloset.feature

import app.callbacks.AutomaticCutoutImageResult

class AutoCutoutInitialImagesCallback(fragment: ComposeItemFragment) :
    (List<AutomaticCutoutImageResult>) -> Unit {

    private val fragment = fragment

    override fun invoke(results: List<AutomaticCutoutImageResult>) {
        fragment.applyAutoCutoutResults(results)
        results.firstOrNull()?.let { fragment.autoExtractColorFromImage(it.image) }
    }
}
