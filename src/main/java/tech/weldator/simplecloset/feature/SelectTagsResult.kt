/*
 * Applies a tag picker's result: keeps the tags held aside, adds the picked tags and redraws the
 * tag views; for an already saved outfit it also passes an OutfitTransaction to the current realm.
 */
package tech.weldator.simplecloset.feature

import app.callbacks.OutfitTransaction
import app.model2.Tag
import tech.weldator.simplecloset.utils.DBHelper

internal class SelectTagsResult(
    private val fragment: ComposeOutfitFragment,
    private val otherTags: ArrayList<Tag>,
) : (ArrayList<Any>) -> Unit {

    override fun invoke(selectedTags: ArrayList<Any>) {
        fragment.tagEmptyFlag = false
        // Entries that are not Tag are dropped, so two held tags plus one picked tag give three.
        fragment.tags = ArrayList(otherTags.plus(selectedTags.filterIsInstance<Tag>()))
        fragment.setupTagViews()
        if (fragment.isExistingOutfit()) {
            DBHelper.getCurrentRealm()
                .E(OutfitTransaction(fragment, 1))
        }
    }
}
