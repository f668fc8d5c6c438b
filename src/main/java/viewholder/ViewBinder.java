package viewholder;

import android.view.View;

/**
 * VI is not used by the members declared here.
 */
public interface ViewBinder<VI extends ViewBinder> {

    /**
     * V lets an action work on a specific view subclass.
     */
    interface ViewAction<V extends View> {
        void apply(V v);
    }
}
