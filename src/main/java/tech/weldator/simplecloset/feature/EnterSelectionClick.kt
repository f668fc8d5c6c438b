/*
 * Click handler that puts the ideas activity into selection mode by calling setupSelection with
 * true.
 */
package tech.weldator.simplecloset.feature

import android.view.View

internal class EnterSelectionClick(private val activity: IdeasActivity): (View) -> Unit {
    override fun invoke(p1: View) {
        activity.setupSelection(true)
    }
}
