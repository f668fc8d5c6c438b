/*
 * Replaces the activity's whole category selection with the given list, keeping its order, then
 * refreshes the category list and its count label.
 */
package tech.weldator.simplecloset.feature

class CategoriesSelectedListener(
  private val activity: AddRandomRuleActivity
) : Function1<ArrayList<Any>, Unit> {

  override fun invoke(categories: ArrayList<Any>) {
    activity.selectedCategories.clear()
    activity.selectedCategories.addAll(categories)
    activity.updateCategoriesView()
  }
}
