/*
 * Reacts to Realm change notifications for one of two fragments, chosen by kind. Kind 0 rebuilds a
 * compose fragment's image list from its item and refreshes its UI. Any other kind makes a search
 * results fragment reload.
 */
package app.callbacks;

import androidx.fragment.app.Fragment;

import viewutil.ViewFinder;
import app.model.ImageSource;
import app.model2.Item2;
import io.realm.RealmChangeListener;
import io.realm.RealmObject;
import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.feature.ComposeItemFragment;
import tech.weldator.simplecloset.feature.SearchResultsFragment;

public final class FragmentTransactionCallback implements RealmChangeListener {
    public final int kind;
    public final Fragment fragment;

    public FragmentTransactionCallback(Fragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final void onChange(Object obj) {
        switch (kind) {
            case 0:
                ComposeItemFragment composeItemFragment = (ComposeItemFragment) fragment;
                ComposeItemFragment.Companion factory = ComposeItemFragment.Companion;
                Intrinsics.checkNotNullParameter(composeItemFragment, "this$0");
                Item2 item2 = composeItemFragment.getItem();
                // RealmObject.isValid guards against an item that was deleted or whose Realm was
                // closed, since reading its barcode would then throw. The list is reset to a
                // single image source built from the barcode.
                if (item2 != null && RealmObject.isValid(item2)) {
                    composeItemFragment.images = new java.util.ArrayList<>(ViewFinder.listOf(new ImageSource[]{new ImageSource(item2.getBarcode(), null, null, null, null, 30)}));
                }
                // setupUI runs even when the item is null or invalid, in which case the images
                // list is left as it was.
                composeItemFragment.setupUI();
                return;
            default:
                SearchResultsFragment searchResultsFragment = (SearchResultsFragment) fragment;
                SearchResultsFragment.Companion companion = SearchResultsFragment.Companion;
                Intrinsics.checkNotNullParameter(searchResultsFragment, "this$0");
                searchResultsFragment.reload();
                return;
        }
    }
}
