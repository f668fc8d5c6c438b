package app.ui;

import android.view.View;
import android.widget.TextView;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.utils.GlobalKt;
import viewholder.ViewBinder;

/**
 * Shows a filter item's name on its label, in the primary colour when the item is selected; kind 1
 * is a row of the date filter section, 2 of a filter section.
 */
public final class LabelBinder implements ViewBinder.ViewAction {

    public final FilterItemModel item;
    public final int kind;

    public LabelBinder(FilterItemModel item, int kind) {
        this.kind = kind;
        this.item = item;
    }

    @Override
    public final void apply(View view) {
        TextView textView = (TextView) view;
        textView.setText(item.name);
        textView.setTextColor(GlobalKt.getColor(item.selected ? R.color.primary : R.color.text1));
    }
}
