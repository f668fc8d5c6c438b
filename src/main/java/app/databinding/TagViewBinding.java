/*
 * Holds final references to a root layout, a ChipCloud of tags with its container, and two text
 * views. The caller finds the views; the constructor stores them, and getRoot returns the root.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.adroitandroid.chipcloud.ChipCloud;

/**
 * Binding of detail_tag_view. The caller finds the views and passes them to a constructor.
 */
public final class TagViewBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final LinearLayout rootLayout;
    public final ChipCloud tagsView;
    public final LinearLayout tagsViewContainer;
    public final TextView textView;
    public final TextView titleLabel;

    public TagViewBinding(LinearLayout rootView, ChipCloud tagsView, LinearLayout tagsViewContainer, TextView textView, TextView titleLabel) {
        this.rootView = rootView;
        // rootLayout is the same object as rootView rather than its own argument, so either name
        // reaches the root.
        this.rootLayout = rootView;
        this.tagsView = tagsView;
        this.tagsViewContainer = tagsViewContainer;
        this.textView = textView;
        this.titleLabel = titleLabel;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
