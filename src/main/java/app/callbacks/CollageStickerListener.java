/*
 * Sticker event listener for the collage screen that reacts only to the sticker event that also
 * carries touch coordinates. For that event it places a tiny anchor view at the touch point inside
 * the activity's layout. It then opens a sticker menu popup above the anchor, styled according to
 * the current dark mode setting.
 */
package app.callbacks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.a_2;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.feature.CollageActivity;
import tech.weldator.simplecloset.utils.GlobalKt;
import tech.weldator.simplecloset.widget.StickerMenuPopup;

public final class CollageStickerListener implements StickerView.b_2 {
    public final CollageActivity activity;

    @Override
    public final void a(a_2 sticker) {
    }

    @Override
    public final void b(a_2 sticker) {
    }

    @Override
    public final void d(a_2 sticker) {
    }

    @Override
    public final void e(a_2 sticker) {
    }

    @Override
    public final void f(a_2 sticker) {
    }

    @Override
    public final void g(a_2 sticker) {
    }

    @Override
    public final void h(a_2 sticker) {
    }

    @Override
    public final void c(a_2 sticker, Float xPoint, Float yPoint) {
        // A 1x1 view at the touch point anchors the popup menu
        View anchorView = new View(activity);
        anchorView.setX((float)xPoint);
        // The touch y is shifted by the sticker view's top offset so that the anchor lands at that
        // spot in the container it is added to.
        anchorView.setY((float)yPoint + activity.getStickerView().getTop());
        ((FrameLayout) activity.getBinding().descLabel).addView(anchorView, new ViewGroup.LayoutParams(1, 1));

        XPopup.Builder builder = new XPopup.Builder(activity);
        // The builder's options, including the anchor view and the top position, are set before
        // the popup is built.
        builder.a.v = false;
        builder.e(!GlobalKt.isDarkMode());
        builder.a.l = GlobalKt.getColor(R.color.appFront);
        builder.a.x = true;
        builder.a.j = PopupPosition.Top;
        builder.a.d = anchorView;
        builder.a.c = Boolean.FALSE;
        BasePopupView popup = new StickerMenuPopup(activity, activity.getStickerView(), sticker, anchorView);
        builder.a(popup);
        popup.y();
    }


    public CollageStickerListener(CollageActivity activity) {
        super();
        this.activity = activity;
    }
}
