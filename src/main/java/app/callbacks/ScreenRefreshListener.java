/*
 * Realm collection change listener shared by four screens, where variant picks both the target's
 * type and the refresh call. The change set is ignored, so every change triggers a full reload of
 * the target.
 */
package app.callbacks;

import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollectionChangeListener;
import tech.weldator.simplecloset.core.base.HomeFragment;
import tech.weldator.simplecloset.feature.AlbumFragment;
import tech.weldator.simplecloset.feature.CategorySubListActivity;
import tech.weldator.simplecloset.feature.PackagesActivity;
import tech.weldator.simplecloset.feature.StylebookFragment;

public final class ScreenRefreshListener implements OrderedRealmCollectionChangeListener {

    public final Object target;

    public final int variant;

    public final void onChange(Object obj, OrderedCollectionChangeSet changeSet) {
        int i = variant;
        // Variants 0 and the fallback branch are fragments that skip the reload while in edit
        // mode; variants 1 and 2 are activities that always refresh.
        if (i == 0) {
            HomeFragment fragment = (AlbumFragment) target;
            if (!fragment.isEditMode()) {
                fragment.reloadData(false);
            }
        } else if (i == 1) {
            CategorySubListActivity activity = (CategorySubListActivity) target;
            activity.reloadData();
        } else if (i == 2) {
            PackagesActivity activity = (PackagesActivity) target;
            activity.refreshList();
        } else {
            HomeFragment fragment = (StylebookFragment) target;
            if (!fragment.isEditMode()) {
                fragment.reloadData(false);
            }
        }
    }

    public ScreenRefreshListener(Object obj, int i) {
        this.variant = i;
        this.target = obj;
    }
}
