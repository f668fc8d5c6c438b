/*
 * Takes the items picked for a collage, casts them to Item2 and opens the collage screen with
 * them. When that screen returns outfits, they are written in a Realm transaction and then the
 * day's record is saved without feedback.
 */
package tech.weldator.simplecloset.feature

import app.dispatch.CallbackDispatcher
import app.model2.Item2
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.Router

class CalendarPickCollageItemsHandler(
    private val fragment: CalendarFragment
) : (ArrayList<Any>) -> Unit {

    override fun invoke(it: ArrayList<Any>) {
        Router.showCollageActivity(
            fragment.requireActivity(),
            it.map { item -> item as Item2 }
        ) { outfits ->
            DBHelper.getCurrentRealm().executeTransaction(
                CallbackDispatcher(fragment, outfits, 0)
            )
            fragment.saveTodayRecord(silently = true)
        }
    }
}
