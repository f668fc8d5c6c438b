/*
 * Keeps a weather filter section in step with its temperature range slider. On a user change it
 * stores the first and last thumb values as the low and high temperatures, refreshes the labels
 * and reports the pair to the section's callback.
 */
package app.ui;

import com.google.android.material.slider.RangeSlider;

import java.util.List;

import kotlin.collections.CollectionsKt;

import tech.weldator.simplecloset.widget.ContentFilterWeatherSectionView;

public final class WeatherRangeListener implements RangeSlider.OnChangeListener {
    public final ContentFilterWeatherSectionView weatherSection;

    public WeatherRangeListener(ContentFilterWeatherSectionView contentFilterWeatherSectionView) {
        this.weatherSection = contentFilterWeatherSectionView;
    }

    @Override
    public final void onValueChange(RangeSlider object, float value, boolean fromUser) {
        ContentFilterWeatherSectionView contentFilterWeatherSectionView = this.weatherSection;
        RangeSlider slider = (RangeSlider) object;
        // Changes made in code are ignored, so setting the slider's values programmatically does
        // not fire the filter callback.
        if (fromUser) {
            // Both ends are reread from the slider rather than taken from value: thumbs at 5.0 and
            // 20.0 give low 5.0 and high 20.0, widened to double.
            List<Float> values = slider.getValues();
            contentFilterWeatherSectionView.setLowTemp((double) ((Number) CollectionsKt.first(values)).floatValue());
            contentFilterWeatherSectionView.setHighTemp((double) ((Number) CollectionsKt.last(values)).floatValue());
            contentFilterWeatherSectionView.updateTemperatureLabels();
            kotlin.jvm.functions.Function2 callback = contentFilterWeatherSectionView.getFilterChangedCallback();
            if (callback != null) {
                callback.invoke(contentFilterWeatherSectionView.getLowTemp(), contentFilterWeatherSectionView.getHighTemp());
            }
        }
    }
}
