/*
 * Reacts to a tap at a position by opening an XPopup popup over the fragment's activity, built
 * from the current diary's item image paths; with no diary it does nothing.
 */
package tech.weldator.simplecloset.feature

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.util.f_2
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.ImageManager
import tech.weldator.simplecloset.utils.getColor

class ImageTapListener(private val fragment: DiaryDetailFragment) : (Int) -> Unit {
    override fun invoke(position: Int) {
        fragment.diary?.let {
            // One path per diary item, in item order, taken from each item's name.
            val imageList = it.items.map { ImageManager.instance.getDefaultImagePath(it.name) }
            val builder = XPopup.Builder(fragment.requireActivity())
            builder.a.s = false
            builder.b(position, imageList, getColor(R.color.black), FeatureCallback(fragment, 9), f_2()).y()
        }
    }
}
