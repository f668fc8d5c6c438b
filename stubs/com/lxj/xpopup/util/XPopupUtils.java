package com.lxj.xpopup.util;

import android.content.Context;
import android.view.ViewGroup;

/** Stand-in for XPopup's XPopupUtils: the R8-named helpers of n_2 plus applyPopupSize. */
public final class XPopupUtils {
    private XPopupUtils() {
    }

    public static int s(Context context) {
        return n_2.s(context);
    }

    public static int q() {
        return n_2.q();
    }

    public static int t() {
        return n_2.t();
    }

    /**
     * Sizes the popup content: the fixed popup width and height win where set (above 0), otherwise
     * the measured size capped by maxWidth and maxHeight; then runs afterApply if given.
     */
    public static void applyPopupSize(ViewGroup content, int maxWidth, int maxHeight, int popupWidth, int popupHeight, Runnable afterApply) {
        final ViewGroup.LayoutParams params = content.getLayoutParams();
        if (popupWidth > 0) {
            params.width = popupWidth;
        } else if (maxWidth > 0 && content.getMeasuredWidth() > maxWidth) {
            params.width = maxWidth;
        }
        if (popupHeight > 0) {
            params.height = popupHeight;
        } else if (maxHeight > 0 && content.getMeasuredHeight() > maxHeight) {
            params.height = maxHeight;
        }
        content.setLayoutParams(params);
        if (afterApply != null) {
            content.post(afterApply);
        }
    }
}
