/*
 * Forwards every page selection of a ViewPager2 to the picker activity, passing the selected page
 * index straight to updatePreviewCount.
 */
package app.callbacks;

import androidx.viewpager2.widget.ViewPager2;

import tech.weldator.simplecloset.feature.ContentPickerActivity;

public final class ContentPickerPageListener extends ViewPager2.OnPageChangeCallback {
    public final ContentPickerActivity activity;

    @Override
    public final void onPageSelected(int i) {
        ContentPickerActivity contentPickerActivity = this.activity;
        contentPickerActivity.updatePreviewCount(i);
    }

    public ContentPickerPageListener(ContentPickerActivity contentPickerActivity) {
        this.activity = contentPickerActivity;
    }
}
