package tech.weldator.simplecloset.feature

import android.content.ContentResolver
import java.io.File
import app.model.ImageSource
import tech.weldator.simplecloset.utils.PopupMenuAction

/** Action dispatcher for multiple-image edit popup menu. */
internal class MultipleImageEditPopupMenuAction(
    private val fragment: ComposeItemFragment,
    private val image: ImageSource,
) : (Any) -> Unit {

    override fun invoke(action: Any) {
        when (action) {
            PopupMenuAction.AutoCutoutImage -> {
                // A one-image run starts only when nothing is processing, as in the fragment's own menu.
                if (!fragment.processingInProgress) {
                    fragment.processedCount = 0
                    fragment.totalCount = 1
                    fragment.startProgressiveAutoCutoutBatch(listOf(image))
                }
            }
            PopupMenuAction.RestoreOriginalImage -> {
                // Only cutout images have an original. Removing the mapping makes a second restore
                // return early.
                val original = fragment.cutoutOriginals.remove(image) ?: return
                val index = fragment.images.indexOf(image)
                if (index < 0) return

                fragment.images[index] = original

                // Delete the temporary cutout file
                val uri = image.uri
                // Only file-scheme URIs are deleted. Other schemes are left alone.
                if (uri != null && uri.scheme == ContentResolver.SCHEME_FILE) {
                    uri.path?.let { File(it).delete() }
                }

                fragment.setupCoverImageView()
            }
        }
    }
}
