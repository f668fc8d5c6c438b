package app.dispatch;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.options.WeatherConditionModel;
import dates.DateUtils;
import formatters.WeatherFormattersKt;
import tech.weldator.simplecloset.models.net.Font;
import tech.weldator.simplecloset.widget.CanvasTextSettingPopup;
import tech.weldator.simplecloset.widget.StickerAction;
import viewholder.ViewBinder;

/**
 * Binds one view of a row from its model; kind picks the row: 8 a weather condition's icon, 12 a
 * font row's label, 17 a sticker action's label.
 */
public final class DispatchingAction implements ViewBinder.ViewAction {

    public final int kind;
    public final Object model;

    public DispatchingAction(Object model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final void apply(View view) {
        switch (kind) {
            case 8: {
                WeatherConditionModel weatherConditionModel = (WeatherConditionModel) model;
                ImageView imageView = (ImageView) view;
                // An unknown condition has no icon and hides the view.
                Integer icon = WeatherFormattersKt.conditionIconRes(weatherConditionModel.condition);
                imageView.setVisibility(DateUtils.toVisibility(icon != null, true));
                if (icon != null) {
                    imageView.setImageResource(icon);
                }
                break;
            }
            case 12: {
                CanvasTextSettingPopup.TextFontModel textFontModel = (CanvasTextSettingPopup.TextFontModel) model;
                // A downloadable font shows its preview image; only the default entry shows its label.
                view.setVisibility(DateUtils.toVisibility(!(textFontModel.getFont() instanceof Font), true));
                break;
            }
            default: {
                StickerAction stickerAction = (StickerAction) model;
                ((TextView) view).setText(stickerAction.text());
                break;
            }
        }
    }
}
