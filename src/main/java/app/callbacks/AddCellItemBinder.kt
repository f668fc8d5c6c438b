package app.callbacks

import android.app.Activity
import android.view.View
import listadapter.ItemBinder
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.extensions.setOnClickAction
import tech.weldator.simplecloset.utils.AddContentHelper
import viewholder.ViewBinder

/**
 * The add cell after a list of pictures: a tap opens the image picker, whose result comes back to
 * the activity as PictureRequestCode.Common.
 */
class AddCellItemBinder : ItemBinder {
    override fun bind(data: Any?, injector: ViewBinder) {
        (injector as vi.a_2).b<View>(R.id.root).setOnClickAction { view ->
            AddContentHelper.showImagePicker(view.context as Activity)
        }
    }

    companion object {
        val instance = AddCellItemBinder()
    }
}
