package tech.weldator.simplecloset.feature;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cbman.roundimageview.RoundImageView;

import databinding.ItemImageBinding;

import app.model.ImageSource;

import java.util.List;

import kotlin.collections.EmptyList;

import tech.weldator.simplecloset.extensions.ViewExtensionsKt;

/**
 * Shows images in fixed-size cells. images starts as an empty list, so getItemCount is 0 until a
 * list is assigned.
 */
public final class PackageDetailImageAdapter extends RecyclerView.Adapter<PackageDetailImageAdapter.ImageViewHolder> {

    /**
     * Starts null.
     */
    public kotlin.jvm.functions.Function1<? super Integer, kotlin.Unit> onItemClick;
    public List<ImageSource> images = EmptyList.INSTANCE;

    public static final class ImageViewHolder extends RecyclerView.ViewHolder {

        public final ItemImageBinding binding;

        public ImageViewHolder(ItemImageBinding binding) {
            super((ConstraintLayout) binding.rootLayout);
            this.binding = binding;
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.images.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(ImageViewHolder holder, int i) {
        ((RoundImageView) holder.binding.imageView).setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageSource image = this.images.get(i);
        RoundImageView roundImageView = (RoundImageView) holder.binding.imageView;
        ImageSource.loadInto$default(image, roundImageView, null, 6);
        ViewExtensionsKt.setOnClickAction((ConstraintLayout) holder.binding.rootLayout, view -> {
            // The tapped image's position goes to the click callback, when there is one.
            if (onItemClick != null) {
                onItemClick.invoke(holder.getAdapterPosition());
            }
            return kotlin.Unit.INSTANCE;
        });
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final ImageViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        ItemImageBinding binding = ItemImageBinding.inflate(LayoutInflater.from(parent.getContext()), parent);
        View container = (ConstraintLayout) binding.rootLayout;
        // Every cell gets the same 80 by 80 size and a 10 end margin, each passed through h2.
        ViewGroup.MarginLayoutParams params = new RecyclerView.LayoutParams(dates.DateUtils.dpToPx(80), dates.DateUtils.dpToPx(80));
        params.setMarginEnd(dates.DateUtils.dpToPx(10));
        container.setLayoutParams(params);
        // The video container is hidden on every cell this adapter creates.
        ViewExtensionsKt.hide((RelativeLayout) binding.videoContainer);
        return new ImageViewHolder(binding);
    }
}
