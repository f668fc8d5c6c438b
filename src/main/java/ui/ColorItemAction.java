package ui;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import app.ui.BgColorModel;
import dates.DateUtils;
import tech.weldator.simplecloset.extensions.ViewExtensionsKt;
import viewholder.ViewBinder;

/**
 * Paints a colour swatch cell from its model: a gradient when the model has one, else its colour;
 * kind 1 is the text colour list of CanvasTextSettingPopup.
 */
public final class ColorItemAction implements ViewBinder.ViewAction {

    public final BgColorModel model;
    public final int kind;

    public ColorItemAction(BgColorModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final void apply(View view) {
        if (model.gradient != null) {
            GradientDrawable drawable = new GradientDrawable(model.gradient.orientation, model.gradient.colors);
            drawable.setCornerRadius(DateUtils.dpToPx(15));
            view.setBackground(drawable);
        } else if (model.color != null) {
            ViewExtensionsKt.setHexBackground(view, 15.0f, model.color);
        }
    }
}
