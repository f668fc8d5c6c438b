package app.callbacks;

import android.view.View;
import android.widget.TextView;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.utils.GlobalKt;
import viewholder.ViewBinder;

/**
 * Shows the settings tab's Pro button text (a Pro user's card names the plan in its label, the
 * button the Pro benefits); a Pro user's button is marked selected (kind 1).
 */
public final class SettingProBinder implements ViewBinder.ViewAction {

    public final SettingProModel model;
    public final int kind;

    public SettingProBinder(SettingProModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final void apply(View view) {
        TextView textView = (TextView) view;
        textView.setText(model.isPro ? GlobalKt.getFormattedString(R.string.pro_benefits) : model.text);
        textView.setSelected(model.isPro);
    }
}
