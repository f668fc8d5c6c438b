package tech.weldator.simplecloset.feature

import android.view.View
import android.widget.ImageView
import app.model.ImageSource
import kotlin.jvm.internal.Ref
import viewholder.ViewBinder

/**
 * Shows the picture of a timeline content cell: the image name worked out for the event (data, a
 * reference filled before the row binds); without a name the view is left empty.
 */
class ImageViewAction(val event: Any?, val data: Any?, val kind: Int) : ViewBinder.ViewAction<View> {
    override fun apply(view: View) {
        val image = (data as Ref.ObjectRef<*>).element as String?
        if (image == null) {
            (view as ImageView).setImageDrawable(null)
        } else {
            ImageSource(image).loadInto(view as ImageView)
        }
    }
}
