/*
 * Stores a picked color list on the fragment, clears its pending flag and redraws the color view;
 * in edit mode it starts an async Realm transaction and then redraws once more.
 */
package tech.weldator.simplecloset.feature

import app.callbacks.ComposeItemListRealmTransaction
import app.model2.ColorTag
import tech.weldator.simplecloset.utils.DBHelper

class ColorLoadedCallback(
    private val fragment: ComposeItemFragment
) : Function1<java.util.ArrayList<*>, Unit> {

    override operator fun invoke(colorTags: java.util.ArrayList<*>) {
        fragment.apply {
            isColorPending = false
            // The cast is unchecked, so elements are not checked, and the caller's own list
            // becomes colors.
            this.colors = colorTags as ArrayList<ColorTag>
            setupColorView()
            if (isEditMode()) {
                DBHelper.instance.getCurrentRealm()
                    .executeTransactionAsync(ComposeItemListRealmTransaction(fragment, 0))
                setupColorView()
            }
        }
    }
}
