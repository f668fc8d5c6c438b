/*
 * Animator listener that hides a given LinearLayout once the animation it is attached to ends; the
 * other callbacks keep AnimatorListenerAdapter's empty defaults.
 */
package app.callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.LinearLayout;

import tech.weldator.simplecloset.extensions.ViewExtensionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class HideOnAnimationEndListener extends AnimatorListenerAdapter {
    public final LinearLayout container;

    public HideOnAnimationEndListener(LinearLayout linearLayout) {
        this.container = linearLayout;
    }

    /**
     * This also runs after a cancel, because Animator.cancel ends the animation as well.
     */
    @Override
    public final void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
        ViewExtensionsKt.hide(this.container);
    }
}
