/*
 * Forwards the index of each newly selected ViewPager page to the stats activity's selectProperty,
 * so the selected property follows paging. The scroll state and scroll offset callbacks do
 * nothing.
 */
package app.callbacks;

import androidx.viewpager.widget.ViewPager;

import tech.weldator.simplecloset.feature.StatsPropertiesActivity;

public final class StatsPageChangeListener implements ViewPager.OnPageChangeListener {
    public final StatsPropertiesActivity activity;

    public StatsPageChangeListener(StatsPropertiesActivity statsPropertiesActivity) {
        this.activity = statsPropertiesActivity;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float f, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int i) {
        StatsPropertiesActivity statsPropertiesActivity = activity;
        StatsPropertiesActivity.Companion companion = StatsPropertiesActivity.Companion;
        statsPropertiesActivity.selectProperty(i);
    }
}
