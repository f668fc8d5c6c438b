package com.lxj.xpopup.core;

import android.content.Context;
import android.view.LayoutInflater;

import com.lxj.xpopup.widget.BubbleLayout;

/** Stand-in for XPopup's BubbleAttachPopupView: an attached popup whose content sits in a bubble (v). */
public class BubbleAttachPopupView extends AttachPopupView {
    public BubbleLayout v;

    public BubbleAttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected void addInnerContent() {
        v = new BubbleLayout(getContext());
        popupContentView.addView(v);
        if (getImplLayoutId() != 0) {
            popupImplView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), v, false);
            v.addView(popupImplView);
        }
    }
}
