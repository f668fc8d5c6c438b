package app.options;

import android.view.View;
import android.widget.ImageView;

import com.cbman.roundimageview.RoundImageView;

import tech.weldator.simplecloset.extensions.ViewExtensionsKt;
import app.model.ImageSource;
import kotlin.jvm.internal.Intrinsics;
import viewholder.ViewBinder;

/**
 * View action for a currency row. Type 0 loads the currency icon into a RoundImageView, and any
 * other type shows or hides the check marker.
 */
public final class CurrencyRowItemBinder implements ViewBinder.ViewAction {
    public final int type;
    public final CurrencyOptionRowModel row;

    public CurrencyRowItemBinder(final CurrencyOptionRowModel row, final int type) {
        this.type = type;
        this.row = row;
    }

    @Override
    public final void apply(final View view) {
        switch (this.type) {
            case 0: {
                final CurrencyOptionRowModel row = this.row;
                final RoundImageView it = (RoundImageView) view;
                final String icon = row.currency.icon;
                // An empty icon path counts as no icon
                final String path = icon == null || icon.length() <= 0 ? null : icon;
                // Only the path slot of the ImageSource is filled. It is null when the currency
                // has no icon.
                final ImageSource imageSource = new ImageSource(null, null, null, path, null, 23);
                Intrinsics.checkNotNullExpressionValue(it, "it");
                // A null view would fail the check above before anything is loaded.
                ImageSource.loadInto$default(imageSource, it, null, 6);
                break;
            }
            default: {
                final CurrencyOptionRowModel row2 = this.row;
                final ImageView it2 = (ImageView) view;
                if (row2.selected) {
                    ai.onnxruntime.a_2.o(it2, it2, "it", it2);
                    break;
                }
                // Unselected rows hide the marker, and only selected rows pass through
                // setupImageViews.
                ViewExtensionsKt.hide(it2);
                break;
            }
        }
    }
}
