/*
 * Saves each given name to the gallery in list order, and an exception from one save stops the
 * rest.
 */
package tech.weldator.simplecloset.feature

import tech.weldator.simplecloset.utils.ImageManager

internal class DownloadItemsWork(private val itemImages: List<String>) : () -> Unit {
    override fun invoke() {
        itemImages.forEach {
            ImageManager.saveToGallery(it)
        }
    }
}
