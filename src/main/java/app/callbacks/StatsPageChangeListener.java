package app.callbacks;

import androidx.viewpager.widget.ViewPager;

import tech.weldator.simplecloset.feature.StatsPropertiesActivity;

/**
 * Only e acts. It forwards the selected page index. b and f are left empty.
 */
public final class StatsPageChangeListener implements ViewPager.j_2 {
    public final StatsPropertiesActivity activity;

    public StatsPageChangeListener(StatsPropertiesActivity statsPropertiesActivity) {
        this.activity = statsPropertiesActivity;
    }

    @Override
    public final void b(int i) {
    }

    @Override
    public final void f(int i, float f) {
    }

    @Override
    public final void e(int i) {
        StatsPropertiesActivity statsPropertiesActivity = activity;
        StatsPropertiesActivity.Companion companion = StatsPropertiesActivity.Companion;
        // The page index is used directly as the property index, so page order must match property
        // order.
        statsPropertiesActivity.selectProperty(i);
    }
}
