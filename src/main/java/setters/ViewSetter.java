package setters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.callbacks.ContentItemModel;
import app.callbacks.DetailListSettingItem;
import app.callbacks.DetailPropertySettingItem;
import app.callbacks.MoreSettingModel;
import app.callbacks.OptionSettingModel;
import app.model.ImageSource;
import com.flyco.roundview.RoundLinearLayout;
import dates.DateUtils;
import tech.weldator.simplecloset.feature.CollageActivity;
import tech.weldator.simplecloset.feature.CollageToolItemType;
import tech.weldator.simplecloset.feature.ComposeItemFragment;
import viewholder.ViewBinder;

/**
 * Binds one view of a row from one value; kind picks the row: 6 a diary's first picture, 8 a
 * collage tool's name, 11 the item detail's cover container, 14 a content cell's second title, 15 a
 * content cell's root, 21 a detail list setting's arrow, 22 a detail property setting's corners,
 * 24 a more-settings row's title, 25 an option setting's title.
 */
public final class ViewSetter implements ViewBinder.ViewAction {

    public final Object value;
    public final int kind;

    public ViewSetter(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final void apply(View view) {
        switch (kind) {
            case 6: {
                // A diary without pictures shows no image.
                ImageView imageView = (ImageView) view;
                String name = (String) value;
                if (name == null) {
                    imageView.setImageDrawable(null);
                } else {
                    ImageSource.loadInto(new ImageSource(name, null, null, null, null, 30), imageView, null, 6);
                }
                return;
            }
            case 8:
                ((TextView) view).setText(CollageActivity.Launcher.text((CollageToolItemType) value));
                return;
            case 11: {
                // The fragment's cover view moves into the row's container.
                ComposeItemFragment fragment = (ComposeItemFragment) value;
                ViewGroup container = (ViewGroup) view;
                container.removeAllViews();
                View coverView = fragment.getCoverView();
                if (coverView != null) {
                    if (coverView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) coverView.getParent()).removeView(coverView);
                    }
                    container.addView(coverView);
                }
                return;
            }
            case 14: {
                // The second title shows only when there is one.
                ContentItemModel model = (ContentItemModel) value;
                TextView textView = (TextView) view;
                boolean shown = model.titles.size() > 1;
                textView.setVisibility(DateUtils.toVisibility(shown, true));
                if (shown) {
                    textView.setText(model.titles.get(1));
                }
                return;
            }
            case 15: {
                // Cells fill their column; in the waterfall their height follows the picture.
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params != null) {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    view.setLayoutParams(params);
                }
                return;
            }
            case 21:
                view.setVisibility(DateUtils.toVisibility(((DetailListSettingItem) value).disclosure, false));
                return;
            case 22:
                ((DetailPropertySettingItem) value).cornerType.configRoundLinearLayout((RoundLinearLayout) view);
                return;
            case 24:
                ((TextView) view).setText(((MoreSettingModel) value).title);
                return;
            default:
                ((TextView) view).setText(((OptionSettingModel) value).name);
        }
    }
}
