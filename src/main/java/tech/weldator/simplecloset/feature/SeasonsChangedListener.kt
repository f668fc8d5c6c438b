/*
 * Replaces the owner's seasons with the selection and redraws the season view. In edit mode it
 * also passes a ComposeItemSeasonRealmTransaction to the current realm's E.
 */
package tech.weldator.simplecloset.feature

import app.callbacks.ComposeItemSeasonRealmTransaction
import tech.weldator.simplecloset.enums.Season
import tech.weldator.simplecloset.utils.DBHelper

internal class SeasonsChangedListener(
        private val owner: ComposeItemFragment) : (ArrayList<Season>) -> Unit {
    override fun invoke(items: ArrayList<Season>) {
        // Marked non-empty even when the given list is empty.
        owner.isSeasonsEmpty = false
        owner.seasons = items
        owner.setupSeasonView()

        if (owner.isEditMode()) {
            DBHelper.getCurrentRealm().E(ComposeItemSeasonRealmTransaction(owner, 1))
        }
    }
}
