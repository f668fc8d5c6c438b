package com.gturedi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for gturedi's StatefulLayout (not served): a layout that shows either its content (its
 * first child) or a state view with a spinner or image, a message and a button. R8 names as the
 * code calls them: d(res) = getString, b(options) = showCustom; fields b = animation enabled (off
 * here), c/d = in/out animations, e = animation counter, f = content, g = state view.
 */
public class StatefulLayout extends LinearLayout {
    public boolean b;
    public final Animation c;
    public final Animation d;
    public int e;
    public View f;
    public final LinearLayout g;
    private final ProgressBar progress;
    private final ImageView image;
    private final TextView message;
    private final Button button;

    public StatefulLayout(Context context) {
        this(context, null);
    }

    public StatefulLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        c = new AlphaAnimation(0f, 1f);
        c.setDuration(300);
        d = new AlphaAnimation(1f, 0f);
        d.setDuration(300);
        g = new LinearLayout(context);
        g.setOrientation(VERTICAL);
        g.setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        image = new ImageView(context);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        button = new Button(context);
        g.addView(progress);
        g.addView(image);
        g.addView(message);
        g.addView(button);
        g.setVisibility(GONE);
        addView(g, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // The first view other than the state view is the content.
        if (f == null && child != g) {
            f = child;
        }
    }

    /** getString. */
    public String d(int resId) {
        return getContext().getString(resId);
    }

    /** showCustom. */
    public void b(CustomStateOptions options) {
        showCustom(options);
    }

    /** Hides the content and shows the state view filled from the options. */
    public void showCustom(CustomStateOptions options) {
        g.clearAnimation();
        if (f != null) {
            f.clearAnimation();
            f.setVisibility(GONE);
        }
        e++;
        progress.setVisibility(options.loading ? VISIBLE : GONE);
        if (!options.loading && options.imageRes != 0) {
            image.setImageResource(options.imageRes);
            image.setVisibility(VISIBLE);
        } else {
            image.setVisibility(GONE);
        }
        message.setText(options.message);
        message.setVisibility(options.message != null ? VISIBLE : GONE);
        if (options.buttonText != null) {
            button.setText(options.buttonText);
            button.setOnClickListener(options.buttonClickListener);
            button.setVisibility(VISIBLE);
        } else {
            button.setVisibility(GONE);
        }
        g.setVisibility(VISIBLE);
    }
}
