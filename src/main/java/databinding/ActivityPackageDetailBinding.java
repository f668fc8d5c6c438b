/*
 * Holds typed references to the views of activity_package_detail. It has no inflate or bind, so
 * whoever builds it must find each view and pass it to the constructor.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import tech.weldator.simplecloset.feature.PackageDetailSectionView;
import tech.weldator.simplecloset.widget.DetailNoteView;

/**
 * Binding of activity_package_detail. The caller finds the views and passes them to a constructor.
 */
public final class ActivityPackageDetailBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final PackageDetailSectionView itemsView;
    public final DetailNoteView noteView;
    public final PackageDetailSectionView outfitsView;
    public final TextView packingProgressLabel;
    public final LinearLayout packingView;
    /**
     * Unlike the inflating bindings, the toolbar binding comes last here.
     */
    public final ToolbarLayoutBinding toolbarLayout;

    /**
     * Parameters follow the field order, which after rootView sorts by name. itemsView and
     * outfitsView share a type, so swapping them still compiles.
     */
    public ActivityPackageDetailBinding(LinearLayout rootView, PackageDetailSectionView itemsView, DetailNoteView noteView, PackageDetailSectionView outfitsView, TextView packingProgressLabel, LinearLayout packingView, ToolbarLayoutBinding toolbarLayout) {
        this.rootView = rootView;
        this.itemsView = itemsView;
        this.noteView = noteView;
        this.outfitsView = outfitsView;
        this.packingProgressLabel = packingProgressLabel;
        this.packingView = packingView;
        this.toolbarLayout = toolbarLayout;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
