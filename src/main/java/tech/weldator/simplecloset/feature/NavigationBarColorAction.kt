/*
 * Sets the window's navigation bar to appFront while selecting and to appBg otherwise, using the
 * flag fixed at construction.
 */
package tech.weldator.simplecloset.feature

import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.getColor

class NavigationBarColorAction(
    private val activity: OutfitsActivity,
    private val isSelecting: Boolean
) : () -> Unit {
    override fun invoke() {
        activity.window.navigationBarColor = (if (isSelecting) getColor(R.color.appFront) else getColor(R.color.appBg))

    }
}
