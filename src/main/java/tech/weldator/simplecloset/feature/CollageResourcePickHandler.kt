/*
 * Turns picked resources into image stickers. A Photo becomes the source directly, and a String is
 * looked up by image name through DBHelper.
 */
package tech.weldator.simplecloset.feature

import app.collage.CollageElement
import app.collage.CollageImageElement
import app.model2.Photo
import tech.weldator.simplecloset.utils.DBHelper

class CollageResourcePickHandler(private val activity: CollageActivity) : (ArrayList<Any>) -> Unit {
    override fun invoke(result: ArrayList<Any>) {
        val elements = mutableListOf<CollageElement>()
        for (resource in result) {
            val element = CollageImageElement()
            if (resource is Photo) {
                element.source = resource
            } else if (resource is String) {
                element.source = DBHelper.findImageByName(resource)
            }
            elements.add(element)
        }
        // All elements are added together, so the last one becomes current.
        activity.stickerView.c(elements)
    }
}
