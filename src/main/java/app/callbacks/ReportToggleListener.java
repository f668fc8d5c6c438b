/*
 * Connects the report screen's toggle buttons to its pager and to the right bar button. Each newly
 * checked button picks a page, and then the right bar button is shown or hidden based on which
 * button that was.
 */
package app.callbacks;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButtonToggleGroup;

import dates.DateUtils;
import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.feature.ReportActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ReportToggleListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {
    public final void onButtonChecked(MaterialButtonToggleGroup group, int n, boolean bl) {
        ReportActivity reportActivity = this.activity;
        ReportActivity.Companion companion = ReportActivity.Companion;
        Intrinsics.checkNotNullParameter(reportActivity, "this$0");
        // Every button in the group also reports when it is unchecked; those calls are ignored so
        // that only the newly checked button acts.
        if (!bl) return;
        // The statsButton goes to page 0, the overviewButton to page 1 and the annualButton to
        // page 2, all without animation; any other id leaves the page unchanged.
        if (n != R.id.annualButton) {
            if (n != R.id.overviewButton) {
                if (n == R.id.statsButton) {
                    ((ViewPager)((Object)reportActivity.getBinding().viewPager)).setCurrentItem(0, false);
                }
            } else {
                ((ViewPager)((Object)reportActivity.getBinding().viewPager)).setCurrentItem(1, false);
            }
        } else {
            ((ViewPager)((Object)reportActivity.getBinding().viewPager)).setCurrentItem(2, false);
        }
        ImageView indicator = (ImageView)((Object)reportActivity.getBinding().rightBarButton);
        // The visibility passed to rightBarButton depends on whether the checked button is
        // anything other than statsButton.
        bl = n != R.id.statsButton;
        indicator.setVisibility(DateUtils.visibilityOf(bl, true));
    }

    public ReportToggleListener(ReportActivity reportActivity) {
        this.activity = reportActivity;
    }

    public final ReportActivity activity;
}
