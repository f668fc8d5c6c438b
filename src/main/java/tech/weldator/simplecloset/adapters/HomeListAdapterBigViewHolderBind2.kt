/*
 * Click action that calls selectAt on the holder's data source with the position captured at
 * creation.
 */
package tech.weldator.simplecloset.adapters

import android.view.View

internal class HomeListAdapterBigViewHolderBind2(
    private val holder: HomeListAdapter.BigViewHolder,
    private val position: Int
): (View) -> Unit {
    override fun invoke(view: View) {
        holder.dataSource.selectAt(position)
    }
}
