package app.dispatch;

import android.view.View;

import app.options.LayoutItem;
import dates.DateUtils;
import viewholder.ViewBinder;

/** Binds a row's check view; kind 7 shows a layout row's check when the layout is picked. */
public final class ClickCallback implements ViewBinder.ViewAction {

    public final Object model;
    public final int kind;

    public ClickCallback(Object model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final void apply(View view) {
        view.setVisibility(DateUtils.toVisibility(((LayoutItem) model).selected, true));
    }
}
