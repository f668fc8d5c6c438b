/*
 * Applies one export progress snapshot to the XLSX export result screen when run. Unless the
 * export has been cancelled, it writes the closet name and the completed and total item counts
 * into a text view of the screen's binding. The activity and the snapshot are fixed at
 * construction, so each update shows the counts it was created with.
 */
package app.callbacks;

import android.widget.TextView;

import app.closet.support.XlsxItemExportProgress;
import app.databinding.RelativeCellBinding;
import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.feature.XlsxItemExportResultActivity;

public final class XlsxExportProgressUpdater
implements Runnable {
    public final XlsxItemExportResultActivity activity;
    public final XlsxItemExportProgress progress;

    public XlsxExportProgressUpdater(XlsxItemExportResultActivity xlsxItemExportResultActivity, XlsxItemExportProgress xlsxItemExportProgress) {
        this.activity = xlsxItemExportResultActivity;
        this.progress = xlsxItemExportProgress;
    }

    @Override
    public final void run() {
        XlsxItemExportResultActivity xlsxItemExportResultActivity = this.activity;
        XlsxItemExportProgress xlsxItemExportProgress = this.progress;
        // The flag is checked when the runnable runs, so an update queued before cancellation is
        // dropped once cancelled is set.
        if (!xlsxItemExportResultActivity.cancelled.get()) {
            // The binding's fourth view is cast to TextView and gets the formatted progress
            // string; for example, 3 completed of 10 total fills those counts next to the closet
            // name.
            RelativeCellBinding relativeCellBinding = xlsxItemExportResultActivity.binding;
            // An unset binding throws UninitializedPropertyAccessException before any text is
            // written.
            if (relativeCellBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            ((TextView) relativeCellBinding.getFourthView()).setText(xlsxItemExportResultActivity.getString(R.string.xlsx_export_progress, xlsxItemExportProgress.closetName, Integer.valueOf(xlsxItemExportProgress.completedItems), Integer.valueOf(xlsxItemExportProgress.totalItems)));
        }
    }
}
