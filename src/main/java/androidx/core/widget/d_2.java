package androidx.core.widget;

import android.view.View;

/**
 * The app's own Runnable that R8 placed in this package: posted by the calendar's month and week
 * views' bitmap tasks, it redraws the view once a cell bitmap is cached (kinds 5 to 8).
 */
public final class d_2 implements Runnable {

    public final View view;
    public final int kind;

    public d_2(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        view.invalidate();
    }
}
