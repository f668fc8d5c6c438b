/*
 * Reacts to changes in a Closet observed through Realm and updates the package screen that
 * registered it, chosen by mode. In both modes the screen finishes when RealmObject.y1 returns
 * false for the closet. Otherwise mode 0 prunes and redraws the contents list, and any other mode
 * rebuilds the detail UI from the closet.
 */
package app.callbacks;

import java.util.ArrayList;
import java.util.Set;

import kotlin.collections.CollectionsKt;

import app.model2.Closet;
import collections.CollectionUtils;
import io.realm.RealmChangeListener;
import io.realm.RealmModel;
import io.realm.RealmObject;
import tech.weldator.simplecloset.core.base.BaseActivity;
import tech.weldator.simplecloset.feature.PackageContentsActivity;
import tech.weldator.simplecloset.feature.PackageDetailActivity;

public final class PackageChangeListener implements RealmChangeListener<RealmModel> {
    public final int mode;
    public final BaseActivity activity;

    @Override
    public final void onChange(RealmModel model) {
        switch (mode) {
            case 0:
                {
                    PackageContentsActivity contentsActivity = (PackageContentsActivity) this.activity;
                    Closet closet = (Closet) model;
                    if (!RealmObject.y1(closet)) {
                        contentsActivity.finish();
                    } else {
                        Set selectedIds = contentsActivity.getSelectedIds();
                        Iterable contents = contentsActivity.getContents();
                        // Collects each current content's id through getContentId. The list's
                        // initial capacity comes from CollectionUtils.sizeOrDefault, called with
                        // 10 as its second argument.
                        ArrayList arrayList = new ArrayList<>(CollectionUtils.sizeOrDefault(contents, 10));
                        for (RealmObject content : (Iterable<RealmObject>) contents) {
                            arrayList.add(Integer.valueOf(contentsActivity.getContentId(content)));
                        }
                        // keep only selections whose content still exists
                        selectedIds.retainAll(CollectionsKt.toSet(arrayList));
                        // The list is redrawn only after the selection is pruned in place. For
                        // example, selected ids {1, 4, 7} against contents with ids 1, 7 and 9
                        // leave {1, 7}.
                        contentsActivity.refreshContentList();
                    }
                    return;
                }
            default:
                {
                    PackageDetailActivity detailActivity = (PackageDetailActivity) this.activity;
                    Closet closet = (Closet) model;
                    if (!RealmObject.y1(closet)) {
                        detailActivity.finish();
                    } else {
                        // Here the closet passed the y1 check, so the detail screen is rebuilt
                        // from the changed closet.
                        detailActivity.setupUI(closet);
                    }
                    return;
                }
        }
    }

    public PackageChangeListener(BaseActivity baseActivity, int mode) {
        this.mode = mode;
        this.activity = baseActivity;
    }
}
