/*
 * Ends an automatic cutout run by clearing the fragment's processing flag and the shared
 * loadingPopup, printing any error from that step. It then passes the results to the callback if
 * the fragment is attached with a binding, or deletes their files otherwise.
 */
package tech.weldator.simplecloset.feature

import app.callbacks.AutomaticCutoutImageResult
import app.poster.PosterRenderer

private class AutoCutoutCompletion(
    private val fragment: ComposeItemFragment,
    private val results: List<AutomaticCutoutImageResult>,
    private val completion: (List<AutomaticCutoutImageResult>) -> Unit
) {
    fun run() {
        fragment.isProcessingAutoCutout = false
        runCatching {
            PosterRenderer.loadingPopup?.j()
            PosterRenderer.loadingPopup = null
        }.onFailure { throwable ->
            throwable.printStackTrace()
        }
        if (fragment.isAdded && fragment.binding != null) {
            completion(results)
        } else {
            fragment.deleteResultFiles(results)
        }
    }
}
