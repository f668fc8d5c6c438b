/*
 * Handles a click on a content list row backed by a ContentItemModel. In selection mode, the click
 * flips the row's selected flag and shows or hides its check icon to match. Then, on every click,
 * the row's index and item are passed to the fragment's delegate through setItem.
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

public final class ContentListClickListener implements View.OnClickListener {
    public final ViewBinder binder;
    public final ContentListFragment fragment;
    public final ContentItemModel holder;

    public ContentListClickListener(ContentListFragment contentListFragment, ContentItemModel contentItemModel, ViewBinder viewBinder) {
        this.fragment = contentListFragment;
        this.holder = contentItemModel;
        this.binder = viewBinder;
    }

    @Override
    public final void onClick(View view) {
        ContentItemModel contentItemModel;
        ContentListFragment contentListFragment = fragment;
        ContentItemModel contentItemModel2 = holder;
        ViewBinder viewBinder = binder;
        contentItemModel = contentItemModel2;
        Intrinsics.checkNotNullParameter(contentListFragment, "this$0");
        if (contentListFragment.getDelegate().isSelectionMode()) {
            // The flag is flipped before the icon is updated, so toVisibility receives the new
            // state. The binder must be a ViewHolderBinder whose row holds an ImageView with id
            // checkIcon, or the casts fail.
            contentItemModel.selected = !contentItemModel.selected;
            ((ImageView) ((ViewHolderBinder) viewBinder).findView(R.id.checkIcon)).setVisibility(DateUtils.toVisibility(contentItemModel.selected, true));
        }
        contentListFragment.getDelegate().setItem(contentItemModel.index, contentItemModel.item);
    }
}
