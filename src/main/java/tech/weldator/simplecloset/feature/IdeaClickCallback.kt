/*
 * Opens the grid of ideas for the fragment's item when clicked; with no item the click does
 * nothing.
 */
package tech.weldator.simplecloset.feature

class IdeaClickCallback(
    private val fragment: ComposeItemFragment
) : Function1<android.view.View, Unit> {

    override operator fun invoke(view: android.view.View) {
        fragment.item?.let { item ->
            ContentGridActivity.start(
                fragment.requireActivity(),
                ContentGridType.ItemIdeas,
                listOf(item.id)
            )
        }
    }
}
