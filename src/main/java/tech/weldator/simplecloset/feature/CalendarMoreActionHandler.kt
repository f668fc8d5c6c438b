/*
 * Turns a popup-menu action for the calendar day's events into a call on the owning
 * CalendarFragment. Copy and Move both open the fragment's date picker and differ only in the flag
 * passed. Edit and Clear act on the fragment directly. CombineOutfit passes the events' linked
 * items to the content picker through GlobalCache before the picker activity starts.
 */
package tech.weldator.simplecloset.feature

import app.callbacks.ContentPickerIntentExtra
import app.closet.support.GlobalCache
import app.model2.Event
import app.model2.Item2
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.utils.PopupMenuAction
import tech.weldator.simplecloset.utils.getFormattedString
import tech.weldator.simplecloset.widget.ConfirmPopup

class CalendarMoreActionHandler(
    private val fragment: CalendarFragment,
    private val itemEvents: List<Event>
) : (Any) -> Unit {

    override fun invoke(it: Any) {
        when {
            it == PopupMenuAction.Copy -> {
                fragment.pickDates(true)
            }
            it == PopupMenuAction.Move -> {
                fragment.pickDates(false)
            }
            it == PopupMenuAction.Edit -> {
                // The flag is set first so that it is already in place when refreshTodayItems
                // runs.
                fragment.loadPending = true
                fragment.refreshTodayItems()
            }
            it == PopupMenuAction.Clear -> {
                ConfirmPopup.show(
                    fragment.requireActivity(),
                    R.string.delete_all_events_confirm_content.getFormattedString(),
                    onConfirm = DeleteAllEventsAction(fragment)
                )
            }
            it == PopupMenuAction.CombineOutfit -> {
                // The picker receives its input only through GlobalCache, so the extra must be
                // stored before start is called. Each event's linkedItem is cast to Item2, so an
                // event without an Item2 link throws here.
                GlobalCache.contentPickerIntentExtra = ContentPickerIntentExtra(
                    ContentType.Item, false, null,
                    ArrayList<Any>(itemEvents.map { e ->
                        e.linkedItem as Item2
                    }),
                    MoreActionOutfitCallback(
                        fragment,
                        itemEvents
                    ),
                    null, null, 64
                )
                ContentPickerActivity.start(fragment.requireActivity())
            }
        }
    }
}
