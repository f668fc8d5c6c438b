package tech.weldator.simplecloset.feature

import android.view.View
import android.widget.TextView
import app.callbacks.TimelineModel
import app.model2.Diary
import kotlin.jvm.internal.Ref
import viewholder.ViewBinder

/**
 * View actions of the calendar timeline rows; kind picks the view and what owner and data hold.
 * 0: a day's title (owner the timeline screen, data its TimelineModel). 1: the text area of a
 * content cell, shown for a diary with text only (owner the diary flag, data the image name).
 * 2: the picture count of a diary cell, shown when it has more than one (owner the diary flag,
 * data the linked content).
 */
class ItemAction(val owner: Any?, val data: Any?, val kind: Int) : ViewBinder.ViewAction<View> {
    override fun apply(view: View) {
        when (kind) {
            0 -> {
                // The title in calendar_timeline_cell_title_format, as CallbackDispatcher kind 28 writes it
                sticker.drawable.CallbackDispatcher(data as TimelineModel, 28).e(view)
            }
            1 -> {
                val isDiary = (owner as Ref.BooleanRef).element
                val image = (data as Ref.ObjectRef<*>).element
                view.visibility = if (isDiary && image == null) View.VISIBLE else View.GONE
            }
            else -> {
                val isDiary = (owner as Ref.BooleanRef).element
                val count = if (isDiary) (data as? Diary)?.items?.size ?: 0 else 0
                (view as TextView).text = count.toString()
                view.visibility = if (count > 1) View.VISIBLE else View.GONE
            }
        }
    }
}
