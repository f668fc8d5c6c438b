package viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.callbacks.BodySizeModel;
import app.callbacks.ContentModel;
import app.callbacks.CurrencyRowModel;
import app.callbacks.MultiCurrencySettingModel;
import app.model.ImageSource;
import app.model2.Item2;
import app.model2.Named;
import com.flyco.roundview.RoundLinearLayout;
import dates.DateUtils;
import tech.weldator.simplecloset.models.net.ProFeature;

/**
 * Binds one view of a row from its model; kind picks the row: 0 a category's name, 1 an item's
 * picture, 5 a body size's name, 18 a picked content's check, 19 the multi-currency row's corners,
 * 20 a currency's code, 27 a Pro feature's limit icon.
 */
public final class ViewAction implements ViewBinder.ViewAction {

    public final Object model;
    public final int kind;

    public ViewAction(Object model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final void apply(View view) {
        switch (kind) {
            case 0:
                ((TextView) view).setText(((Named) model).getName());
                return;
            case 1:
                ImageSource.loadInto(new ImageSource(((Item2) model).getBarcode(), null, null, null, null, 30), (ImageView) view, null, 6);
                return;
            case 5:
                ((TextView) view).setText(((BodySizeModel) model).target.getName());
                return;
            case 18:
                view.setVisibility(DateUtils.toVisibility(((ContentModel) model).selected, true));
                return;
            case 19:
                ((MultiCurrencySettingModel) model).cornerType.configRoundLinearLayout((RoundLinearLayout) view);
                return;
            case 20:
                ((TextView) view).setText(((CurrencyRowModel) model).currency.code);
                return;
            default: {
                // The icon shows only beside a feature that has a limit.
                String limit = ((ProFeature) model).getLimit();
                view.setVisibility(DateUtils.toVisibility(limit != null && !limit.trim().isEmpty(), true));
                return;
            }
        }
    }
}
