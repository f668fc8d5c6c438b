/*
 * Adds newly picked items to the activity's selection, skipping any whose readId is already
 * selected, then refreshes the items view.
 */
package tech.weldator.simplecloset.feature

import app.model2.Item2 as Item

class ItemsSelectedListener(
  private val activity: AddRandomRuleActivity
) : Function1<ArrayList<Any>, Unit> {

  override fun invoke(newItems: ArrayList<Any>) {
    // Ids are collected once, before the loop: with selected ids 4 and 7 and picks 7 and 9, only 9
    // is added. Each pick must be an Item, or the cast throws.
    val selected = activity.selectedItems.map { it.readId() }
    val temp = ArrayList<Item>()
    newItems.forEach {
      if (!selected.contains((it as Item).readId())) {
        temp.add(it)
      }
    }
    activity.selectedItems.addAll(temp)
    activity.updateItemsView()
  }
}
