/*
 * Click action that passes the position and item captured at creation to setItem on the small
 * holder's data source.
 */
package tech.weldator.simplecloset.adapters

import android.view.View
import io.realm.a0_2

internal class HomeListAdapterSmallViewHolderBind1(
    private val holder: HomeListAdapter.SmallViewHolder,
    private val position: Int,
    private val item: a0_2
): (View) -> Unit {
    override fun invoke(view: View) {
        holder.dataSource.setItem(
            position,
            item
        )
    }
}
