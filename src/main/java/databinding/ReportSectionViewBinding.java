/*
 * Stores the views of report_section_view exactly as passed, with no inflating, lookup or null
 * check. The views are a header with backward and forward buttons, a year row, a toggle group, a
 * type label, and legend and summary lists.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.flyco.roundview.RoundTextView;
import com.google.android.material.button.MaterialButtonToggleGroup;

/**
 * Binding of report_section_view. The caller finds the views and passes them to a constructor.
 */
public final class ReportSectionViewBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView backwardButton;
    public final LinearLayout contentView;
    public final ImageView forwardButton;
    public final LinearLayout headerView;
    public final RecyclerView legendRecycler;
    public final LinearLayout legendView;
    public final RecyclerView summaryRecycler;
    public final LinearLayout summaryView;
    public final TextView titleLabel;
    /**
     * A toggle group from the Material Components library.
     */
    public final MaterialButtonToggleGroup toggleGroup;
    /**
     * A text view from the flyco roundview library.
     */
    public final RoundTextView typeLabel;
    public final TextView yearLabel;
    public final LinearLayout yearView;

    /**
     * After the root, parameters follow the alphabetical order of the fields rather than any
     * layout order. Six are LinearLayout and two are RecyclerView, so passing two of them in
     * swapped positions still compiles.
     */
    public ReportSectionViewBinding(LinearLayout rootView, ImageView backwardButton, LinearLayout contentView, ImageView forwardButton, LinearLayout headerView, RecyclerView legendRecycler, LinearLayout legendView, RecyclerView summaryRecycler, LinearLayout summaryView, TextView titleLabel, MaterialButtonToggleGroup toggleGroup, RoundTextView typeLabel, TextView yearLabel, LinearLayout yearView) {
        this.rootView = rootView;
        this.backwardButton = backwardButton;
        this.contentView = contentView;
        this.forwardButton = forwardButton;
        this.headerView = headerView;
        this.legendRecycler = legendRecycler;
        this.legendView = legendView;
        this.summaryRecycler = summaryRecycler;
        this.summaryView = summaryView;
        this.titleLabel = titleLabel;
        this.toggleGroup = toggleGroup;
        this.typeLabel = typeLabel;
        this.yearLabel = yearLabel;
        this.yearView = yearView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
