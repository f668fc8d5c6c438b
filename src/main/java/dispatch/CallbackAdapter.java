package dispatch;

import android.view.View;
import android.widget.TextView;

import app.options.AppLockIntervalItem;
import app.options.WeekStartModel;
import app.ui.BgPatternModel;
import dates.DateUtils;
import report.ReportItem;
import viewholder.ViewBinder;

/**
 * Binds one view of a row from its model alone; kind picks the row: 5 an app lock interval's
 * check, 9 a week start's check, 11 a pattern's checkmark, 16 a report row's value label.
 */
public final class CallbackAdapter implements ViewBinder.ViewAction {

    public final Object model;
    public final int kind;

    public CallbackAdapter(Object model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final void apply(View view) {
        switch (kind) {
            case 5:
                view.setVisibility(DateUtils.toVisibility(((AppLockIntervalItem) model).selected, true));
                break;
            case 9:
                view.setVisibility(DateUtils.toVisibility(((WeekStartModel) model).selected, true));
                break;
            case 11:
                view.setVisibility(DateUtils.toVisibility(((BgPatternModel) model).selected, true));
                break;
            default:
                ((TextView) view).setText(((ReportItem) model).getValue());
                break;
        }
    }
}
