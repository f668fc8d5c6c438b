/*
 * Binds one part of a content picker cell for a ContentEntry, with the part chosen by id. Id 0
 * makes the root RelativeLayout clickable with a handler built from the activity and the entry.
 * Any other id treats the view as the name label and fills it.
 */
package tech.weldator.simplecloset.feature;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import data.ContentEntry;

import model.Item;

import tech.weldator.simplecloset.enums.ContentType;
import tech.weldator.simplecloset.extensions.ViewExtensionsKt;
import tech.weldator.simplecloset.utils.SharedPreferencesUtils;

import viewholder.ViewBinder;

public final class ContentPickerViewBinder implements ViewBinder.ViewAction {

    // Selects which view gets bound.
    public final int id;

    public final ContentPickerActivity activity;

    public final ContentEntry entry;

    /**
     * The constructor takes the id last, although the field is declared first.
     */
    public ContentPickerViewBinder(ContentPickerActivity contentPickerActivity, ContentEntry contentEntry, int i) {
        this.id = i;
        this.activity = contentPickerActivity;
        this.entry = contentEntry;
    }

    @Override // viewholder.ViewBinder.ViewAction
    public final void apply(View view) {
        switch (this.id) {
            case 0:
                ContentPickerActivity activity = this.activity;
                ContentEntry item = this.entry;
                RelativeLayout rootView = (RelativeLayout) view;
                ViewExtensionsKt.setOnClickAction(rootView, new ContentPickerActivity$setupRecyclerViews$9$4$1(activity, item));
                return;
            default:
                ContentPickerActivity activity2 = this.activity;
                ContentEntry item2 = this.entry;
                TextView rootView2 = (TextView) view;
                // The label is meant to show only for Item content when the item-name preference
                // is on.
                rootView2.setVisibility(dates.DateUtils.toVisibility(activity2.contentType == ContentType.Item && SharedPreferencesUtils.instance.showItemNames(), true));
                // Text is set only when the label really ended up visible.
                if (ViewExtensionsKt.isVisible(rootView2)) {
                    // The cast expects the entry's content to be an Item, which matches the Item
                    // check above.
                    String name = ((Item) item2.content).getName();
                    if (name == null || name.length() == 0) {
                        // A null or empty name shows as "-", so the cell never has a blank label.
                        name = "-";
                    }
                    rootView2.setText(name);
                    // 4 is View.TEXT_ALIGNMENT_CENTER.
                    rootView2.setTextAlignment(4);
                }
                return;
        }
    }
}
