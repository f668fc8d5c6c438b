/*
 * Clears all seasons, flags the season section as empty and redraws it, without writing to the
 * database.
 */
package tech.weldator.simplecloset.feature

internal class SetupSeasonViewClear(private val fragment: ComposeOutfitFragment) : () -> Unit {

    override fun invoke() {
        fragment.seasonEmptyFlag = true
        fragment.seasons = ArrayList()
        fragment.setupSeasonView()
    }
}
