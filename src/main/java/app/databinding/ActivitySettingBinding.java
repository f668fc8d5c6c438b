/*
 * Holds the views of the settings screen as public final fields, each set once in the constructor:
 * the switches, the labels, the sort icon, the order and square rows, and the included toolbar's
 * own binding. getRoot returns the outer LinearLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import databinding.ToolbarLayoutBinding;

/**
 * Binding of activity_home_setting. The caller finds the views and passes them to a constructor.
 */
public final class ActivitySettingBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final Switch borderSwitch;
    public final Switch columnSwitch;
    public final TextView emptyGroupLabel;
    public final Switch emptyGroupSwitch;
    public final TextView orderLabel;
    public final TextView orderTitleLabel;
    public final LinearLayout orderView;
    public final ImageView sortIcon;
    public final Switch squareSwitch;
    public final LinearLayout squareView;
    public final ToolbarLayoutBinding toolbarLayout;

    /**
     * Each argument is stored as given, with no null or type check, so a null passed here becomes
     * that field's value. toolbarLayout takes an already built toolbar binding, not a raw view.
     */
    public ActivitySettingBinding(LinearLayout rootView, Switch borderSwitch, Switch columnSwitch, TextView emptyGroupLabel, Switch emptyGroupSwitch, TextView orderLabel, TextView orderTitleLabel, LinearLayout orderView, ImageView sortIcon, Switch squareSwitch, LinearLayout squareView, ToolbarLayoutBinding toolbarLayout) {
        this.rootView = rootView;
        this.borderSwitch = borderSwitch;
        this.columnSwitch = columnSwitch;
        this.emptyGroupLabel = emptyGroupLabel;
        this.emptyGroupSwitch = emptyGroupSwitch;
        this.orderLabel = orderLabel;
        this.orderTitleLabel = orderTitleLabel;
        this.orderView = orderView;
        this.sortIcon = sortIcon;
        this.squareSwitch = squareSwitch;
        this.squareView = squareView;
        this.toolbarLayout = toolbarLayout;
    }

    /**
     * ViewBinding requires this method; it returns the rootView field exactly as the constructor
     * stored it.
     */
    @Override
    public final View getRoot() {
        return rootView;
    }
}
