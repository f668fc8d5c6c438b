/*
 * FastAdapter list item that shows one Item2 as a round image. createBinding inflates the
 * random-outfit cell and wraps its image view, bindView loads an image built from the item's
 * barcode into that view, and getType returns the fixed id the adapter uses to tell this item kind
 * apart from others.
 */
package app.callbacks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cbman.roundimageview.RoundImageView;

import java.util.List;

import com.mikepenz.fastadapter.binding.AbstractBindingItem;
import app.model.ImageSource;
import app.model2.Item2;
import androidx.viewbinding.ViewBinding;
import app.databinding.RoundImageCellBinding;

import tech.weldator.simplecloset.R;

public final class RandomOutfitItem extends AbstractBindingItem {
    public final Item2 item;

    public RandomOutfitItem(Item2 item) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "item");
        this.item = item;
    }

    /**
     * Builds a new ImageSource from the item's barcode on each bind, leaving its other sources
     * null, and loads it into the cell's round image view; nothing else from the item is shown.
     */
    @Override
    public final void bindView(ViewBinding viewBinding, List list) {
        RoundImageCellBinding roundImageCellBinding = (RoundImageCellBinding) viewBinding;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(roundImageCellBinding, "binding");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "payloads");
        ImageSource imageSource = new ImageSource(this.item.getBarcode(), null, null, null, null, 30);
        RoundImageView roundImageView = roundImageCellBinding.image;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(roundImageView, "binding.imageView");
        ImageSource.loadInto$default(imageSource, roundImageView, null, 6);
    }

    /**
     * Inflates without attaching to viewGroup because the adapter adds the view itself. The root
     * must be a ConstraintLayout and must contain R.id.imageView; otherwise a NullPointerException
     * naming the missing resource is thrown.
     */
    @Override
    public final ViewBinding createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View viewInflate = layoutInflater.inflate(R.layout.random_outfit_item_view, viewGroup, false);
        int imageViewId = R.id.imageView;
        RoundImageView roundImageView = (RoundImageView) viewutil.ViewFinder.findChildViewById(viewInflate, imageViewId);
        if (roundImageView == null) {
            String resourceName = viewInflate.getResources().getResourceName(imageViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        ConstraintLayout rootLayout = (ConstraintLayout) viewInflate;
        return new RoundImageCellBinding(rootLayout, roundImageView);
    }

    @Override
    public final int getType() {
        return R.id.fastadapter_random_rule_outfit_item_id;
    }
}
