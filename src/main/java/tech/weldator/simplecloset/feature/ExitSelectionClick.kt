/*
 * Click handler that takes the ideas activity out of selection mode by passing false to
 * setupSelection.
 */
package tech.weldator.simplecloset.feature

import android.view.View

internal class ExitSelectionClick(private val activity: IdeasActivity): (View) -> Unit {
    override fun invoke(p1: View) {
        activity.setupSelection(false)
    }
}
