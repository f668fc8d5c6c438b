package tech.weldator.simplecloset.utils

import app.poster.PosterRenderer

internal class ClearLoadingPopup {
    operator fun invoke() {
        // Any failure while dismissing is printed and swallowed, never rethrown.
        PosterRenderer.runCatching {
            loadingPopup?.dismiss()
            loadingPopup = null
        }.onFailure {
            it.printStackTrace()
        }
    }
}
