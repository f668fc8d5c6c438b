/*
 * Hides a floating action button once an animation finishes, so the button stays on screen while
 * it animates and disappears only at the end.
 */
package app.callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import tech.weldator.simplecloset.extensions.ViewExtensionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class FabHideAnimatorListener2 extends AnimatorListenerAdapter {
    public final FloatingActionButton fab;

    public FabHideAnimatorListener2(FloatingActionButton floatingActionButton) {
        super();
        fab = floatingActionButton;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // The Kotlin null check throws on a null animation before hide runs.
        Intrinsics.checkNotNullParameter(animation, "animation");
        ViewExtensionsKt.hide(fab);
    }
}
