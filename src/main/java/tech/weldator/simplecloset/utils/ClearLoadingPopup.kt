/*
 * Dismisses and clears the shared loading popup, printing any failure instead of throwing it.
 */
package tech.weldator.simplecloset.utils

import app.poster.PosterRenderer
import helpers.LoadingHud
import helpers.loadingPopup

internal class ClearLoadingPopup {
    operator fun invoke() {
        LoadingHud.runCatching {
            loadingPopup?.dismiss()
            loadingPopup = null
        }.onFailure {
            it.printStackTrace()
        }
    }
}
