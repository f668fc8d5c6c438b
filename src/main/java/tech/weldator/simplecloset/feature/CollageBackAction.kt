/*
 * Finishes the collage screen when invoked as a function.
 */
package tech.weldator.simplecloset.feature

class CollageBackAction(private val activity: CollageActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
