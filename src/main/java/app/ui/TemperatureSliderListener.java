package app.ui;

import com.google.android.material.slider.RangeSlider;

import java.util.List;

import kotlin.collections.CollectionsKt___CollectionsKt;

import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.widget.TemperaturePopup;

/**
 * Copies a RangeSlider's thumb values into the popup's min and max and refreshes its labels.
 */
public final class TemperatureSliderListener implements com.google.android.material.slider.a_2 {

    public final TemperaturePopup popup;

    public TemperatureSliderListener(TemperaturePopup popup) {
        this.popup = popup;
    }

    @Override
    public final void a(Object slider, boolean fromUser) {
        TemperaturePopup tp = this.popup;
        RangeSlider rs = (RangeSlider)slider;

        TemperaturePopup.Companion companion = TemperaturePopup.COMPANION;
        Intrinsics.j(tp, "this$0");
        Intrinsics.j(rs, "slider");
        // Only user drags update the popup; values set from code are ignored.
        if (fromUser) {
            List values = rs.getValues();
            Intrinsics.i(values, "slider.values");
            // The first and last values are the range ends, each widened from float to double.
            double newMin = ((Number)CollectionsKt___CollectionsKt.first(values)).floatValue();
            tp.min = newMin;
            double newMax = ((Number)CollectionsKt___CollectionsKt.last(values)).floatValue();
            tp.max = newMax;
            tp.updateLabels();
        }
    }
}
