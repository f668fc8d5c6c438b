/*
 * Passes each image string, in list order, to ImageManager.saveToGallery; an empty list does
 * nothing.
 */
package tech.weldator.simplecloset.feature

import tech.weldator.simplecloset.utils.ImageManager

class DownloadImagesAction(private val itemImages: List<String>) : () -> Unit {
    override fun invoke() {
        itemImages.forEach { i -> ImageManager.saveToGallery(i) }
    }
}
