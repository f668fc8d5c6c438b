/*
 * Handles a popup menu choice for the compose fragment's image: editing opens the crop screen, and
 * changing opens a picker for one image under the Change request code; any other value is ignored.
 */
package tech.weldator.simplecloset.feature

import tech.weldator.simplecloset.enums.PictureRequestCode
import tech.weldator.simplecloset.utils.AddContentHelper
import tech.weldator.simplecloset.utils.PopupMenuAction
import tech.weldator.simplecloset.utils.Router

class ImageEditMenuCallback (val fragment: ComposeIdeaFragment) : (Any) -> Unit {

  override fun invoke(it: Any) {
    if (it == PopupMenuAction.EditImage) {
      fragment.apply {
        // Only the first image is cropped, a stored one through its file's uri.
        this.images.first().toUri()?.let {
          // Nothing is shown when that image yields no uri.
          Router.showCrop(requireActivity(), it)
        }
      }
    } else if (it == PopupMenuAction.ChangeImage) {
      AddContentHelper.showImagePicker(fragment.requireActivity(), 1, PictureRequestCode.Change)
    }
  }
}
