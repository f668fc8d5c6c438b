/*
 * Binds the weather filter section: a LinearLayout root holding a reset button, min and max
 * labels, a Material RangeSlider and a flexibility button. Both inflate overloads end in bind.
 * bind looks up the five children in field order and throws on the first absent one, naming it.
 * The constructor only stores what it receives.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.slider.RangeSlider;

import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

/**
 * Binding of content_filter_weather_section_view.
 */
public final class ContentFilterWeatherSectionViewBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView resetButton;
    public final TextView minLabel;
    public final TextView maxLabel;
    public final RangeSlider slider;
    public final TextView flexibilityButton;

    public ContentFilterWeatherSectionViewBinding(LinearLayout rootView, TextView resetButton, TextView minLabel, TextView maxLabel, RangeSlider slider, TextView flexibilityButton) {
        this.rootView = rootView;
        this.resetButton = resetButton;
        this.minLabel = minLabel;
        this.maxLabel = maxLabel;
        this.slider = slider;
        this.flexibilityButton = flexibilityButton;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    /**
     * Equivalent to inflate(inflater, null, false), giving an unattached section with no parent
     * layout params.
     */
    public static ContentFilterWeatherSectionViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Inflates content_filter_weather_section_view, added to parent only when attachToParent is set. */
    public static ContentFilterWeatherSectionViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches the view. When attachToParent is true the root is added to
        // parent afterwards, so parent must then be non-null.
        View root = inflater.inflate(R.layout.content_filter_weather_section_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Finds every view of the layout below view; the first one missing throws with its id. */
    public static ContentFilterWeatherSectionViewBinding bind(View view) {
        // The checks run in field order. With both minLabel and slider absent, the message names
        // minLabel and the slider lookup never runs.
        TextView resetButton = ViewFinder.findRequiredView(view, R.id.resetButton);
        if (resetButton == null) {
            throw missingView(view, R.id.resetButton);
        }
        TextView minLabel = ViewFinder.findRequiredView(view, R.id.minLabel);
        if (minLabel == null) {
            throw missingView(view, R.id.minLabel);
        }
        TextView maxLabel = ViewFinder.findRequiredView(view, R.id.maxLabel);
        if (maxLabel == null) {
            throw missingView(view, R.id.maxLabel);
        }
        RangeSlider slider = ViewFinder.findRequiredView(view, R.id.slider);
        if (slider == null) {
            throw missingView(view, R.id.slider);
        }
        TextView flexibilityButton = ViewFinder.findRequiredView(view, R.id.flexibilityButton);
        if (flexibilityButton == null) {
            throw missingView(view, R.id.flexibilityButton);
        }
        // Casts the root to LinearLayout; any other root type throws ClassCastException before a
        // holder exists.
        return new ContentFilterWeatherSectionViewBinding((LinearLayout) view, resetButton, minLabel, maxLabel, slider, flexibilityButton);
    }

    /**
     * Shared by all five checks above. It returns the exception for bind to throw, with the id's
     * full resource name appended to the prefix.
     */
    private static NullPointerException missingView(View view, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
