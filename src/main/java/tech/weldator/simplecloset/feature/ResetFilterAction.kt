/*
 * Click handler that flips the outfit sort direction, saves it for outfits, then refreshes the
 * list, the direction icon and the content fragment.
 */
package tech.weldator.simplecloset.feature

import android.view.View
import tech.weldator.simplecloset.enums.ContentType

class ResetFilterAction(private val activity: OutfitsActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        activity.sortOption.toggleDirection()
        // The save comes after the toggle, so the stored direction is the new one.
        activity.sortOption.save(ContentType.Outfit)
        activity.refreshList()
        activity.updateSortDirIcon()
        activity.contentFragment.refresh()
    }
}
