package app.dispatch;

import android.view.View;

import app.ui.OrderItemsView;
import app.ui.SortOptionItem;
import viewholder.ViewBinder;

/** Binds a row's view from its owner and model; kind 9 marks a sort key row of OrderItemsView selected. */
public final class PairedViewCallback implements ViewBinder.ViewAction {

    public final Object owner;
    public final Object model;
    public final int kind;

    public PairedViewCallback(Object owner, Object model, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.model = model;
    }

    @Override
    public final void apply(View view) {
        view.setSelected(((SortOptionItem) model).getSelected());
    }
}
