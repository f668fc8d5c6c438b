/*
 * Handles a tap on the cover image. With no image it opens the missing-images grid for the
 * fragment's item; otherwise it shows a popup menu of image actions, and the chosen action goes to
 * ImageEditPopupMenuAction.
 */
package tech.weldator.simplecloset.feature

import android.widget.ImageView
import common.hasTransparency
import common.toBitmap
import tech.weldator.simplecloset.extensions.isVisible
import tech.weldator.simplecloset.utils.PopupMenuAction
import tech.weldator.simplecloset.utils.PopupMenuHelper
import tech.weldator.simplecloset.widget.DetailCoverView

class CoverImageClickCallback(
    private val thisApply: DetailCoverView,
    private val fragment: ComposeItemFragment
) : Function1<android.view.View, Unit> {

    override operator fun invoke(view: android.view.View) {
        if (thisApply.isImageEmpty) {
            ContentGridActivity.Launcher.start(
                fragment.requireActivity(),
                ContentGridType.MissingImages,
                listOf(fragment.item!!.id)
            )
        } else {
            val actions = mutableListOf(
                PopupMenuAction.EditImage,
                PopupMenuAction.CutoutImage,
                PopupMenuAction.ChangeImage
            )
            val hasPendingImage = fragment.pendingImage != null
            // A pending image takes priority: only the restore entry is added and the auto cutout
            // check is skipped.
            when {
                hasPendingImage -> actions.add(PopupMenuAction.RestoreOriginalImage)
                fragment.isAutoCutoutEnabled() -> {
                    val hasCutout = fragment.coverView?.binding?.let {
                        // While the big card is visible, the image is read from bigImageView
                        // instead of smallImageView.
                        val imageView: ImageView = when {
                            it.bigCardView.isVisible() -> it.bigImageView
                            else -> it.smallImageView
                        }

                        val drawable = imageView.drawable
                        // The image counts as already cut out only when its drawable's bitmap has
                        // transparent pixels; a missing binding or drawable counts as not cut out.
                        drawable != null && drawable.toBitmap().hasTransparency()
                    } ?: false

                    if (!hasCutout) {
                        // Index 0 puts the auto cutout entry first, ahead of the three fixed
                        // actions.
                        actions.add(0, PopupMenuAction.AutoCutoutImage)
                    }
                }
            }

            PopupMenuHelper.showSimplePopupMenu(
                actions,
                view,
                ImageEditPopupMenuAction(fragment)
            )
        }
    }
}
