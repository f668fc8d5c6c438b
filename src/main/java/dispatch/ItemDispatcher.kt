package dispatch

import android.view.View
import android.widget.TextView
import com.flyco.roundview.RoundLinearLayout
import listadapter.ItemBinder
import models.CellItem
import tech.weldator.simplecloset.R
import viewholder.ViewBinder

/**
 * Binds a CellItem into common_text_cell for the screen in target: its text, the group's corners
 * and the drag handle. kind 2 is the calendar settings' content order.
 */
class ItemDispatcher(val target: Any, val kind: Int) : ItemBinder {
    override fun bind(data: Any?, injector: ViewBinder) {
        val cell = data as CellItem
        val views = injector as vi.a_2
        views.b<TextView>(R.id.titleLabel).text = cell.text
        cell.cornerType.configRoundLinearLayout(views.b<RoundLinearLayout>(R.id.root))
        views.b<View>(R.id.dragIcon).visibility = if (cell.draggable) View.VISIBLE else View.GONE
    }
}
