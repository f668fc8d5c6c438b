/*
 * Opens a full-screen image viewer popup for the cover, or the missing-images grid when the cover
 * has no image. Image sources come from the activity's item list, else its current item, else the
 * fragment's images, and the starting page follows whichever list is used.
 */
package tech.weldator.simplecloset.feature

import app.callbacks.ComposeItemPopupDismissListener
import com.lxj.xpopup.XPopup
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.ImageManager
import tech.weldator.simplecloset.utils.getColor
import tech.weldator.simplecloset.widget.DetailCoverView

class CoverImagePopupAction(
    private val thisApply: DetailCoverView,
    private val fragment: ComposeItemFragment
) : Function0<Unit> {

    override operator fun invoke() {
        if (thisApply.isImageEmpty) {
            ContentGridActivity.Launcher.start(
                fragment.requireActivity(),
                ContentGridType.MissingImages,
                listOf(fragment.item!!.id)
            )
        } else {
            val activity = fragment.requireActivity() as ComposeItemActivity
            val imageList = fragment.images
            val pageFrom: Int
            val uris: MutableList<Any> = mutableListOf()
            if (activity.items != null) {
                // With an item list, one path per barcode is built and the viewer starts at the
                // activity's current index, so index 2 of 5 items opens the third image.
                val queryItems = activity.items!!
                uris.addAll(queryItems.map { ImageManager.instance.defaultImagePath(it.barcode) })
                pageFrom = activity.currentIndex
            } else {
                pageFrom = 0
                val currentItem = activity.currentItem
                if (currentItem != null) {
                    uris.add(ImageManager.instance.defaultImagePath(currentItem.barcode))
                } else {
                    uris.addAll(imageList.map { image ->
                        val path = image.path
                        if (path != null) {
                            ImageManager.instance.defaultImagePath(path)
                        } else {
                            // A path is preferred over a uri, and an image with neither still adds
                            // an empty string, so each image gives exactly one entry.
                            image.uri ?: ""
                        }
                    })
                }
            }
            activity.activePopup?.j()
            val builder = XPopup.Builder(activity)
            val popupInfo = builder.a
            popupInfo.s = false
            popupInfo.h = ComposeItemPopupDismissListener(activity)
            val popupView = builder.b(
                pageFrom,
                uris,
                getColor(R.color.black),
                { _, _ -> },
                com.lxj.xpopup.util.f_2()
            )
            popupView.y()
            // Kept on the activity so the next call finds this popup in activePopup before it
            // builds a new one.
            activity.activePopup = popupView
        }
    }
}
