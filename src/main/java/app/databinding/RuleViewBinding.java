/*
 * Holds final references to a root layout, a content container and a year row with a year label
 * and backward and forward image buttons. The caller finds the views; the constructor stores each
 * in the field of the same name, and getRoot returns the root.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Binding of fragment_stats_annual. The caller finds the views and passes them to a constructor.
 */
public final class RuleViewBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView backwardButton;
    public final LinearLayout contentView;
    public final ImageView forwardButton;
    public final TextView yearLabel;
    public final LinearLayout yearView;

    /**
     * Both buttons share the ImageView type, so swapping the backward and forward arguments
     * compiles and reverses them.
     */
    public RuleViewBinding(LinearLayout rootView, ImageView backwardButton, LinearLayout contentView, ImageView forwardButton, TextView yearLabel, LinearLayout yearView) {
        this.rootView = rootView;
        this.backwardButton = backwardButton;
        this.contentView = contentView;
        this.forwardButton = forwardButton;
        this.yearLabel = yearLabel;
        this.yearView = yearView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
