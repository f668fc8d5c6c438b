package popup

import com.lxj.xpopup.core.ImageViewerPopupView

/** XPopup's OnSrcViewUpdateListener (ac.d_2) under the app's name: told the image viewer's current page. */
interface SourceViewListener : ac.d_2 {
    fun onSrcViewUpdated(popupView: ImageViewerPopupView, position: Int)

    override fun a(popupView: ImageViewerPopupView, position: Int) = onSrcViewUpdated(popupView, position)
}
