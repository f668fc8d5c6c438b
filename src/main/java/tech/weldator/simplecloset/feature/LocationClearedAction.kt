/*
 * Resets the owner's location to none, marks it empty, then redraws the location view.
 */
package tech.weldator.simplecloset.feature

internal class LocationClearedAction(private val owner: ComposeItemFragment) : () -> Unit {
    override fun invoke() {
        owner.isLocationEmpty = true
        owner.location = null
        owner.setupLocationView()
    }
}
