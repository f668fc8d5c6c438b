package tech.weldator.simplecloset.feature

/**
 * The category picker's confirm on the random rule screen: the picked categories and subcategories
 * become the rule's categories, and the list shows them.
 */
class AddRandomRuleCategoriesPicked(private val activity: AddRandomRuleActivity) : (ArrayList<Any>) -> Unit {
    override fun invoke(picked: ArrayList<Any>) {
        activity.selectedCategories.clear()
        activity.selectedCategories.addAll(picked)
        activity.updateCategoriesView()
    }
}
