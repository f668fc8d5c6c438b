/*
 * Turns a check in a report section's toggle group into a mode index: countButton selects 0 and
 * priceButton selects 1.
 */
package app.ui;

import com.google.android.material.button.MaterialButtonToggleGroup;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.widget.ReportSectionView;

public final class ReportToggleListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {
    public final ReportSectionView section;

    public ReportToggleListener(ReportSectionView reportSectionView) {
        this.section = reportSectionView;
    }

    @Override
    public final void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        ReportSectionView reportSectionView = this.section;
        // Only checks act. Uncheck events and any other button ID call nothing.
        if (isChecked) {
            // 0 and 1 match ReportPieSectionView's mode, where 0 shows counts.
            if (checkedId == R.id.countButton) {
                reportSectionView.onItemSelected(0);
            } else if (checkedId == R.id.priceButton) {
                reportSectionView.onItemSelected(1);
            }
        }
    }
}
