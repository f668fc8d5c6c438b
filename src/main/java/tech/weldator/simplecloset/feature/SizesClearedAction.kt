/*
 * Resets the selected sizes to a new empty list, marks them empty and redraws the size view.
 */
package tech.weldator.simplecloset.feature

internal class SizesClearedAction(private val owner: ComposeItemFragment) : () -> Unit {
    override fun invoke() {
        owner.isSizesEmpty = true
        owner.selectedSizes = ArrayList()
        owner.setupSizeView()
    }
}
