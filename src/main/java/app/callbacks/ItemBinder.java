/*
 * Fills one view of a list row from a model object, with kind deciding both the class data is cast
 * to and the class the view is cast to. Kind 0 shows and tints a settings icon, 1 sets a pro
 * badge's visibility from isPro, 2 writes a stats title, and any other value sets a stats subtitle
 * view's visibility. A mismatched model or view throws ClassCastException.
 */
package app.callbacks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.roundview.RoundTextView;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.extensions.ViewExtensionsKt;

import viewholder.ViewBinder;
import dates.DateUtils;

/**
 * Binds a single view of a settings or stats row; {@code kind} selects which model {@code data} holds.
 */
public final class ItemBinder implements ViewBinder.ViewAction {
    public final int kind;
    public final Object data;

    public ItemBinder(Object data, int kind) {
        this.kind = kind;
        this.data = data;
    }

    @Override
    public final void apply(View v) {
        switch (kind) {
            case 0: {
                SettingItemModel m = (SettingItemModel) data;
                ImageView iv = (ImageView) v;
                // A null icon makes the visibility flag false and skips tinting; a non-null icon
                // is tinted with R.color.text1.
                iv.setVisibility(DateUtils.visibleIf(m.icon != null, true));
                if (m.icon != null) {
                    ViewExtensionsKt.setTintedDrawable(iv, R.color.text1, m.icon);
                }
                break;
            }
            case 1: {
                SettingProModel m = (SettingProModel) data;
                RoundTextView rtv = (RoundTextView) v;
                rtv.setVisibility(DateUtils.goneIf(m.isPro, true));
                break;
            }
            case 2: {
                StatsTitleModel m = (StatsTitleModel) data;
                TextView tv = (TextView) v;
                tv.setText(m.title);
                break;
            }
            default: {
                StatsValueModel m = (StatsValueModel) data;
                // Null and empty strings count alike, and the flag is true when either subtitle is
                // missing: subtitle1 "3 items" with subtitle2 "" gives true, which is passed to
                // DateUtils.goneIf.
                boolean shouldHideSubtitle1 = m.subtitle1 == null;
                if (!shouldHideSubtitle1) {
                    String s1 = m.subtitle1;
                    shouldHideSubtitle1 = s1.length() == 0;
                }
                boolean shouldHideSubtitle2 = m.subtitle2 == null;
                if (!shouldHideSubtitle2) {
                    String s2 = m.subtitle2;
                    shouldHideSubtitle2 = s2.length() == 0;
                }
                v.setVisibility(DateUtils.goneIf(shouldHideSubtitle1 || shouldHideSubtitle2, true));
                break;
            }
        }
    }
}
