/*
 * Binds calendar list rows by view type. Type 0 treats the data as a TimelineModel and attaches
 * actions to its title, weather and recycler views. Any other type treats the data as an Event and
 * derives an image name, optional content text and a diary flag from its linked item. These are
 * shared with the image, content, count and diary-icon actions. The content label is set directly,
 * a_2.r goes on the delete button, and a click listener goes on the root.
 */
package app.callbacks

import android.app.Activity
import android.widget.TextView
import kotlin.jvm.internal.Ref
import app.model2.Diary
import app.model2.Event
import app.model2.Named2
import app.model2.Tag2
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.feature.DispatchingListener
import tech.weldator.simplecloset.feature.ImageViewAction
import tech.weldator.simplecloset.feature.ItemAction
import tech.weldator.simplecloset.feature.ViewUpdater
import ai.onnxruntime.providers.a_2
import viewholder.ViewBinder
import viewholder.ViewHolderBinder
import helpers.visibilityOf
import listadapter.ItemBinder

class CalendarItemBinder(val activity: Activity, val viewType: Int) : ItemBinder {
    override fun bind(data: Any?, injector: ViewBinder) {
        when (viewType) {
            0 -> {
                // The cast is to a nullable type, so a null row is handed to the three actions as
                // is.
                val timeline = data as TimelineModel?
                val binder = injector as ViewHolderBinder
                binder.applyTo(R.id.titleLabel, ItemAction(activity, timeline, 0))
                binder.applyTo(R.id.weatherView, MultiActionListener(timeline, binder, 1))
                binder.applyTo(R.id.recyclerView, ViewUpdater(activity, timeline, 1))
            }
            else -> {
                val event = data as Event
                val linkedItem = event.linkedItem
                // Held in refs because the view actions below read them when they run
                val image = Ref.ObjectRef<String?>()
                val content = Ref.ObjectRef<String?>()
                val isDiary = Ref.BooleanRef()

                // A Named2 gives its name2 as the image. A Diary sets the flag and, with no items,
                // keeps the first character of its content; otherwise it takes the first item's
                // name. Other linked types leave both strings null and the flag false.
                when (linkedItem) {
                    is Named2 -> {
                        image.element = linkedItem.name2
                    }
                    is Diary -> {
                        isDiary.element = true
                        if (linkedItem.items.isEmpty()) {
                            content.element = linkedItem.content?.take(1)
                        } else {
                            val firstItem = linkedItem.items.first()
                            // If the first item is not a Tag2, this cast throws
                            // ClassCastException.
                            image.element = (firstItem as Tag2?)?.name
                        }
                    }
                }

                val binder = injector as ViewHolderBinder
                binder.applyTo(R.id.imageView, ImageViewAction(event, image, 2))
                binder.applyTo(R.id.contentView, ItemAction(isDiary, image, 1))

                val contentLabel = binder.findView(R.id.contentLabel) as TextView
                // Only a diary with no image counts as empty, e.g. an item-less diary whose
                // content is "Hello" gets label text "H" with isEmpty true.
                val isEmpty = isDiary.element && image.element == null
                contentLabel.visibility = visibilityOf(isEmpty, true)
                contentLabel.text = content.element
                binder.applyTo(R.id.deleteButton, a_2.r)

                binder.applyTo(R.id.diaryIcon, DispatchingListener(isDiary, 5))
                binder.applyTo(R.id.countLabel, ItemAction(isDiary, linkedItem, 2))
                binder.setOnClickListener(R.id.root, ActionClickListener(event, activity, 1))
            }
        }
    }
}
