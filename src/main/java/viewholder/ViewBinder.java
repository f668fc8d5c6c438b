/*
 * Declares ViewAction, a callback that applies one operation to a View.
 */
package viewholder;

import android.view.View;

public interface ViewBinder {

    interface ViewAction<V extends View> {
        void apply(V v);
    }
}
