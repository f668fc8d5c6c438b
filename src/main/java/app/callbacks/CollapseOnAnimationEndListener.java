/*
 * Animator listener that hides its layout once the animation has run to its end, so the view stays
 * visible for the whole animation.
 */
package app.callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.LinearLayout;

import tech.weldator.simplecloset.extensions.ViewExtensionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class CollapseOnAnimationEndListener extends AnimatorListenerAdapter {

    public final LinearLayout layout;

    public CollapseOnAnimationEndListener(LinearLayout fl) {
        this.layout = fl;
    }

    /**
     * Android also calls onAnimationEnd after a cancel, so the layout is hidden in that case too.
     */
    @Override public final void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
        ViewExtensionsKt.hide(layout);
    }
}
