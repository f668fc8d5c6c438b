/*
 * Opens the collage screen with the chosen items. When it returns, events whose target is in the
 * new outfit are relinked to it, and today's record is saved.
 */
package tech.weldator.simplecloset.feature

import app.callbacks.OutfitEventTransaction
import app.model2.Event
import app.model2.Item2
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.Router

class MoreActionOutfitCallback(
        private val fragment: CalendarFragment,
        private val itemEvents: List<Event>) : (ArrayList<Any>) -> Unit {

    override fun invoke(items: ArrayList<Any>) {
        Router.showCollageActivity(fragment.requireActivity(), items.map { it as Item2 }) {
            // Only the first returned outfit is used.
            val newOutfit = it.first()
            val newItemIds = newOutfit.items.map { item -> item.readId() }
            val list = ArrayList<Event>()
            // An event is kept when its targetId is among the outfit's item ids; for example, ids
            // [3, 5] keep events that target 3 or 5.
            itemEvents.forEach { e ->
                if (newItemIds.contains(e.targetId)) {
                    list.add(e)
                }
            }
            if (list.isNotEmpty()) {
                DBHelper.getCurrentRealm().executeTransaction(OutfitEventTransaction(list, fragment, newOutfit))
            }
            fragment.saveTodayRecord(true)
        }
    }
}
