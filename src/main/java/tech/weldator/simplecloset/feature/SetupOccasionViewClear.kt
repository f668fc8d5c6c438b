/*
 * Clears all occasions, flags the occasion section as empty and redraws it, without writing to the
 * database.
 */
package tech.weldator.simplecloset.feature

internal class SetupOccasionViewClear(private val fragment: ComposeOutfitFragment) : () -> Unit {

    override fun invoke() {
        fragment.occasionEmptyFlag = true
        fragment.occasions = ArrayList()
        fragment.setupOccasionView()
    }
}
