package tech.weldator.simplecloset.adapters

import android.view.View
import io.realm.a0_2

/**
 * Click action whose effect depends on `showAddButton`. When it is true, the click starts adding
 * content at `position`; otherwise it selects `item` there.
 */
internal class HomeListAdapterSmallViewHolderBind2(
    private val showAddButton: Boolean,
    private val holder: HomeListAdapter.SmallViewHolder,
    private val position: Int,
    private val item: a0_2
): (View) -> Unit {
    override fun invoke(view: View) {
        val data = holder.dataSource
        if (showAddButton) {
            data.onAddClicked(position)
        } else {
            data.setItem(
                position,
                item
            )
        }
    }
}
