/*
 * Holds the views of a filter section: a title, a start field and an end field (each a text view,
 * a clear button and their layout) and a recycler view. The caller looks the views up and passes
 * them in. getRoot hands back rootView for attaching to a parent.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of content_filter_purchase_date_section_view. The caller finds the views and passes them
 * to a constructor.
 */
public final class WeatherConditionItem implements ViewBinding {
    /**
     * This is the view getRoot returns; it is a separate field from rootLayout, and the
     * constructor does not check whether both hold the same layout.
     */
    public final LinearLayout rootView;
    public final ImageView endClearButton;
    public final TextView endTextView;
    public final LinearLayout endView;
    public final RecyclerView recyclerView;
    public final LinearLayout rootLayout;
    public final ImageView startClearButton;
    public final TextView startTextView;
    public final LinearLayout startView;
    public final TextView titleLabel;

    /**
     * Stores each view exactly as passed, with no null checks, so any view left unfound surfaces
     * only when a caller later uses that field.
     */
    public WeatherConditionItem(LinearLayout rootView, ImageView endClearButton, TextView endTextView, LinearLayout endView, RecyclerView recyclerView, LinearLayout rootLayout, ImageView startClearButton, TextView startTextView, LinearLayout startView, TextView titleLabel) {
        this.rootView = rootView;
        this.endClearButton = endClearButton;
        this.endTextView = endTextView;
        this.endView = endView;
        this.recyclerView = recyclerView;
        this.rootLayout = rootLayout;
        this.startClearButton = startClearButton;
        this.startTextView = startTextView;
        this.startView = startView;
        this.titleLabel = titleLabel;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
