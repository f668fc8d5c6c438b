/*
 * Keeps direct references to the views of one layout so code can fill them without looking them up
 * again. It has no inflate or bind method: whoever constructs it finds every view first, and the
 * constructor copies each argument into the final field of the same name. getRoot returns the
 * outer LinearLayout, which is the view a caller adds to the screen.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Binding of fragment_stats. The caller finds the views and passes them to a constructor.
 */
public final class FragmentStatsBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * Fields after rootView fall into calendar, idea, item and outfit groups, each with a
     * LinearLayout container and TextView labels; idea, item and outfit also have a ByProp
     * container that calendar lacks.
     */
    public final TextView calendarCurrentDaysLabel;
    public final TextView calendarTotalDaysLabel;
    public final LinearLayout calendarView;
    public final LinearLayout ideaByPropView;
    public final TextView ideaLinkItemCountLabel;
    public final TextView ideaLinkOutfitCountLabel;
    public final TextView ideaTotalCountLabel;
    public final LinearLayout ideaView;
    public final LinearLayout itemByPropView;
    public final TextView itemTotalCountLabel;
    public final TextView itemTotalPriceLabel;
    public final LinearLayout itemView;
    public final TextView outfitAvgCountLabel;
    public final LinearLayout outfitByPropView;
    public final TextView outfitTotalCountLabel;
    public final LinearLayout outfitView;

    /**
     * Parameters follow the field order and many share a type, so two views passed in swapped
     * positions still compile but land in each other's fields.
     */
    public FragmentStatsBinding(LinearLayout rootView, TextView calendarCurrentDaysLabel, TextView calendarTotalDaysLabel, LinearLayout calendarView, LinearLayout ideaByPropView, TextView ideaLinkItemCountLabel, TextView ideaLinkOutfitCountLabel, TextView ideaTotalCountLabel, LinearLayout ideaView, LinearLayout itemByPropView, TextView itemTotalCountLabel, TextView itemTotalPriceLabel, LinearLayout itemView, TextView outfitAvgCountLabel, LinearLayout outfitByPropView, TextView outfitTotalCountLabel, LinearLayout outfitView) {
        this.rootView = rootView;
        this.calendarCurrentDaysLabel = calendarCurrentDaysLabel;
        this.calendarTotalDaysLabel = calendarTotalDaysLabel;
        this.calendarView = calendarView;
        this.ideaByPropView = ideaByPropView;
        this.ideaLinkItemCountLabel = ideaLinkItemCountLabel;
        this.ideaLinkOutfitCountLabel = ideaLinkOutfitCountLabel;
        this.ideaTotalCountLabel = ideaTotalCountLabel;
        this.ideaView = ideaView;
        this.itemByPropView = itemByPropView;
        this.itemTotalCountLabel = itemTotalCountLabel;
        this.itemTotalPriceLabel = itemTotalPriceLabel;
        this.itemView = itemView;
        this.outfitAvgCountLabel = outfitAvgCountLabel;
        this.outfitByPropView = outfitByPropView;
        this.outfitTotalCountLabel = outfitTotalCountLabel;
        this.outfitView = outfitView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
