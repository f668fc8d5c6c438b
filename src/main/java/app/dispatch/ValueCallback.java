package app.dispatch;

import android.view.View;
import android.widget.TextView;

import app.options.ClosetExportItem;
import app.options.CurrencyOptionRowModel;
import app.ui.FilterActionModel;
import app.ui.SortOptionItem;
import dates.DateUtils;
import viewholder.ViewBinder;

/**
 * Shows one value of a row's model on a label; kind picks the row: 6 a currency's rate, 10 a
 * closet's name in the export list, 14 a filter action's text, 15 a sort key's name.
 */
public final class ValueCallback implements ViewBinder.ViewAction {

    public final Object model;
    public final int kind;

    public ValueCallback(Object model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final void apply(View view) {
        TextView textView = (TextView) view;
        switch (kind) {
            case 6: {
                // A currency without a rate hides the label.
                String rateText = ((CurrencyOptionRowModel) model).rateText;
                textView.setVisibility(DateUtils.toVisibility(rateText != null, true));
                textView.setText(rateText);
                break;
            }
            case 10:
                textView.setText(((ClosetExportItem) model).closet.name);
                break;
            case 14:
                textView.setText(((FilterActionModel) model).text);
                break;
            default:
                textView.setText(((SortOptionItem) model).getKey().text());
                break;
        }
    }
}
