/*
 * Long-click handler for one entry of the content picker. It finds that entry's position in the
 * activity's item list by comparing targets. When the entry is found, it switches the screen into
 * preview mode at that position.
 */
package app.callbacks;

import android.view.View;

import java.util.Iterator;
import java.util.Objects;

import app.databinding.MainPageBindingViewsKt;
import tech.weldator.simplecloset.extensions.ViewExtensionsKt;
import tech.weldator.simplecloset.feature.ContentPickerActivity;

public final class ContentPickerLongClickListener implements View.OnLongClickListener {
    public final ContentPickerActivity activity;
    public final ContentModel item;

    @Override
    public final boolean onLongClick(View v) {
        ContentPickerActivity activity = this.activity;
        ContentModel item = this.item;
        Iterator<ContentModel> iterator = activity.getItems().iterator();
        // Linear search for the first item whose target equals this item's target. For example, a
        // match at the third item gives index 2, and index ends at -1 when nothing matches.
        int index = 0;

        while (true) {
            if (!iterator.hasNext()) {
                index = -1;
                break;
            }
            if (Objects.equals(iterator.next().target, item.target)) {
                break;
            }
            index++;
        }

        if (index >= 0) {
            // previewMode is set before the filter bar is hidden and the preview opens over the
            // grid at the found index.
            activity.setChecked(true);
            ViewExtensionsKt.hide(MainPageBindingViewsKt.getFilterView(activity.getBinding()));
            ViewExtensionsKt.show(MainPageBindingViewsKt.getContentPreviewContainer(activity.getBinding()));
            activity.showPreview(index);
        }
        // The long click is always reported as consumed, even when no item matched.
        return true;
    }


    public ContentPickerLongClickListener(ContentPickerActivity activity, ContentModel item) {
        super();
        this.activity = activity;
        this.item = item;
    }
}
