/*
 * Click handler that starts selection on the activity.
 */
package tech.weldator.simplecloset.feature

import android.view.View

class ToolbarSelectOn(private val activity: ItemsActivity) : (View) -> Unit {

    override fun invoke(it: View) {
        activity.setupSelection(true)
    }
}
