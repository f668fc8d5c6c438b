/*
 * Removes the background from a bitmap, saves the resulting cutout through AppStorage and returns
 * its Uri. The remover is built from the application context.
 */
package tech.weldator.simplecloset.vendors.backgroundremoval

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import storage.AppStorage

class BackgroundRemovalImageProcessor(context: Context) {
    internal val remover = U2NetBackgroundRemover(context.applicationContext)

    fun process(inputBitmap: Bitmap): Uri = removeBackgroundToUri(inputBitmap)

    fun removeBackgroundToUri(inputBitmap: Bitmap): Uri {
        val transparentBitmap = remover.removeBackground(inputBitmap, true)

        return try {
            AppStorage.saveToUri(transparentBitmap, "auto_cutout_result_")
        } finally {
            // The cutout is recycled whether or not saving succeeds, so only the Uri outlives this
            // call.
            transparentBitmap.recycle()
        }
    }
}
