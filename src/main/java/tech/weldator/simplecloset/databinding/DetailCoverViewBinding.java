/*
 * Carries typed references to the views of the detail cover layout, all passed in by code that has
 * already located them. This class does no lookup, inflation or null checking of its own.
 */
package tech.weldator.simplecloset.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cbman.roundimageview.RoundImageView;

import tech.weldator.simplecloset.vendors.privolix.LabelEditingFrameLayout;

/**
 * Binding of detail_cover_view; DetailCoverView finds the views and builds it.
 */
public final class DetailCoverViewBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView autoCutoutProgressLabel;
    public final CardView bigCardView;
    public final ImageView bigEditButton;
    public final RelativeLayout bigImageContainer;
    public final ImageView bigImageView;
    /**
     * A second LinearLayout, distinct from rootView; getRoot never returns this one.
     */
    public final LinearLayout rootLayout;
    public final RecyclerView imagesView;
    public final LabelEditingFrameLayout labelView;
    public final ImageView smallEditButton;
    public final RelativeLayout smallImageContainer;
    public final RoundImageView smallImageView;

    /**
     * Assigns each argument to the field of the same name. Three ImageView and two RelativeLayout
     * parameters sit close together, so a swap compiles and only misbehaves at run time.
     */
    public DetailCoverViewBinding(LinearLayout rootView, TextView autoCutoutProgressLabel, CardView bigCardView,
            ImageView bigEditButton, RelativeLayout bigImageContainer, ImageView bigImageView, LinearLayout rootLayout,
            RecyclerView imagesView, LabelEditingFrameLayout labelView, ImageView smallEditButton,
            RelativeLayout smallImageContainer, RoundImageView smallImageView) {
        this.rootView = rootView;
        this.autoCutoutProgressLabel = autoCutoutProgressLabel;
        this.bigCardView = bigCardView;
        this.bigEditButton = bigEditButton;
        this.bigImageContainer = bigImageContainer;
        this.bigImageView = bigImageView;
        this.rootLayout = rootLayout;
        this.imagesView = imagesView;
        this.labelView = labelView;
        this.smallEditButton = smallEditButton;
        this.smallImageContainer = smallImageContainer;
        this.smallImageView = smallImageView;
    }

    /**
     * Hands out rootView, the first constructor argument.
     */
    @Override
    public final View getRoot() {
        return rootView;
    }
}
