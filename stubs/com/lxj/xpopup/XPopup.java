package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.impl.BottomListPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.lxj.xpopup.util.f_2;

import java.util.List;

/**
 * Stand-in for XPopup's XPopup: the global primary colour (a) and animation duration in ms (b,
 * also getAnimationDuration()), and the Builder that hands its options (popupInfo a) to a popup.
 */
public class XPopup {
    public static int a;
    public static long b = 300;

    private XPopup() {
    }

    public static long getAnimationDuration() {
        return b;
    }

    public static class Builder {
        public final yb.c_2 a = new yb.c_2();
        public final Context b;

        public Builder(Context context) {
            this.b = context;
        }

        /** asCustom: gives the popup these options and returns it; the caller shows it. */
        public BasePopupView a(BasePopupView popupView) {
            popupView.b = a;
            return popupView;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            return a(popupView);
        }

        public Builder atView(View view) {
            a.d = view;
            return this;
        }

        public Builder setPopupCallback(XPopupCallback callback) {
            a.h = callback;
            return this;
        }

        /** asImageViewer: a viewer of the images opened at position on a background colour. */
        public ImageViewerPopupView b(int position, List<?> urls, int bgColor, ac.d_2 listener, f_2 loader) {
            final ImageViewerPopupView popupView = new ImageViewerPopupView(b, position, urls, bgColor, listener, loader);
            return (ImageViewerPopupView) a(popupView);
        }

        public BottomListPopupView asBottomList(CharSequence title, String[] data, OnSelectListener listener) {
            return (BottomListPopupView) a(new BottomListPopupView(b, title, data, listener));
        }

        /** System bar styling: the stand-in draws no system bars, so these only record the choice. */
        public boolean navigationBar;
        public boolean lightNavigationBar;
        public boolean lightStatusBar;

        public Builder c() {
            navigationBar = true;
            return this;
        }

        public Builder d(boolean light) {
            lightNavigationBar = light;
            return this;
        }

        public Builder e(boolean light) {
            lightStatusBar = light;
            return this;
        }

        /** Whether a touch outside the popup's content dismisses it. */
        public Builder dismissOnTouchOutside(Boolean dismiss) {
            a.t = dismiss;
            return this;
        }

        /** Whether back press dismisses the popup. */
        public Builder dismissOnBackPressed(Boolean dismiss) {
            a.g = dismiss;
            return this;
        }

        /** Keeps the popup open on touches outside and on back press. */
        public Builder f() {
            a.t = Boolean.FALSE;
            a.g = Boolean.FALSE;
            return this;
        }
    }
}
