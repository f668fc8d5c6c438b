package app.ui;

import android.view.View;

import viewholder.ViewBinder;

/**
 * Marks a filter item's content view selected when the item is; kind 0 is a row of the date range
 * section, 1 of the date filter
 * section, 2 of a filter section.
 */
public final class ContentBinder implements ViewBinder.ViewAction {

    public final FilterItemModel item;
    public final int kind;

    public ContentBinder(FilterItemModel item, int kind) {
        this.kind = kind;
        this.item = item;
    }

    @Override
    public final void apply(View view) {
        view.setSelected(item.selected);
    }
}
