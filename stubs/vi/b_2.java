package vi;

import android.view.View;

import viewholder.ViewBinder;

/**
 * Stand-in for SlimAdapter's IViewInjector (R8 name vi.b_2), handed to each SlimInjector. Its
 * Action (a_2, method e) is joined to the in-tree copy viewholder.ViewBinder.ViewAction, so the
 * injector takes actions of either name. It is the tree's viewholder.ViewBinder, the type the
 * app's ItemBinders take.
 */
public interface b_2 extends ViewBinder {
    interface a_2 extends ViewBinder.ViewAction<View> {
        void e(View view);

        @Override
        default void apply(View view) {
            e(view);
        }
    }
}
