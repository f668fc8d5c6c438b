/*
 * Turns selection mode off on the given activity when invoked, taking no arguments.
 */
package tech.weldator.simplecloset.feature

class ClearSelectionAction(private val activity: OutfitsActivity) : () -> Unit {
    override fun invoke() = activity.setSelectionMode(false)
}
