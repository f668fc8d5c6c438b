package tech.weldator.simplecloset.utils

import app.poster.PosterRenderer
import helpers.loadingPopup

internal class ClearLoadingPopup {
    operator fun invoke() {
        // Any failure while dismissing is printed and swallowed, never rethrown.
        PosterRenderer.plainInstance.runCatching {
            loadingPopup?.dismiss()
            loadingPopup = null
        }.onFailure {
            it.printStackTrace()
        }
    }
}
