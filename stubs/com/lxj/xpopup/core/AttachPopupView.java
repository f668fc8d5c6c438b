package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupPosition;

/**
 * Stand-in for XPopup's AttachPopupView: the content opens below the anchor view (popupInfo d), or
 * above it for PopupPosition.Top, kept inside the window. A() (doAttach) does the placing.
 */
public class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected FrameLayout.LayoutParams contentLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
    }

    @Override
    protected void onAttached() {
        A();
    }

    /** The left of the popup layer on screen, which translations are relative to. */
    public float getActivityContentLeft() {
        final int[] location = new int[2];
        getLocationOnScreen(location);
        return location[0];
    }

    protected float getActivityContentTop() {
        final int[] location = new int[2];
        getLocationOnScreen(location);
        return location[1];
    }

    /** Places the content at the anchor; where it does not fit below the anchor, above it. */
    protected void A() {
        final Rect anchor = b.a();
        final int width = popupContentView.getMeasuredWidth();
        final int height = popupContentView.getMeasuredHeight();
        float x = Math.min(anchor.left, getWidth() + getActivityContentLeft() - width) - getActivityContentLeft();
        final float top = getActivityContentTop();
        boolean above = b.j == PopupPosition.Top || anchor.bottom + height > top + getHeight();
        float y = (above ? anchor.top - height : anchor.bottom) - top;
        popupContentView.setTranslationX(Math.max(0, x));
        popupContentView.setTranslationY(Math.max(0, Math.min(y, getHeight() - height)));
    }
}
