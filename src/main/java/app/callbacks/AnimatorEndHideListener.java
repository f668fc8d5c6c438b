/*
 * Hides a given LinearLayout once an animation finishes; the layout is fixed at construction and
 * the listener does nothing when the animation starts or repeats.
 */
package app.callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.LinearLayout;

import tech.weldator.simplecloset.extensions.ViewExtensionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class AnimatorEndHideListener extends AnimatorListenerAdapter {
    public final void onAnimationEnd(Animator animator2) {
        Intrinsics.checkNotNullParameter(animator2, "animation");
        // Runs only after the animation ends, so the layout stays visible for the whole animation.
        ViewExtensionsKt.hide(this.layout);
    }

    public AnimatorEndHideListener(LinearLayout linearLayout) {
        this.layout = linearLayout;
    }

    public final LinearLayout layout;
}
