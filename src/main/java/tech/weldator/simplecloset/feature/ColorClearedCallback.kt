/*
 * Marks colors as pending, replaces them with a new empty list and redraws the color view.
 */
package tech.weldator.simplecloset.feature

class ColorClearedCallback(
    private val fragment: ComposeItemFragment
) : Function0<Unit> {

    override operator fun invoke() {
        fragment.apply {
            isColorPending = true
            colors = arrayListOf()
            setupColorView()
        }
    }
}
