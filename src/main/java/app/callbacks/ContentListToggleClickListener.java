/*
 * Handles a click on a content list row backed by a ContentListItemModel. When the fragment's
 * delegate is in selection mode, the click flips the row's selected flag and syncs its check icon.
 * The row's index and item then go to the delegate's setItem.
 */
package app.callbacks;

import android.view.View;
import android.widget.ImageView;

import dates.DateUtils;
import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.feature.ContentListFragment;
import viewholder.ViewBinder;
import viewholder.ViewHolderBinder;

public final class ContentListToggleClickListener implements View.OnClickListener {
    public final ViewBinder binder;
    public final ContentListFragment fragment;
    public final ContentListItemModel holder;

    public ContentListToggleClickListener(ContentListFragment contentListFragment, ContentListItemModel contentListItemModel, ViewBinder viewBinder) {
        this.fragment = contentListFragment;
        this.holder = contentListItemModel;
        this.binder = viewBinder;
    }

    @Override
    public final void onClick(View view) {
        ContentListItemModel contentListItemModel;
        ContentListFragment contentListFragment = fragment;
        ContentListItemModel contentListItemModel2 = holder;
        ViewBinder viewBinder = binder;
        contentListItemModel = contentListItemModel2;
        Intrinsics.checkNotNullParameter(contentListFragment, "this$0");
        if (contentListFragment.getDelegate().isSelectionMode()) {
            // The flag changes first so the icon reflects the new value. The binder must be a
            // ViewHolderBinder whose row has an ImageView with id checkIcon.
            contentListItemModel.selected = !contentListItemModel.selected;
            ((ImageView) ((ViewHolderBinder) viewBinder).findView(R.id.checkIcon)).setVisibility(DateUtils.toVisibility(contentListItemModel.selected, true));
        }
        // setItem sits outside the selection-mode check, so the delegate receives the row even
        // when nothing was toggled.
        contentListFragment.getDelegate().setItem(contentListItemModel.index, contentListItemModel.item);
    }
}
