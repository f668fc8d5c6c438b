package viewstyle;

import android.view.View;

/**
 * Styles a view it is given; ViewAction is the form that works on one view of a row.
 */
public interface ViewStyler {
    void styleView(View view);

    interface ViewAction {
        void apply(View view);
    }
}
