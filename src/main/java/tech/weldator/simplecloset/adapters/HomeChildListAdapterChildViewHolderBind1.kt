/*
 * Click action that calls swapItems on the holder's delegate with the item and parent positions
 * captured when it was created.
 */
package tech.weldator.simplecloset.adapters

import android.view.View

internal class HomeChildListAdapterChildViewHolderBind1(
    private val holder: HomeChildListAdapter.ViewHolder,
    private val position: Int,
    private val parentPosition: Int
): (View) -> Unit {

    override fun invoke(root: View) {
        holder.delegate.swapItems(
            position,
            parentPosition
        )
    }
}
