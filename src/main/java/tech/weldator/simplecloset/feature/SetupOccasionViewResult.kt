/*
 * Applies an occasion picker's result: clears the empty flag, stores the selection, redraws the
 * view, and for an existing outfit passes a CallbackHandler to the current realm.
 */
package tech.weldator.simplecloset.feature

import app.callbacks.CallbackHandler
import app.model2.Occasion
import tech.weldator.simplecloset.utils.DBHelper

internal class SetupOccasionViewResult(private val fragment: ComposeOutfitFragment) :
    (ArrayList<Any>) -> Unit {

    override fun invoke(selectedOccasions: ArrayList<Any>) {
        fragment.occasionEmptyFlag = false
        // The caller must supply only Occasion elements, and the cast keeps the same list object.
        fragment.occasions = selectedOccasions as ArrayList<Occasion>
        fragment.setupOccasionView()
        if (fragment.isExistingOutfit()) {
            DBHelper.getCurrentRealm()
                .E(CallbackHandler(fragment, 2))
        }
    }
}
