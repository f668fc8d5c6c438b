/*
 * Applies one of two looks to a view, picked by the constructor used. With a
 * BottomToolItemTypeWrapper it tints an image of the tool type, and with a ProductSelectionModel
 * it shows the product name in a given color.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.callbacks.ProductSelectionModel;
import tech.weldator.simplecloset.extensions.ViewExtensionsKt;

public final class ViewBinder implements vi.b_2.a_2 {
    public final int value;
    public final Object source;
    /**
     * 0 for the wrapper constructor and 1 for the product constructor. value is used as a color in
     * both cases, and source is cast back according to kind.
     */
    public final int kind;

    public ViewBinder(int value, BottomToolItemTypeWrapper source) {
        this.kind = 0;
        this.value = value;
        this.source = source;
    }

    public ViewBinder(ProductSelectionModel source, int value) {
        this.kind = 1;
        this.source = source;
        this.value = value;
    }

    @Override
    public final void e(View view) {
        switch (this.kind) {
            case 0: {
                int color = this.value;
                BottomToolItemTypeWrapper wrapper = (BottomToolItemTypeWrapper) this.source;
                // The view must be an ImageView here and a TextView for kind 1, or the cast throws
                // ClassCastException.
                ImageView imageView = (ImageView) view;
                ViewExtensionsKt.setTintedDrawable(imageView, color, wrapper.type.imageRes(wrapper.enabled));
                return;
            }
            default: {
                ProductSelectionModel model = (ProductSelectionModel) this.source;
                int color = this.value;
                TextView textView = (TextView) view;
                textView.setText(model.product.getName());
                textView.setTextColor(color);
                return;
            }
        }
    }
}
