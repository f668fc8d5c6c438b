/*
 * Applies a StatsValueModel to a view, with the mode choosing the job: mode 0 puts subtitle1 into
 * a TextView, and any other mode styles a RoundLinearLayout with the model's corner type.
 */
package app.callbacks;

import android.view.View;
import android.widget.TextView;

import com.flyco.roundview.RoundLinearLayout;

import viewholder.ViewBinder;
import tech.weldator.simplecloset.enums.RoundCornerType;

public final class StatsViewConsumer implements ViewBinder.ViewAction {
    public final int mode;
    public final StatsValueModel model;

    @Override
    public final void apply(View view) {
        switch (mode) {
            case 0:
                {
                    TextView textView = (TextView) view;
                    textView.setText(this.model.subtitle1);
                    return;
                }
            default:
                {
                    RoundLinearLayout layout = (RoundLinearLayout) view;
                    RoundCornerType cornerType = this.model.cornerType;
                    // cornerType is read when the action runs, not when it is built, so a later
                    // setCornerType still takes effect. A null cornerType would throw
                    // NullPointerException here.
                    cornerType.configRoundLinearLayout(layout);
                    return;
                }
        }
    }

    public StatsViewConsumer(StatsValueModel statsValueModel, int mode) {
        this.mode = mode;
        this.model = statsValueModel;
    }
}
