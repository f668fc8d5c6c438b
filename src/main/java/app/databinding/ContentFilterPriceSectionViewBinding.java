/*
 * Keeps the price filter section's views as public final fields of one holder whose root is the
 * outer LinearLayout: the high and low price inputs, their content row and the title. Nothing here
 * inflates or searches for views.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Binding of content_filter_price_section_view. The caller finds the views and passes them to a
 * constructor.
 */
public final class ContentFilterPriceSectionViewBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final EditText highTextView;
    public final EditText lowTextView;
    public final LinearLayout contentLayout;
    public final TextView titleLabel;

    /**
     * Arguments are stored as given. The high input comes before the low one in this order, so
     * swapping them silently swaps the fields.
     */
    public ContentFilterPriceSectionViewBinding(LinearLayout rootView, EditText highTextView, EditText lowTextView, LinearLayout contentLayout, TextView titleLabel) {
        this.rootView = rootView;
        this.highTextView = highTextView;
        this.lowTextView = lowTextView;
        this.contentLayout = contentLayout;
        this.titleLabel = titleLabel;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
