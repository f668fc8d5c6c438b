package callbacks

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.model.ImageSource
import app.model2.Diary
import app.model2.Tag2
import listadapter.ItemBinder
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.feature.CalendarTimelineActivity
import viewholder.ViewBinder
import viewholder.ViewHolderBinder

/**
 * Binds a Diary cell of the calendar timeline: the first item's image, the content, and the
 * image count (shown from two images on).
 */
class CalendarDiaryBinder(val activity: CalendarTimelineActivity, val viewType: Int) : ItemBinder {
    override fun bind(data: Any?, injector: ViewBinder) {
        val diary = data as Diary
        val binder = injector as ViewHolderBinder
        val imageName = (diary.items.firstOrNull() as Tag2?)?.name
        val imageView = binder.findView<ImageView>(R.id.imageView)
        if (imageName != null) ImageSource.loadInto(ImageSource(imageName), imageView, null, 6)
        imageView.visibility = if (imageName == null) View.GONE else View.VISIBLE
        binder.setText(R.id.contentLabel, diary.content ?: "")
        val count = diary.items.size
        val countLabel = binder.findView<TextView>(R.id.countLabel)
        countLabel.text = count.toString()
        countLabel.visibility = if (count > 1) View.VISIBLE else View.GONE
    }
}
