package app.callbacks;

import android.view.View;
import android.widget.ImageView;

import app.model.ImageSource;
import dates.DateUtils;
import viewholder.ViewBinder;

/** Binds a currency setting row; kind 0 loads the currency's flag, 1 shows its check when checked. */
public final class CurrencyRowAction implements ViewBinder.ViewAction {

    public final CurrencyRowModel row;
    public final int kind;

    public CurrencyRowAction(CurrencyRowModel row, int kind) {
        this.kind = kind;
        this.row = row;
    }

    @Override
    public final void apply(View view) {
        if (kind == 0) {
            String icon = row.currency.icon;
            // An empty icon path counts as no icon.
            String path = icon == null || icon.isEmpty() ? null : icon;
            ImageSource.loadInto(new ImageSource(null, null, null, path, null, 23), (ImageView) view, null, 6);
        } else {
            view.setVisibility(DateUtils.toVisibility(row.showCheck && row.checked, true));
        }
    }
}
