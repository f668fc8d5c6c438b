/*
 * Takes the first entry of a picker result as the fragment's brand, clears the pending flag and
 * redraws the brand view; in edit mode it also starts an async Realm transaction.
 */
package tech.weldator.simplecloset.feature

import app.callbacks.ComposeItemRealmListener
import app.model2.PinyinName
import tech.weldator.simplecloset.utils.DBHelper

class BrandSelectedCallback(
    private val fragment: ComposeItemFragment
) : Function1<java.util.ArrayList<*>, Unit> {

    override operator fun invoke(selected: java.util.ArrayList<*>) {
        fragment.apply {
            isBrandPending = false
            // An empty list gives a null brand, while a first entry of another type makes the cast
            // throw ClassCastException.
            brand = selected.firstOrNull() as PinyinName?
            setupBrandView()
            if (isEditMode()) {
                DBHelper.instance.getCurrentRealm()
                    .executeTransactionAsync(ComposeItemRealmListener(this, 0))
            }
        }
    }
}
