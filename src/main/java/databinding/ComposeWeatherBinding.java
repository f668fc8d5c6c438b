/*
 * Holds typed references to the views of the compose_weather layout so callers can reach them
 * without their own lookups. Either inflate overload creates the layout and passes its root to
 * bind. bind looks up each required child by id in field order and throws at the first null. It
 * then casts the root to LinearLayout and wraps the toolbar child in a ToolbarLayoutBinding. The
 * constructor only stores what it is given, so a binding built directly skips every one of these
 * checks.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

/**
 * Binding of compose_weather.
 */
public final class ComposeWeatherBinding implements ViewBinding {
    /**
     * getRoot returns this view; bind fills it by casting the view it was given, not by a lookup.
     */
    public final LinearLayout rootView;
    /**
     * ToolbarLayoutBinding.bind builds this from the child with id toolbar, so that child is
     * required but its own bar views may still be null.
     */
    public final ToolbarLayoutBinding toolbar;
    public final LinearLayout dateView;
    public final TextView dateLabel;
    public final LinearLayout locationView;
    public final TextView locationLabel;
    public final ImageView refreshButton;
    public final LinearLayout conditionView;
    public final ImageView conditionIcon;
    public final TextView conditionLabel;
    public final LinearLayout temperatureView;
    public final TextView temperatureLabel;

    public ComposeWeatherBinding(LinearLayout rootView, ToolbarLayoutBinding toolbar, LinearLayout dateView, TextView dateLabel, LinearLayout locationView, TextView locationLabel, ImageView refreshButton, LinearLayout conditionView, ImageView conditionIcon, TextView conditionLabel, LinearLayout temperatureView, TextView temperatureLabel) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.dateView = dateView;
        this.dateLabel = dateLabel;
        this.locationView = locationView;
        this.locationLabel = locationLabel;
        this.refreshButton = refreshButton;
        this.conditionView = conditionView;
        this.conditionIcon = conditionIcon;
        this.conditionLabel = conditionLabel;
        this.temperatureView = temperatureView;
        this.temperatureLabel = temperatureLabel;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the root gets no layout params from a parent and is never attached.
     */
    public static ComposeWeatherBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Inflates compose_weather, added to parent only when attachToParent is set. */
    public static ComposeWeatherBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the inflated root itself rather than the parent,
        // which is what bind needs; attaching is left to addView below. attachToParent true with a
        // null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.compose_weather, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Finds every view of the layout below view; the first one missing throws with its id. */
    public static ComposeWeatherBinding bind(View view) {
        // Kept as a plain View because ToolbarLayoutBinding.bind does the cast to Toolbar.
        View toolbarView = ViewFinder.findRequiredView(view, R.id.toolbar);
        if (toolbarView == null) {
            throw missingView(view, R.id.toolbar);
        }
        LinearLayout dateView = ViewFinder.findRequiredView(view, R.id.dateView);
        if (dateView == null) {
            throw missingView(view, R.id.dateView);
        }
        TextView dateLabel = ViewFinder.findRequiredView(view, R.id.dateLabel);
        if (dateLabel == null) {
            throw missingView(view, R.id.dateLabel);
        }
        LinearLayout locationView = ViewFinder.findRequiredView(view, R.id.locationView);
        if (locationView == null) {
            throw missingView(view, R.id.locationView);
        }
        TextView locationLabel = ViewFinder.findRequiredView(view, R.id.locationLabel);
        if (locationLabel == null) {
            throw missingView(view, R.id.locationLabel);
        }
        ImageView refreshButton = ViewFinder.findRequiredView(view, R.id.refreshButton);
        if (refreshButton == null) {
            throw missingView(view, R.id.refreshButton);
        }
        LinearLayout conditionView = ViewFinder.findRequiredView(view, R.id.conditionView);
        if (conditionView == null) {
            throw missingView(view, R.id.conditionView);
        }
        ImageView conditionIcon = ViewFinder.findRequiredView(view, R.id.conditionIcon);
        if (conditionIcon == null) {
            throw missingView(view, R.id.conditionIcon);
        }
        TextView conditionLabel = ViewFinder.findRequiredView(view, R.id.conditionLabel);
        if (conditionLabel == null) {
            throw missingView(view, R.id.conditionLabel);
        }
        LinearLayout temperatureView = ViewFinder.findRequiredView(view, R.id.temperatureView);
        if (temperatureView == null) {
            throw missingView(view, R.id.temperatureView);
        }
        TextView temperatureLabel = ViewFinder.findRequiredView(view, R.id.temperatureLabel);
        if (temperatureLabel == null) {
            throw missingView(view, R.id.temperatureLabel);
        }
        // Arguments are evaluated left to right, so the LinearLayout cast of the root runs before
        // the Toolbar cast inside ToolbarLayoutBinding.bind. Either cast can throw
        // ClassCastException, and only after every missing-view check above has passed.
        return new ComposeWeatherBinding((LinearLayout) view, ToolbarLayoutBinding.bind(toolbarView), dateView, dateLabel, locationView, locationLabel, refreshButton, conditionView, conditionIcon, conditionLabel, temperatureView, temperatureLabel);
    }

    /**
     * Returns the exception rather than throwing it; the caller's throw statement is what ends
     * bind. getResourceName gives the id's resource name for the message, and an id the resources
     * do not know makes it throw Resources.NotFoundException instead.
     */
    private static NullPointerException missingView(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
