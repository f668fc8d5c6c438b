package tech.weldator.simplecloset.feature

import android.view.View
import tech.weldator.simplecloset.enums.ContentType
import tech.weldator.simplecloset.widget.ContentFilterPopup

class ToolbarCategoryFilterClick(private val activity: ItemsActivity) : (View) -> Unit {

    override fun invoke(it: View) {
        // Built on the first click as a single-choice popup and kept on the activity; later clicks
        // only show it.
        if (activity.moreFilterPopup == null) {
            activity.moreFilterPopup = ContentFilterPopup.create(
                activity,
                ContentType.Item,
                activity.filterState,
                isSingleChoiceMode = true,
                isContentListVisible = true
            ).apply {
                filterChangedCallback = CategoryFilterAction(activity)
            }
        }
        activity.moreFilterPopup?.show()
    }
}
