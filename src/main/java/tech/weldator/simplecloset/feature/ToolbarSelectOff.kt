/*
 * Click handler that ends selection on the activity.
 */
package tech.weldator.simplecloset.feature

import android.view.View

class ToolbarSelectOff(private val activity: ItemsActivity) : (View) -> Unit {

    override fun invoke(it: View) {
        activity.setupSelection(false)
    }
}
