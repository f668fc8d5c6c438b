/*
 * Handles a tap on a category row. Rows after the first toggle the category's id in the
 * CategoryOptions' selectedIds collection and then call refresh on that same options object. The
 * first row instead forwards the tap to its checkbox view through the holder.
 */
package app.options;

import android.view.View;

import com.karumi.dexter.R;

import tech.weldator.simplecloset.models.options.CategoryOptions;
import viewholder.ViewBinder;
import viewholder.ViewHolderBinder;
import app.support.ViewCallbacks;
import kotlin.jvm.internal.Intrinsics;

public final class CategoryClickListener implements View.OnClickListener {
    /**
     * Captured once at construction; onClick uses this value, not a position looked up at tap
     * time.
     */
    public final int position;
    public final CategoryOptions categoryOptions;
    public final CategoryModel category;
    public final ViewBinder holder;

    public CategoryClickListener(final int i, final CategoryOptions categoryOptions, final CategoryModel category, final ViewBinder holder) {
        this.position = i;
        this.categoryOptions = categoryOptions;
        this.category = category;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        final int position = this.position;
        final CategoryOptions categoryOptions = this.categoryOptions;
        final CategoryModel category = this.category;
        final ViewBinder holder = this.holder;
        // Runs before either branch, so a null options object fails here rather than partway
        // through a toggle.
        Intrinsics.checkNotNullParameter(categoryOptions, "this$0");
        // Position 0 toggles no id. It applies ViewCallbacks.PERFORM_CLICK to the checkbox.
        if (position > 0) {
            if (categoryOptions.selectedIds.contains(category.category.getCategoryId())) {
                // The boxed Integer makes remove match the id as an element value; contains has
                // just shown that it is present.
                categoryOptions.selectedIds.remove(Integer.valueOf(category.category.getCategoryId()));
                categoryOptions.refresh();
            } else {
                // The id is absent here, so it is added once; a second tap on the same row takes
                // the other branch and removes it.
                categoryOptions.selectedIds.add(Integer.valueOf(category.category.getCategoryId()));
                categoryOptions.refresh();
            }
        } else {
            final ViewCallbacks clickTrigger = ViewCallbacks.PERFORM_CLICK;
            // holder must really be a ViewHolderBinder here, or the cast throws
            // ClassCastException.
            final ViewHolderBinder viewHolderBinder = (ViewHolderBinder) holder;
            viewHolderBinder.applyTo(R.id.checkbox, clickTrigger);
        }
    }
}
