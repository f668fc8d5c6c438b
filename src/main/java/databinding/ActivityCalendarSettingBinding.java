/*
 * Turns the activity_calendar_setting layout into one object with typed references to its views.
 * inflate creates the view tree and hands it to bind. bind looks up each required child under the
 * root, stops with a NullPointerException at the first absent one, binds the nested toolbar
 * through ToolbarLayoutBinding, and passes everything to the constructor. The root itself must be
 * a LinearLayout. Once built, the binding only keeps references, and the views stay in the tree
 * they came from.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

/**
 * Binding of activity_calendar_setting.
 */
public final class ActivityCalendarSettingBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ToolbarLayoutBinding toolbarLayout;
    public final Switch imageSwitch;
    public final Switch detailSwitch;
    public final Switch weatherSwitch;
    public final LinearLayout temperatureView;
    public final TextView temperatureLabel;
    public final LinearLayout weekStartView;
    public final TextView weekStartLabel;
    public final RecyclerView recyclerView;
    public final TextView resetButton;

    public ActivityCalendarSettingBinding(LinearLayout rootView, ToolbarLayoutBinding toolbarLayout, Switch imageSwitch, Switch detailSwitch, Switch weatherSwitch, LinearLayout temperatureView, TextView temperatureLabel, LinearLayout weekStartView, TextView weekStartLabel, RecyclerView recyclerView, TextView resetButton) {
        this.rootView = rootView;
        this.toolbarLayout = toolbarLayout;
        this.imageSwitch = imageSwitch;
        this.detailSwitch = detailSwitch;
        this.weatherSwitch = weatherSwitch;
        this.temperatureView = temperatureView;
        this.temperatureLabel = temperatureLabel;
        this.weekStartView = weekStartView;
        this.weekStartLabel = weekStartLabel;
        this.recyclerView = recyclerView;
        this.resetButton = resetButton;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument form with a null parent and attachToParent false, so the returned
     * root has no parent and no layout params taken from one.
     */
    public static ActivityCalendarSettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Inflates activity_calendar_setting, added to parent only when attachToParent is set. */
    public static ActivityCalendarSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach even when a parent is given, so the parent only
        // supplies layout params and the add happens below only on request. With attachToParent
        // true, parent must not be null, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_calendar_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Finds every view of the layout below view; the first one missing throws with its id. */
    public static ActivityCalendarSettingBinding bind(View view) {
        // The toolbar is fetched as a plain View because it is turned into its own
        // ToolbarLayoutBinding at the end, after every other view has been found.
        View toolbarLayoutView = ViewFinder.findRequiredView(view, R.id.toolbarLayout);
        if (toolbarLayoutView == null) {
            throw missingView(view, R.id.toolbarLayout);
        }
        Switch imageSwitch = ViewFinder.findRequiredView(view, R.id.imageSwitch);
        if (imageSwitch == null) {
            throw missingView(view, R.id.imageSwitch);
        }
        Switch detailSwitch = ViewFinder.findRequiredView(view, R.id.detailSwitch);
        if (detailSwitch == null) {
            throw missingView(view, R.id.detailSwitch);
        }
        Switch weatherSwitch = ViewFinder.findRequiredView(view, R.id.weatherSwitch);
        if (weatherSwitch == null) {
            throw missingView(view, R.id.weatherSwitch);
        }
        LinearLayout temperatureView = ViewFinder.findRequiredView(view, R.id.temperatureView);
        if (temperatureView == null) {
            throw missingView(view, R.id.temperatureView);
        }
        TextView temperatureLabel = ViewFinder.findRequiredView(view, R.id.temperatureLabel);
        if (temperatureLabel == null) {
            throw missingView(view, R.id.temperatureLabel);
        }
        LinearLayout weekStartView = ViewFinder.findRequiredView(view, R.id.weekStartView);
        if (weekStartView == null) {
            throw missingView(view, R.id.weekStartView);
        }
        TextView weekStartLabel = ViewFinder.findRequiredView(view, R.id.weekStartLabel);
        if (weekStartLabel == null) {
            throw missingView(view, R.id.weekStartLabel);
        }
        RecyclerView recyclerView = ViewFinder.findRequiredView(view, R.id.recyclerView);
        if (recyclerView == null) {
            throw missingView(view, R.id.recyclerView);
        }
        TextView resetButton = ViewFinder.findRequiredView(view, R.id.resetButton);
        if (resetButton == null) {
            throw missingView(view, R.id.resetButton);
        }
        // The root is cast, not searched, so a root that is not a LinearLayout throws
        // ClassCastException here even when every child was found. Example: with weatherSwitch and
        // resetButton both absent, the message names weatherSwitch, since checks run in field
        // order.
        return new ActivityCalendarSettingBinding((LinearLayout) view, ToolbarLayoutBinding.bind(toolbarLayoutView), imageSwitch, detailSwitch, weatherSwitch, temperatureView, temperatureLabel, weekStartView, weekStartLabel, recyclerView, resetButton);
    }

    /**
     * Builds the exception but does not throw it, so each caller writes throw missingView(...) and
     * the branch visibly ends. The message carries the full resource name, of the form
     * package:id/entry, looked up through the view's Resources.
     */
    private static NullPointerException missingView(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
