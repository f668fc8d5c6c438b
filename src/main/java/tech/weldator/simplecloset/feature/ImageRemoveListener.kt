/*
 * Removes one picture from the activity's image list when invoked, redraws the strip and marks the
 * diary modified.
 */
package tech.weldator.simplecloset.feature

import android.view.View
import app.callbacks.ImageModel

internal class ImageRemoveListener(private val activity: ComposeDiaryActivity, private val data: ImageModel) : Function1<View, Unit> {
   override fun invoke(it: View) {
      activity.images.remove(data)
      activity.refreshImageList()
      activity.modified = true
   }
}
