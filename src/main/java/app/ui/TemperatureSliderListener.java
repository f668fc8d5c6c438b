/*
 * Feeds a RangeSlider's values back into a TemperaturePopup. When the user drags, the first slider
 * value becomes the popup's min and the last becomes its max. The labels are then refreshed.
 */
package app.ui;

import com.google.android.material.slider.RangeSlider;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.widget.TemperaturePopup;

public final class TemperatureSliderListener implements RangeSlider.OnChangeListener {

    public final TemperaturePopup popup;

    public TemperatureSliderListener(TemperaturePopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onValueChange(RangeSlider slider, float value, boolean fromUser) {
        TemperaturePopup tp = this.popup;
        RangeSlider rs = (RangeSlider)slider;

        TemperaturePopup.Companion companion = TemperaturePopup.Companion;
        Intrinsics.checkNotNullParameter(tp, "this$0");
        Intrinsics.checkNotNullParameter(rs, "slider");
        // Changes made from code are ignored, so setting the slider's values in code does not feed
        // back into the popup.
        if (fromUser) {
            List values = rs.getValues();
            Intrinsics.checkNotNullExpressionValue(values, "slider.values");
            // Values are read as float and widened to double; thumbs at 5 and 25 give min 5.0 and
            // max 25.0.
            double newMin = ((Number)CollectionsKt.first(values)).floatValue();
            tp.setMin(newMin);
            double newMax = ((Number)CollectionsKt.last(values)).floatValue();
            tp.setMax(newMax);
            // Labels are updated once both bounds are set, so they never show a half-updated
            // range.
            tp.updateLabels();
        }
    }
}
