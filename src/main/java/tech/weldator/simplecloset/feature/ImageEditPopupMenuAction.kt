/*
 * Handles popup menu actions for the compose fragment's cover image. Each action goes to an auto
 * cutout run, the crop screen, the cutout screen, the image picker, or a restore of the pending
 * original, and unlisted actions are ignored. Three branches read the first entry of the
 * fragment's images list.
 */
package tech.weldator.simplecloset.feature

import android.content.Intent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.poster.PosterRenderer
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.PictureRequestCode
import tech.weldator.simplecloset.utils.AddContentHelper
import tech.weldator.simplecloset.utils.PopupMenuAction
import tech.weldator.simplecloset.utils.Router
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.vendors.cutout.CutOutActivity

/** Action dispatcher for single-image edit popup menu. */
internal class ImageEditPopupMenuAction(private val fragment: ComposeItemFragment) :
    (Any) -> Unit {
    override fun invoke(action: Any) {
                when (action) {
                    PopupMenuAction.AutoCutoutImage -> {
                        // The autoCutoutRunning flag stops repeated taps from starting a second
                        // run; it is set before the background launch and is not cleared here. An
                        // empty images list ends the action before the flag is set.
                        if (!fragment.autoCutoutRunning) {
                            val image = fragment.images.firstOrNull() ?: return
                            val appContext = fragment.requireContext().applicationContext
                            fragment.autoCutoutRunning = true
                            PosterRenderer.plainInstance.showLoadingPopup(
                                fragment.requireActivity(),
                                getFormattedString(R.string.auto_cutout_processing),
                            )
                            // The cutout runs on the Default dispatcher in GlobalScope, so it is
                            // not tied to the fragment's lifecycle; the application context is
                            // captured beforehand rather than read inside the coroutine.
                            GlobalScope.launch(Dispatchers.Default) {
                                fragment.performAutoCutout(image, appContext)
                            }
                        }
                    }
                    PopupMenuAction.EditImage -> {
                        // first() requires a non-empty images list; a null URI does nothing.
                        val imageUri = fragment.images.first().toUri()
                        imageUri?.let { uri ->
                            Router.showCrop(fragment.requireActivity(), uri)
                        }
                    }
                    PopupMenuAction.CutoutImage -> {
                        val imageUri = fragment.images.first().toUri()
                        imageUri?.let { uri ->
                            val activity = fragment.requireActivity()
                            val intent = Intent().apply {
                                setClass(activity, CutOutActivity::class.java)
                                putExtra("CUTOUT_EXTRA_SOURCE", uri)
                            }
                            // The result for request code 368 comes back to the activity, not to
                            // this class.
                            activity.startActivityForResult(intent, 368)
                        }
                    }
                    PopupMenuAction.ChangeImage -> {
                        AddContentHelper.showImagePicker(
                            fragment.requireActivity(),
                            1,
                            PictureRequestCode.Change,
                        )
                    }
                    PopupMenuAction.RestoreOriginalImage -> {
                        // Without a pending original there is nothing to restore. Otherwise the
                        // pending state is cleared and the original becomes the only image. In
                        // edit mode the cover is then persisted, while a new item instead
                        // re-extracts colors from the original.
                        val original = fragment.pendingImage ?: return
                        fragment.pendingImage = null
                        fragment.pendingImageIsTemp = false
                        fragment.images = arrayListOf(original)
                        fragment.setupCoverImageView()
                        // Restore the image picker to the original selection
                        fragment.imagePickerView?.setupSelectUrl(original.url)
                        if (fragment.isEditMode()) {
                            fragment.persistCover()
                        } else {
                            fragment.autoExtractColor(original)
                        }
                    }
                }
    }
}
