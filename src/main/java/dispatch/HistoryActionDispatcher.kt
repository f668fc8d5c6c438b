package dispatch

import listadapter.ItemBinder
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.feature.MultiActionClickListener
import tech.weldator.simplecloset.feature.SearchActivity
import viewholder.ViewBinder
import vi.a_2

/**
 * Binds one chip of the search history (search_history_item, kind 8): the keyword is its label,
 * and a tap searches for it again.
 */
class HistoryActionDispatcher(private val activity: SearchActivity, private val kind: Int) : ItemBinder {
    override fun bind(data: Any?, injector: ViewBinder) {
        val keyword = data as String
        val row = injector as a_2
        row.c(R.id.textLabel, keyword)
        row.a(R.id.textLabel, MultiActionClickListener(activity, keyword, 7))
    }
}
