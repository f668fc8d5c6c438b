/*
 * Hides a floating action button through the hide extension once the animation it listens to ends,
 * so the button stays visible while that animation runs.
 */
package app.callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.extensions.ViewExtensionsKt;

public final class FabHideListener extends AnimatorListenerAdapter {
    public final FloatingActionButton fab;

    public FabHideListener(FloatingActionButton floatingActionButton) {
        this.fab = floatingActionButton;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
        ViewExtensionsKt.hide(fab);
    }
}
