package tech.weldator.simplecloset.feature;

import android.view.View;

import viewholder.ViewBinder;

/**
 * Binds a row's view from its screen and model; kind 0 is a random rule item's delete button (a
 * tap drops the item), 1 a body size's value field (ViewBinder of kind 1).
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
            // A body size's value field: the screen's own binder of that kind (value in the size's
            // icon, stored when the field loses focus).
            new tech.weldator.simplecloset.feature.ViewBinder(first, second, kind).apply(view);
        }
    }
}
