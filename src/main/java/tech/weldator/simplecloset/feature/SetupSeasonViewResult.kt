/*
 * Applies a season picker's result: clears the empty flag, stores the selection, redraws the view,
 * and for an existing outfit passes an OutfitTransaction to the current realm.
 */
package tech.weldator.simplecloset.feature

import app.callbacks.OutfitTransaction
import tech.weldator.simplecloset.enums.Season
import tech.weldator.simplecloset.utils.DBHelper

internal class SetupSeasonViewResult(private val fragment: ComposeOutfitFragment) :
    (ArrayList<Any>) -> Unit {

    override fun invoke(selectedSeasons: ArrayList<Any>) {
        fragment.seasonEmptyFlag = false
        // The caller must supply only Season elements, and the cast keeps the same list object.
        fragment.seasons = selectedSeasons as ArrayList<Season>
        fragment.setupSeasonView()
        if (fragment.isExistingOutfit()) {
            DBHelper.getCurrentRealm()
                .E(OutfitTransaction(fragment, 0))
        }
    }
}
