package app.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.callbacks.ProductSelectionModel;
import app.ui.BottomToolItemTypeWrapper;
import tech.weldator.simplecloset.extensions.ViewExtensionsKt;
import viewholder.ViewBinder;

/**
 * Colours a row's view: a bottom tool's icon tinted with a colour resource, or a product's price
 * in a colour (its name label; the description label below shows the name).
 */
public final class ColorViewCallback implements ViewBinder.ViewAction {

    public final int color;
    public final Object model;

    /** A bottom tool's icon, tinted with the colour resource colorRes. */
    public ColorViewCallback(int colorRes, BottomToolItemTypeWrapper item) {
        this.color = colorRes;
        this.model = item;
    }

    /** A product's price, drawn in the colour int color. */
    public ColorViewCallback(ProductSelectionModel product, int color) {
        this.color = color;
        this.model = product;
    }

    @Override
    public final void apply(View view) {
        if (model instanceof BottomToolItemTypeWrapper) {
            BottomToolItemTypeWrapper item = (BottomToolItemTypeWrapper) model;
            ViewExtensionsKt.setTintedDrawable((ImageView) view, color, item.type.imageRes(item.enabled));
        } else {
            TextView textView = (TextView) view;
            textView.setText(((ProductSelectionModel) model).product.getPrice());
            textView.setTextColor(color);
        }
    }
}
