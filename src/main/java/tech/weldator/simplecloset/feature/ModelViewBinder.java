package tech.weldator.simplecloset.feature;

import android.view.View;
import android.widget.TextView;

import app.callbacks.BodySizeModel;
import dates.DateUtils;
import viewholder.ViewBinder;

/**
 * Binds a row's view from its screen and model; kind 0 is a random rule item's delete button (a
 * tap drops the item), 1 a body size's value.
 */
public final class ModelViewBinder implements ViewBinder.ViewAction {

    public final Object first;
    public final Object second;
    public final int kind;

    public ModelViewBinder(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void apply(View view) {
        if (kind == 0) {
            AddRandomRuleActivity activity = (AddRandomRuleActivity) first;
            Object item = second;
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(v -> {
                activity.getSelectedItems().remove(item);
                activity.updateItemsView();
            });
        } else {
            BodySizeModel model = (BodySizeModel) first;
            TextView textView = (TextView) view;
            // The size's stored count is its value; no value leaves the label empty.
            int count = model.target.getCount();
            textView.setText(count > 0 ? String.valueOf(count) : "");
            textView.setVisibility(DateUtils.toVisibility(count > 0, false));
        }
    }
}
