/*
 * Saves each given string to the gallery through ImageManager in list order; an empty list saves
 * nothing.
 */
package tech.weldator.simplecloset.feature

import tech.weldator.simplecloset.utils.ImageManager

internal class DownloadItemsBackground(private val itemImages: List<String>): () -> Unit {
    override fun invoke() {
        itemImages.forEach {
            ImageManager.saveToGallery(it)
        }
    }
}
