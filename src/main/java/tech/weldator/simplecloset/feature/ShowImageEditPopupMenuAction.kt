/*
 * Handles the image popup menu choice. Labelling puts the first image and the fragment's labels
 * into GlobalCache, then opens the label editor. Changing the image opens the picker with the
 * Change request code. Any other action is ignored.
 */
package tech.weldator.simplecloset.feature

import app.callbacks.LabelEditingIntentExtra
import app.closet.support.GlobalCache
import tech.weldator.simplecloset.enums.PictureRequestCode
import tech.weldator.simplecloset.utils.AddContentHelper
import tech.weldator.simplecloset.utils.PopupMenuAction

internal class ShowImageEditPopupMenuAction(private val fragment: ComposeOutfitFragment) :
    (Any) -> Unit {

    override fun invoke(it: Any) {
        if (it == PopupMenuAction.LabelItem) {
            GlobalCache.outfitStore =
                LabelEditingIntentExtra(fragment.images.first(), fragment.labels)
            PrivoLixEditingActivity.start(fragment.requireActivity())
        } else if (it == PopupMenuAction.ChangeImage) {
            AddContentHelper.showImagePicker(
                fragment.requireActivity(), 1, PictureRequestCode.Change
            )
        }
    }
}
