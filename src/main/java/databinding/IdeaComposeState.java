/*
 * Stores a LinearLayout root, a closet label, an image and a title label exactly as passed.
 * Nothing here inflates or checks them, so getRoot returns whatever root was given.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Binding of report_snapshot_view. The caller finds the views and passes them to a constructor.
 */
public final class IdeaComposeState implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView closetLabel;
    public final ImageView contentImageView;
    public final TextView titleLabel;

    public IdeaComposeState(LinearLayout rootView, TextView closetLabel, ImageView contentImageView, TextView titleLabel) {
        this.rootView = rootView;
        this.closetLabel = closetLabel;
        this.contentImageView = contentImageView;
        this.titleLabel = titleLabel;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
