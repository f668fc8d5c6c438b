/*
 * In edit mode, a link change starts an async Realm transaction carrying the new url, which may be
 * null; otherwise it is ignored here.
 */
package tech.weldator.simplecloset.feature

import app.callbacks.ComposeItemTransaction
import tech.weldator.simplecloset.utils.DBHelper

class LinkChangedCallback(
    private val fragment: ComposeItemFragment
) : Function1<String?, Unit> {

    override operator fun invoke(url: String?) {
        if (fragment.isEditMode()) {
            DBHelper.instance.getCurrentRealm()
                .executeTransactionAsync(ComposeItemTransaction(fragment, url, 0))
        }
    }
}
