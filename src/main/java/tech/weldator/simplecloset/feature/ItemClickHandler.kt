/*
 * Click callback for one image cell that reads the holder's current adapter position and, unless
 * it is NO_POSITION, passes it to the adapter's optional onItemClick.
 */
package tech.weldator.simplecloset.feature

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class ItemClickHandler(
    private val holder: PackageDetailImageAdapter.ImageViewHolder,
    private val adapter: PackageDetailImageAdapter,
) : (View) -> Unit {
    override fun invoke(v: View) {
        val adapterPosition = holder.adapterPosition
        if (adapterPosition != RecyclerView.NO_POSITION) {
            adapter.onItemClick?.invoke(adapterPosition)
        }
    }
}
