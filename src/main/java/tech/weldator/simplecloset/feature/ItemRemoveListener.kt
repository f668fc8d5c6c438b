/*
 * Click handler bound to one item: it removes the first equal entry from the activity's selection
 * and then refreshes the items list and label.
 */
package tech.weldator.simplecloset.feature

import android.view.View
import app.model2.Item2 as Item

class ItemRemoveListener(
  private val activity: AddRandomRuleActivity,
  private val data: Item
) : Function1<View, Unit> {

  override fun invoke(view: View) {
    activity.selectedItems.remove(data)
    activity.updateItemsView()
  }
}
