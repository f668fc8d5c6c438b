/*
 * Stores a chosen filter on ContentPickerActivity in the field that matches its type, then
 * refreshes the filter icon.
 */
package tech.weldator.simplecloset.feature

import app.model.ItemFilter
import app.model.OutfitFilter
import app.model.PhotoFilter

internal class MoreFilterCallback(private val activity: ContentPickerActivity) : (Any) -> Unit {
    override fun invoke(filter: Any) {
        // Any other value is ignored, because this when has no else branch.
        when (filter) {
            is ItemFilter -> {
                activity.itemFilter = filter
                activity.updateFilterIcon()
                // Only an item filter also calls setupCategoryFilters and setupColorFilters.
                activity.setupCategoryFilters()
                activity.setupColorFilters()
            }

            is OutfitFilter -> {
                activity.outfitFilter = filter
                activity.updateFilterIcon()
            }

            is PhotoFilter -> {
                activity.ideaFilter = filter
                activity.updateFilterIcon()
            }
        }
    }
}
