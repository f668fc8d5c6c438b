package ui;

import io.reactivex.functions.Action;

import helpers.LoadingHud;

/** Ends an order request: the loading popup closes however the request ended. */
public final class OrderStep implements Action {
    public static final OrderStep INSTANCE = new OrderStep();

    @Override
    public final void run() {
        LoadingHud.INSTANCE.dismiss();
    }
}
