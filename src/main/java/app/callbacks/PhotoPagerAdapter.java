/*
 * RecyclerView adapter that shows one full-size zoomable photo per item, loading each item's image
 * by name with the adapter's style. The list and style are plain public fields, and nothing here
 * notifies the RecyclerView. After replacing items, the caller must call a notify method for the
 * pager to redraw.
 */
package app.callbacks;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.photoview.PhotoView;

import java.util.List;

import kotlin.collections.EmptyList;

import app.model.ImageSource;
import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.utils.GlobalKt;
import kotlin.jvm.internal.Intrinsics;

public final class PhotoPagerAdapter extends RecyclerView.Adapter<PhotoPagerAdapter.PhotoViewHolder> {

    /**
     * Starts as the shared empty list, so the pager reports zero pages until a list is assigned.
     */
    public List<ContentModel> items;
    public int style;

    public PhotoPagerAdapter() {
        EmptyList emptyList = EmptyList.INSTANCE;
        this.items = emptyList;
        // Default style, passed to ImageSource on every bind.
        this.style = 1;
    }

    public static final class PhotoViewHolder extends RecyclerView.ViewHolder {

        public final PhotoView photoView;

        public PhotoViewHolder(PhotoView photoView) {
            super(photoView);
            this.photoView = photoView;
        }
    }

    @Override
    public final PhotoViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        PhotoView photoView = new PhotoView(parent.getContext());
        // -1 is MATCH_PARENT in both directions, so each photo fills its page.
        photoView.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
        photoView.setBackgroundColor(GlobalKt.getColor(R.color.appBg));
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new PhotoViewHolder(photoView);
    }

    @Override
    public final void onBindViewHolder(PhotoViewHolder holder, int i) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        ImageSource.loadInto(new ImageSource(this.items.get(i).imageName, null, null, null, Integer.valueOf(this.style), 14), holder.photoView, null, 6);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }
}
