/*
 * Removes an image's backing file from disk, but only when its URI uses the file scheme and has a
 * path; other URIs are ignored.
 */
package tech.weldator.simplecloset.feature

import android.content.ContentResolver
import java.io.File
import app.model.ImageSource

/** Deletes temporary cutout files (file:// scheme) from disk. */
internal object CutoutFileDeleter : (ImageSource) -> Unit {
    override fun invoke(image: ImageSource) {
        val uri = image.uri
        if (uri != null && uri.scheme == ContentResolver.SCHEME_FILE) {
            uri.path?.let { File(it).delete() }
        }
    }
}
