package app.options;

import android.view.View;
import android.widget.ImageView;

import tech.weldator.simplecloset.extensions.ViewExtensionsKt;
import kotlin.jvm.internal.Intrinsics;
import viewholder.ViewBinder;

/**
 * View action for a category row. Type 0 shows or hides a marker image, and any other type
 * switches between the checked and unchecked icon.
 */
public final class CategoryItemBinder implements ViewBinder.ViewAction {
    public final int type;
    public final CategoryModel model;

    public CategoryItemBinder(final CategoryModel model, final int type) {
        this.type = type;
        this.model = model;
    }

    @Override
    public final void apply(final View view) {
        switch (type) {
            default: {
                CategoryModel model = this.model;
                // Both branches cast to ImageView, so the bound view must be one.
                ImageView imageView = (ImageView) view;
                if (model.selected) {
                    Intrinsics.checkNotNullExpressionValue(imageView, "it");
                    ViewExtensionsKt.setCheckedIcon(imageView);
                } else {
                    Intrinsics.checkNotNullExpressionValue(imageView, "it");
                    ViewExtensionsKt.setUncheckedIcon(imageView);
                }
                return;
            }
            case 0: {
                final CategoryModel model = this.model;
                final ImageView imageView = (ImageView) view;
                if (model.selected) {
                    ai.onnxruntime.a_2.o(imageView, imageView, "it", imageView);
                } else {
                    // Unselected rows hide the marker. The other branch is the only one that shows
                    // it.
                    ViewExtensionsKt.hide(imageView);
                }
                return;
            }
        }
    }
}
