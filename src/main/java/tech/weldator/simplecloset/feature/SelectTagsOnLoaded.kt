/*
 * Replaces the fragment's tag selection with otherTags plus the picked tags, redraws the view, and
 * in edit mode starts an async Realm transaction.
 */
package tech.weldator.simplecloset.feature

import app.callbacks.ComposeItemSeasonRealmTransaction
import app.model2.Tag
import tech.weldator.simplecloset.utils.DBHelper

class SelectTagsOnLoaded(
    private val fragment: ComposeItemFragment,
    private val otherTags: ArrayList<Tag>
) : Function1<java.util.ArrayList<*>, Unit> {

    override operator fun invoke(selected: java.util.ArrayList<*>) {
        fragment.unsetTag = false
        // Non-Tag entries are dropped and duplicates stay, so otherTags [A] with selected [A, B]
        // gives [A, A, B].
        fragment.selectedTags = ArrayList(otherTags + selected.filterIsInstance<Tag>())
        fragment.setupTagView()
        if (fragment.isEditMode()) {
            DBHelper.instance.getCurrentRealm()
                .executeTransactionAsync(ComposeItemSeasonRealmTransaction(fragment, 2))
        }
    }
}
