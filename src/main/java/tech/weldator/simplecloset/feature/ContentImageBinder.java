package tech.weldator.simplecloset.feature;

import android.view.View;
import android.widget.ImageView;

import com.cbman.roundimageview.RoundImageView;

import app.callbacks.ContentItemModel;

import app.model.ImageSource;


import viewholder.ViewBinder;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Dispatchers;

/**
 * Binds a content cell's image. The view passed in must be a RoundImageView.
 */
public final class ContentImageBinder implements ViewBinder.ViewAction {

    public final boolean imageReady;

    public final ContentListFragment fragment;

    public final ContentItemModel viewData;

    public ContentImageBinder(boolean z, ContentListFragment contentListFragment, ContentItemModel contentViewData) {
        this.imageReady = z;
        this.fragment = contentListFragment;
        this.viewData = contentViewData;
    }

    @Override // viewholder.ViewBinder.ViewAction
    public final void apply(View view) {
        boolean z = this.imageReady;
        ContentListFragment fragment = this.fragment;
        ContentItemModel viewData = this.viewData;
        RoundImageView imageView = (RoundImageView) view;
        // The grid shows this square picture; the waterfall shows wImageView instead.
        imageView.setVisibility(dates.DateUtils.goneIf(z, true));
        // When the image is not ready, a coroutine is launched for this fragment and view data.
        // The load below still runs either way.
        if (!z) {
            w8.j_2.t1(GlobalScope.INSTANCE, Dispatchers.getDefault(), fragment.imageSizeLoader(viewData), 2);
        }
        // Crop mode (the list's content-fill setting, which the delegate answers with hasItems)
        // fills the cell and may cut edges. Otherwise the whole image fits inside the
        // cell.
        imageView.setScaleType(fragment.getDelegate().hasItems() ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        ImageSource.load(new ImageSource(viewData.imageName, null, null, null, null, 30), imageView, null, 6);
        float radius = dates.DateUtils.dpToPxFloat(6.0f);
        // Only round the top corners when there is content below the image
        if (!viewData.titles.isEmpty()) {
            imageView.b(radius, radius, 0.0f, 0.0f);
        } else {
            imageView.setRadius(radius);
        }
    }
}
