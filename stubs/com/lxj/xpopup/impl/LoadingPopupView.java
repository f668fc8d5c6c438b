package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

/**
 * Stand-in for XPopup's LoadingPopupView: a spinner with a title, built in code. y is the title
 * and w its TextView (R8 names); the title is shown when the popup is created.
 */
public class LoadingPopupView extends CenterPopupView {
    public CharSequence y;
    public TextView w;

    public LoadingPopupView(Context context) {
        super(context);
    }

    @Override
    protected void addInnerContent() {
        final LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        final int padding = (int) (20 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(0xCC000000);
        layout.addView(new ProgressBar(getContext()));
        w = new TextView(getContext());
        w.setTextColor(0xFFFFFFFF);
        layout.addView(w);
        popupImplView = layout;
        popupContentView.addView(layout);
    }

    @Override
    protected void onCreate() {
        w.setText(y);
    }
}
