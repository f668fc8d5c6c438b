/*
 * One binding class serves three cell layouts, told apart by variant, which each constructor
 * fixes. Variants 0 and 1 fill the same set of fields with different view types and leave
 * borderView, imageView and container null; variant 2 fills only those three and nulls the rest.
 * getRoot returns rootLayout for 0 and 1 and container for 2, so code reading fields must check
 * variant first to avoid nulls.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cbman.roundimageview.RoundImageView;
import com.flyco.roundview.RoundLinearLayout;

public final class ImageCellBinding implements ViewBinding
{
    // Selects which of the layouts sharing this class the binding was built for
    public final int variant;
    public final ImageView avatarImage;
    public final View bodyView;
    public final ImageView badgeImage;
    public final ImageView thumbImage;
    public final View headerView;
    public final View footerLayout;
    public final ViewGroup listView;
    public final LinearLayout rootLayout;
    public final Object toolbarBinding;
    // Variant 2 only: the home list's image cell.
    public final View borderView;
    public final ImageView imageView;
    public final FrameLayout container;
    
    /**
     * Variant 1: a rounded LinearLayout root, where headerView is a RoundImageView, footerLayout
     * and toolbarBinding are TextViews, and listView is a rounded layout; argument order differs
     * from field order.
     */
    public ImageCellBinding(final RoundLinearLayout rootLayout, final ImageView avatarImage, final ImageView badgeImage, final View bodyView, final RoundImageView headerView, final TextView footerLayout, final ImageView thumbImage, final RoundLinearLayout listView, final TextView toolbarBinding) {
        this.variant = 1;
        this.borderView = null;
        this.imageView = null;
        this.container = null;
        this.rootLayout = rootLayout;
        this.avatarImage = avatarImage;
        this.badgeImage = badgeImage;
        this.bodyView = bodyView;
        this.headerView = headerView;
        this.footerLayout = footerLayout;
        this.thumbImage = thumbImage;
        this.listView = listView;
        this.toolbarBinding = toolbarBinding;
    }
    
    /**
     * Variant 0: a plain LinearLayout root with a RecyclerView as listView and a
     * ToolbarBarButtonsBinding as toolbarBinding.
     */
    public ImageCellBinding(final LinearLayout rootLayout, final ImageView avatarImage, final LinearLayout bodyView, final LinearLayout headerView, final ImageView badgeImage, final ImageView thumbImage, final LinearLayout footerLayout, final RecyclerView listView, final ToolbarBarButtonsBinding toolbarBinding) {
        this.variant = 0;
        this.borderView = null;
        this.imageView = null;
        this.container = null;
        this.rootLayout = rootLayout;
        this.avatarImage = avatarImage;
        this.bodyView = bodyView;
        this.headerView = headerView;
        this.badgeImage = badgeImage;
        this.thumbImage = thumbImage;
        this.footerLayout = footerLayout;
        this.listView = listView;
        this.toolbarBinding = toolbarBinding;
    }
    
    /**
     * Variant 2: image_cell, a FrameLayout root (container) holding the border and the image.
     */
    public ImageCellBinding(final FrameLayout rootView, final View borderView, final ImageView imageView, final FrameLayout container) {
        this.variant = 2;
        // Every field of the other variants is nulled, so none of them can be read on a variant 2
        // binding.
        this.rootLayout = null;
        this.avatarImage = null;
        this.bodyView = null;
        this.headerView = null;
        this.badgeImage = null;
        this.thumbImage = null;
        this.footerLayout = null;
        this.listView = null;
        this.toolbarBinding = null;
        this.borderView = borderView;
        this.imageView = imageView;
        this.container = container;
    }

    @Override
    public View getRoot() {
        switch (this.variant) {
            case 0:
                return this.rootLayout;
            case 2:
                return this.container;
            default:
                // Variant 1, and any other value, returns rootLayout cast to RoundLinearLayout,
                // which throws ClassCastException if the root is a plain LinearLayout.
                return (RoundLinearLayout)this.rootLayout;
        }
    }
}
