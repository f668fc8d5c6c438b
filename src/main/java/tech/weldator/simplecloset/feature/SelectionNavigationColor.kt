/*
 * Callback setting the window navigation bar to appFront while selecting, or to appBg otherwise,
 * with the mode fixed at construction.
 */
package tech.weldator.simplecloset.feature

import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.getColor

class SelectionNavigationColor(private val activity: ItemsActivity, private val isSelecting: Boolean) : () -> Unit {

    override fun invoke() {
        activity.window.navigationBarColor = getColor(
            if (isSelecting) {
                R.color.appFront
            } else {
                R.color.appBg
            }
        )
    }
}
