/*
 * Keeps the first selected tag as the owner's location and redraws the location view. In edit mode
 * it also passes a ComposeItemRealmListener to the current realm's E.
 */
package tech.weldator.simplecloset.feature

import app.callbacks.ComposeItemRealmListener
import app.model2.Tag
import tech.weldator.simplecloset.utils.DBHelper

internal class LocationSelectedListener(
        private val owner: ComposeItemFragment) : (ArrayList<Tag>) -> Unit {
    override fun invoke(items: ArrayList<Tag>) {
        owner.isLocationEmpty = false
        // An empty list gives a null location, yet isLocationEmpty still becomes false.
        owner.location = if (items.isNotEmpty()) items.first() else null
        owner.setupLocationView()

        if (owner.isEditMode()) {
            DBHelper.getCurrentRealm().E(ComposeItemRealmListener(owner, 1))
        }
    }
}
