/*
 * Click callback for a brand row: it passes the row's brand and the holder's action button to the
 * click listener of the adapter's delegate, and does nothing when no listener is set.
 */
package tech.weldator.simplecloset.models.manageOptions

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.closet.manage.BrandItem
import app.closet.manage.ClosetViewHolder

internal class ActionButtonClick(
    private val adapter: BrandOptionAdapter,
    private val model: BrandItem,
    private val holder: RecyclerView.ViewHolder
) : (View) -> Unit {
  override operator fun invoke(view: View) {
    val listener = adapter.delegate.clickListener
    if (listener != null) {
      val target = model.brand
      // Throws ClassCastException unless the holder is a ClosetViewHolder.
      val actionButton = (holder as ClosetViewHolder).binding.actionButton
      listener(target, actionButton)
    }
  }
}
