package com.huawei.hms.maps.provider.copyright;

import android.view.View;
import android.view.ViewGroup;

import app.callbacks.ContentItemModel;
import tech.weldator.simplecloset.feature.ContentListFragment;
import viewholder.ViewBinder;

/**
 * The app's own view action that R8 placed in this package: sizes a content cell's picture
 * container, square in the grid and following the picture in the waterfall.
 */
public final class g_2 implements ViewBinder.ViewAction {

    public final boolean waterfall;
    public final ContentListFragment fragment;
    public final ContentItemModel model;

    public g_2(boolean waterfall, ContentListFragment fragment, ContentItemModel model) {
        this.waterfall = waterfall;
        this.fragment = fragment;
        this.model = model;
    }

    @Override
    public final void apply(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (waterfall) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(params);
        } else {
            // The square is made once the cell has its column width.
            view.post(() -> {
                params.height = view.getWidth();
                view.setLayoutParams(params);
            });
        }
    }
}
