package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.core.BasePopupView;

/**
 * Stand-in for XPopup's PartShadowPopupView: the content spans the window's width right below the
 * anchor view (popupInfo d); only the part below the anchor is dimmed.
 */
public class PartShadowPopupView extends BasePopupView {
    public PartShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected FrameLayout.LayoutParams contentLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
    }

    @Override
    protected void onAttached() {
        final Rect anchor = b.a();
        final int[] location = new int[2];
        getLocationOnScreen(location);
        final int top = Math.max(0, anchor.bottom - location[1]);
        setPadding(0, top, 0, 0);
        setClipToPadding(false);
    }
}
