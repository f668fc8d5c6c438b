/*
 * Binds one TextFontModel into a view of a font list row, choosing the work by kind. Kind 0
 * colours a RoundFrameLayout according to the model's selected flag. Any other kind sets an
 * ImageView's visibility from the font's status.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import com.flyco.roundview.RoundFrameLayout;

import dates.DateUtils;
import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.extensions.ViewExtensionsKt;
import tech.weldator.simplecloset.models.net.Font;
import tech.weldator.simplecloset.models.net.FontStatus;
import tech.weldator.simplecloset.utils.GlobalKt;
import tech.weldator.simplecloset.widget.CanvasTextSettingPopup;
import viewholder.ViewBinder;

public final class TextSettingViewBinder implements ViewBinder.ViewAction {

    public final int kind;
    public final CanvasTextSettingPopup.TextFontModel item;

    public TextSettingViewBinder(CanvasTextSettingPopup.TextFontModel item, int kind) {
        this.kind = kind;
        this.item = item;
    }

    @Override
    public final void apply(View v) {
        boolean shouldShow;
        switch (this.kind) {
            case 0:
                CanvasTextSettingPopup.TextFontModel item0 = this.item;
                // For kind 0, v must be a RoundFrameLayout, and otherwise an ImageView; any other
                // view fails the cast.
                RoundFrameLayout frame = (RoundFrameLayout)v;

                CanvasTextSettingPopup.Companion companion = CanvasTextSettingPopup.Companion;
                // A selected item passes the primary colour to the delegate's e method; any other
                // item passes 0.
                frame.getDelegate().e(item0.getSelected() ? GlobalKt.getColor(R.color.primary) : 0);
                break;
            default:
                CanvasTextSettingPopup.TextFontModel fontItem = this.item;
                ImageView iv = (ImageView)v;

                CanvasTextSettingPopup.Companion companion2 = CanvasTextSettingPopup.Companion;
                // getFont may return something other than a Font. Only a Font has a status, and
                // any other value hides the icon.
                Font font = fontItem.getFont() instanceof Font ? (Font)fontItem.getFont() : null;
                if (font != null) {
                    // The icon is visible only when the status is NotDownloaded; that result goes
                    // to visibilityIf with true.
                    shouldShow = (font.getStatus() == FontStatus.NotDownloaded ? 1 : (0)) != 0;
                    iv.setVisibility(DateUtils.visibilityIf(shouldShow, true));
                } else {
                    ViewExtensionsKt.hide(iv);
                }
        }
    }
}
