/*
 * Animator listener that hides its layout when the animation reaches its end, letting the
 * animation finish before the view disappears.
 */
package app.callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.LinearLayout;

import tech.weldator.simplecloset.extensions.ViewExtensionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class HideOnAnimationEndListener2 extends AnimatorListenerAdapter {
    public final LinearLayout layout;

    public HideOnAnimationEndListener2(LinearLayout fl) {
        this.layout = fl;
    }

    /**
     * Android also calls onAnimationEnd after a cancel, so the layout is hidden in that case as
     * well.
     */
    @Override public final void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
        ViewExtensionsKt.hide(this.layout);
    }
}
