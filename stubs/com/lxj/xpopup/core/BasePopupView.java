package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * Stand-in for XPopup's BasePopupView. A popup is a full-window layer added to the activity's
 * decor view: on the first show it inflates getImplLayoutId() into its content container and runs
 * the subclass's onCreate hooks (s() and onCreate()); dismiss removes the layer and runs the
 * dismiss hooks and callbacks. R8 names kept for the callers: y()=show, j()=dismiss, s()=onCreate,
 * m()=show animation (once laid out), v()=shown, t()=dismissed, l()=after dismiss.
 */
public abstract class BasePopupView extends FrameLayout {
    /** The builder's options (popupInfo). */
    public yb.c_2 b;
    /** Holds the inflated impl layout; subclasses place it. */
    protected FrameLayout popupContentView;
    protected View popupImplView;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    public int getMaxWidth() {
        return 0;
    }

    public int getMaxHeight() {
        return 0;
    }

    public int getPopupWidth() {
        return 0;
    }

    public int getPopupHeight() {
        return 0;
    }

    public View getPopupContentView() {
        return popupContentView;
    }

    public View getPopupImplView() {
        return popupImplView;
    }

    /** The window of the activity the popup shows over. */
    public Window getHostWindow() {
        final Activity activity = activityOf(getContext());
        return activity == null ? null : activity.getWindow();
    }

    /** Lays the content container out in the popup layer; each popup kind places it its own way. */
    protected FrameLayout.LayoutParams contentLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER);
    }

    /** Inflates the impl layout into the content container; subclasses may wrap it. */
    protected void addInnerContent() {
        if (getImplLayoutId() != 0) {
            popupImplView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), popupContentView, false);
            popupContentView.addView(popupImplView);
        }
    }

    private void create() {
        popupContentView = new FrameLayout(getContext());
        popupContentView.setClickable(true);
        addView(popupContentView, contentLayoutParams());
        addInnerContent();
        setOnClickListener(v -> {
            if (b.t == null || b.t) {
                dismiss();
            }
        });
        setFocusableInTouchMode(true);
        setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && (b.g == null || b.g)) {
                dismiss();
                return true;
            }
            return keyCode == KeyEvent.KEYCODE_BACK;
        });
        s();
        onCreate();
    }

    public BasePopupView show() {
        final Activity activity = activityOf(getContext());
        if (activity == null || getParent() != null) {
            return this;
        }
        if (b == null) {
            b = new yb.c_2();
        }
        if (!created) {
            created = true;
            create();
        }
        setBackgroundColor(b.a == null || b.a ? Color.argb(127, 0, 0, 0) : Color.TRANSPARENT);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        requestFocus();
        // As the library's, the show animation starts once the layer is laid out: it reads the sizes.
        post(() -> {
            onAttached();
            m();
        });
        v();
        if (b.h != null) {
            b.h.onShow(this);
        }
        return this;
    }

    /** Runs once the popup layer is laid out; attached popups place their content here. */
    protected void onAttached() {
    }

    public BasePopupView y() {
        return show();
    }

    public boolean isShow() {
        return getParent() != null;
    }

    public void dismiss() {
        if (getParent() == null) {
            return;
        }
        if (b.h != null) {
            b.h.beforeDismiss();
        }
        ((ViewGroup) getParent()).removeView(this);
        t();
        l();
        if (b.h != null) {
            b.h.onDismiss();
        }
        onDestroy();
        // dismissWith's task (R8 name q) runs once the popup is gone.
        if (q != null) {
            final Runnable task = q;
            q = null;
            task.run();
        }
    }

    /** The task dismissWith runs after the dismiss (R8 name). */
    public Runnable q;

    public void j() {
        dismiss();
    }

    /** onCreate as R8 named it in some subclasses; runs right before onCreate(). */
    protected void s() {
    }

    protected void onCreate() {
    }

    /** The show animation; the stand-in shows at once. */
    protected void m() {
    }

    /** Called each time the popup has been shown. */
    protected void v() {
    }

    /** Called each time the popup has been dismissed. */
    protected void t() {
    }

    /** Called after t() once the popup is gone. */
    protected void l() {
    }

    /** Called when the dismissed popup leaves the window. */
    protected void onDestroy() {
    }

    static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
