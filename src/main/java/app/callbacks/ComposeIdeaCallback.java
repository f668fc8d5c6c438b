/*
 * Wraps a ComposeIdeaFragment so that each call to a runs the fragment's setupUI.
 */
package app.callbacks;

import tech.weldator.simplecloset.feature.ComposeIdeaFragment;

public final class ComposeIdeaCallback implements io.realm.u_2 {
    public final ComposeIdeaFragment composeIdeaFragment;

    public ComposeIdeaCallback(ComposeIdeaFragment composeIdeaFragment) {
        this.composeIdeaFragment = composeIdeaFragment;
    }

    /**
     * obj must be an io.realm.s_2 or null, or the cast throws before setupUI runs; a null fragment
     * is rejected next by checkNotNullParameter.
     */
    @Override
    public final void a(Object obj) {
        ComposeIdeaFragment composeIdeaFragment = this.composeIdeaFragment;
        io.realm.s_2 realm = (io.realm.s_2) obj;
        ComposeIdeaFragment.Companion factory = ComposeIdeaFragment.Companion;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(composeIdeaFragment, "this$0");
        composeIdeaFragment.setupUI();
    }
}
