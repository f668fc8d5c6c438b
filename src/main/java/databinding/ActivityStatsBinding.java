/*
 * Holds typed references to the views of activity_stats, grouped by name into calendar, idea, item
 * and outfit sections plus the toolbar. It has no inflate or bind, so the caller finds each view
 * and passes it to the constructor.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Binding of activity_stats. The caller finds the views and passes them to a constructor.
 */
public final class ActivityStatsBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView calendarCurrentDaysLabel;
    public final TextView calendarTotalDaysLabel;
    /**
     * calendarView, ideaView, itemView and outfitView are typed as plain View, so callers get only
     * View methods on them without a cast.
     */
    public final View calendarView;
    public final LinearLayout ideaByPropView;
    public final TextView ideaLinkCountLabel;
    public final TextView ideaTotalCountLabel;
    public final View ideaView;
    /**
     * The item section has four LinearLayout groups (by CPW, by outfits, by prop, by wear dates)
     * that differ only in name, so passing them in the wrong order would not be caught.
     */
    public final LinearLayout itemByCPWView;
    public final LinearLayout itemByOutfitsView;
    public final LinearLayout itemByPropView;
    public final LinearLayout itemByWearDatesView;
    public final TextView itemTotalCountLabel;
    public final TextView itemTotalPriceLabel;
    public final View itemView;
    public final TextView outfitAvgCountLabel;
    public final LinearLayout outfitByPriceView;
    public final LinearLayout outfitByPropView;
    public final LinearLayout outfitByWearDatesView;
    public final TextView outfitTotalCountLabel;
    public final View outfitView;
    /**
     * The toolbar binding is last here, following the sorted order.
     */
    public final ToolbarLayoutBinding toolbarLayout;

    /**
     * Twenty-two positional parameters in field order, which after rootView is alphabetical by
     * name. A new view goes in at its sorted place, and every caller must be updated. Many
     * neighbours share TextView or LinearLayout, so a swap still compiles.
     */
    public ActivityStatsBinding(LinearLayout rootView, TextView calendarCurrentDaysLabel, TextView calendarTotalDaysLabel, View calendarView, LinearLayout ideaByPropView, TextView ideaLinkCountLabel, TextView ideaTotalCountLabel, View ideaView, LinearLayout itemByCPWView, LinearLayout itemByOutfitsView, LinearLayout itemByPropView, LinearLayout itemByWearDatesView, TextView itemTotalCountLabel, TextView itemTotalPriceLabel, View itemView, TextView outfitAvgCountLabel, LinearLayout outfitByPriceView, LinearLayout outfitByPropView, LinearLayout outfitByWearDatesView, TextView outfitTotalCountLabel, View outfitView, ToolbarLayoutBinding toolbarLayout) {
        this.rootView = rootView;
        this.calendarCurrentDaysLabel = calendarCurrentDaysLabel;
        this.calendarTotalDaysLabel = calendarTotalDaysLabel;
        this.calendarView = calendarView;
        this.ideaByPropView = ideaByPropView;
        this.ideaLinkCountLabel = ideaLinkCountLabel;
        this.ideaTotalCountLabel = ideaTotalCountLabel;
        this.ideaView = ideaView;
        this.itemByCPWView = itemByCPWView;
        this.itemByOutfitsView = itemByOutfitsView;
        this.itemByPropView = itemByPropView;
        this.itemByWearDatesView = itemByWearDatesView;
        this.itemTotalCountLabel = itemTotalCountLabel;
        this.itemTotalPriceLabel = itemTotalPriceLabel;
        this.itemView = itemView;
        this.outfitAvgCountLabel = outfitAvgCountLabel;
        this.outfitByPriceView = outfitByPriceView;
        this.outfitByPropView = outfitByPropView;
        this.outfitByWearDatesView = outfitByWearDatesView;
        this.outfitTotalCountLabel = outfitTotalCountLabel;
        this.outfitView = outfitView;
        this.toolbarLayout = toolbarLayout;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
