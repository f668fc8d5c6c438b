/*
 * Reads the view's layout params, sets their height to the model's dp value converted to pixels,
 * and writes them back.
 */
package sticker.drawable;

import android.view.View;
import android.view.ViewGroup;

import app.callbacks.SettingSeparatorModel;
import dates.DateUtils;
import viewholder.ViewBinder;

/** Sizes a settings list's separator row to its model's height in dp (kind 3). */
public final class SettingSeparatorAction implements ViewBinder.ViewAction {

    public final SettingSeparatorModel model;
    /**
     * kind is stored but apply never reads it.
     */
    public final int kind;

    public SettingSeparatorAction(SettingSeparatorModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final void apply(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = DateUtils.dpToPx(model.height);
        // Setting the params again makes the view lay itself out with the new height.
        view.setLayoutParams(params);
    }
}
