package stateful;

import android.view.View;
import android.view.animation.Animation;

import com.gturedi.views.StatefulLayout;

/**
 * Stand-in for StatefulLayout's listener on the state view's fade-out (not served): when the
 * fade-out started for this counter ends, the state view goes and the content fades in.
 */
public final class ContentAnimationListener implements Animation.AnimationListener {
    private final StatefulLayout layout;
    private final int counter;

    public ContentAnimationListener(StatefulLayout layout, int counter) {
        this.layout = layout;
        this.counter = counter;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A later state change has taken over.
        if (layout.e != counter) {
            return;
        }
        layout.g.setVisibility(View.GONE);
        layout.f.setVisibility(View.VISIBLE);
        layout.f.startAnimation(layout.c);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
