/*
 * View action for a currency row whose job is chosen by viewType. Type 0 loads the currency's
 * image, identified by its name, into a round image view. Any other type shows a checked or
 * unchecked icon, or hides the check view, depending on the row state.
 */
package app.callbacks;

import android.view.View;
import android.widget.ImageView;

import com.cbman.roundimageview.RoundImageView;

import app.model.ImageSource;
import tech.weldator.simplecloset.extensions.ViewExtensionsKt;
import viewholder.ViewBinder;

public final class ViewStateBinder implements ViewBinder.ViewAction {
    public final int viewType;
    public final CurrencyRowModel state;

    @Override
    public final void apply(View view) {
        switch (viewType) {
            case 0: {
                RoundImageView imageView = (RoundImageView)view;
                String imageUrl = this.state.currency.name;
                // An empty name becomes null before the source is built, and a null name stays
                // null.
                ImageSource imageSource = new ImageSource(null, null, null, (imageUrl != null && imageUrl.length() == 0) ? null : imageUrl, null, 23);
                ImageSource.loadInto$default(imageSource, imageView, null, 6);
            } break;

            default: {
                ImageView imageView = (ImageView)view;
                CurrencyRowModel state = this.state;

                // showCheck controls whether the view is visible and checked picks the icon, so
                // checked is ignored when showCheck is false.
                if (state.showCheck) {
                    ViewExtensionsKt.show(imageView);
                    if (state.checked) {
                        ViewExtensionsKt.setCheckedIcon(imageView);
                        return;
                    }

                    ViewExtensionsKt.setUncheckedIcon(imageView);
                    return;
                }

                ViewExtensionsKt.hide(imageView);
            } break;
        }
    }

    public ViewStateBinder(CurrencyRowModel state, int viewType) {
        super();
        this.viewType = viewType;
        this.state = state;
    }
}
