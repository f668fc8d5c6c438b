/*
 * Action that colors the window's navigation bar with appFront while selecting and with appBg
 * otherwise, based on the isSelecting flag given at construction.
 */
package tech.weldator.simplecloset.feature

import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.getColor

internal class SetupSelectionAction(private val activity: IdeasActivity, private val isSelecting: Boolean): () -> Unit {
    override fun invoke() {
        activity.window.navigationBarColor =
            getColor(if (isSelecting) R.color.appFront else R.color.appBg)
    }
}
