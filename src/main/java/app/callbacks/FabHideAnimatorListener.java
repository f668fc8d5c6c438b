/*
 * Animator listener that hides a floating action button once its animation ends, so the animation
 * finishes playing before the view is hidden.
 */
package app.callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import tech.weldator.simplecloset.extensions.ViewExtensionsKt;

public final class FabHideAnimatorListener extends AnimatorListenerAdapter {
    public final FloatingActionButton fab;

    @Override
    public final void onAnimationEnd(Animator animation) {
        ViewExtensionsKt.hide(fab);
    }

    public FabHideAnimatorListener(FloatingActionButton fab) {
        super();
        this.fab = fab;
    }
}
