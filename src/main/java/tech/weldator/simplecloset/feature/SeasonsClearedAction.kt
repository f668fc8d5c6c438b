/*
 * Resets the owner's seasons to a new empty list, marks them empty and redraws the season view.
 */
package tech.weldator.simplecloset.feature

internal class SeasonsClearedAction(private val owner: ComposeItemFragment) : () -> Unit {
    override fun invoke() {
        owner.isSeasonsEmpty = true
        owner.seasons = ArrayList()
        owner.setupSeasonView()
    }
}
