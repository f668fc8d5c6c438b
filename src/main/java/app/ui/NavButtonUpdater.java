/*
 * Refreshes a report section's forward and backward buttons from a current page and its bounds,
 * all captured at construction.
 */
package app.ui;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.utils.GlobalKt;
import tech.weldator.simplecloset.widget.ReportSectionView;

public final class NavButtonUpdater implements Runnable {
    public final ReportSectionView section;
    public final int currentPage;
    public final int maxPage;
    public final int minPage;

    public NavButtonUpdater(ReportSectionView reportSectionView, int currentPage, int maxPage, int minPage) {
        this.section = reportSectionView;
        this.currentPage = currentPage;
        this.maxPage = maxPage;
        this.minPage = minPage;
    }

    @Override
    public final void run() {
        ReportSectionView reportSectionView = this.section;
        int current = this.currentPage;
        int max = this.maxPage;
        int min = this.minPage;
        // Each icon and its enabled state come from the same comparison, so they always agree. The
        // bounds are inclusive: with min 0, max 3 and current 3, forward is disabled and backward
        // stays on. When min equals max, both buttons are disabled.
        reportSectionView.binding.forwardButton.setImageDrawable(GlobalKt.getDrawable(current < max ? R.drawable.button_forward_2 : R.drawable.button_forward_disabled_2));
        reportSectionView.binding.forwardButton.setEnabled(current < max);
        reportSectionView.binding.backwardButton.setImageDrawable(GlobalKt.getDrawable(current > min ? R.drawable.button_backward_2 : R.drawable.button_backward_disabled_2));
        reportSectionView.binding.backwardButton.setEnabled(current > min);
    }
}
