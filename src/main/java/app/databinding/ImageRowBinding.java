/*
 * One binding class serves rows of images and text in three layouts, told apart by variant. The
 * general constructor takes the variant from the caller; the seven-argument one fixes variant 2
 * and puts views into differently typed slots. getRootLayout and getRoot return rootLayout for
 * every variant, so variant does not change the root returned.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ImageRowBinding implements ViewBinding
{
    // Selects which of the layouts sharing this class the binding was built for
    public final int variant;
    public final Object actionLayout;
    public final View avatarImage;
    public final View badgeImage;
    public final View captionView;
    public final View headerView;
    public final ViewGroup iconGroup;
    public final LinearLayout rootLayout;
    
    /**
     * The caller supplies variant; here captionView is a TextView, headerView and iconGroup are
     * ViewGroups, and actionLayout can be any object.
     */
    public ImageRowBinding(final LinearLayout rootLayout, final TextView captionView, final View avatarImage, final ViewGroup headerView, final View badgeImage, final ViewGroup iconGroup, final Object actionLayout, final int variant) {
        this.variant = variant;
        this.rootLayout = rootLayout;
        this.captionView = captionView;
        this.avatarImage = avatarImage;
        this.headerView = headerView;
        this.badgeImage = badgeImage;
        this.iconGroup = iconGroup;
        this.actionLayout = actionLayout;
    }
    
    /**
     * Variant 2: badgeImage, avatarImage and headerView are ImageViews, iconGroup a LinearLayout
     * and actionLayout a TextView; arguments arrive in a different order from the other
     * constructor.
     */
    public ImageRowBinding(final LinearLayout rootLayout, final ImageView badgeImage, final View captionView, final ImageView avatarImage, final ImageView headerView, final LinearLayout iconGroup, final TextView actionLayout) {
        this.variant = 2;
        this.rootLayout = rootLayout;
        this.badgeImage = badgeImage;
        this.captionView = captionView;
        this.avatarImage = avatarImage;
        this.headerView = headerView;
        this.iconGroup = iconGroup;
        this.actionLayout = actionLayout;
    }
    
    public LinearLayout getRootLayout() {
        switch (this.variant) {
            case 0:
                return this.rootLayout;
            case 1:
                return this.rootLayout;
            default:
                return this.rootLayout;
        }
    }
    
    @Override
    public View getRoot() {
        switch (this.variant) {
            case 0:
                return this.getRootLayout();
            case 1:
                return this.getRootLayout();
            default:
                return this.getRootLayout();
        }
    }
}
