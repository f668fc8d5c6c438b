/*
 * Applies a category picker result to the fragment: the first selected entry decides category and
 * subcategory, the pending flag is cleared, the view is redrawn, and edit mode starts an async
 * Realm transaction.
 */
package tech.weldator.simplecloset.feature

import app.callbacks.ComposeItemSeasonRealmTransaction
import app.model2.Item
import app.model2.Subcategory
import tech.weldator.simplecloset.utils.DBHelper

class CategoryLoadedCallback(
    private val fragment: ComposeItemFragment
) : Function1<java.util.ArrayList<*>, Unit> {

    override operator fun invoke(selected: java.util.ArrayList<*>) {
        fragment.apply {
            isCategoryPending = false

            if (selected.isNotEmpty()) {
                val selectedEntry = selected.first()
                // A Subcategory entry becomes the category with no subcategory; an Item entry
                // becomes the subcategory and supplies its own category. An entry of any other
                // type leaves both fields as they were.
                when (selectedEntry) {
                    is Subcategory -> {
                        category = selectedEntry
                        subcategory = null
                    }

                    is Item -> {
                        subcategory = selectedEntry
                        category = selectedEntry.category
                    }
                }
            } else {
                // An empty result clears both fields instead of keeping the old choice.
                category = null
                subcategory = null
            }

            setupCategoryView()
            if (isEditMode()) {
                DBHelper.instance.getCurrentRealm()
                    .executeTransactionAsync(ComposeItemSeasonRealmTransaction(fragment, 0))
            }
        }
    }
}
