/*
 * Click handler that switches the activity out of selection mode and ignores the clicked view.
 */
package tech.weldator.simplecloset.feature

import android.view.View

class ExitSelectionModeAction(private val activity: OutfitsActivity) : (View) -> Unit {
    override fun invoke(it: View) = activity.setSelectionMode(false)
}
