/*
 * Makes an EditText show its cursor once a touch on it ends. A null event, or any other action,
 * leaves the cursor state unchanged. Both modes run the same steps.
 */
package app.callbacks;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public final class CursorShowTouchListener implements View.OnTouchListener {
    public final int mode;
    public final EditText editText;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (mode) {
            case 0: {
                // Action 1 is the finger lifting up
                boolean released = event != null && event.getAction() == 1;
                if (released) {
                    this.editText.setCursorVisible(true);
                }

                // Returning false leaves the touch unconsumed, so the EditText still handles it
                // normally.
                return false;
            }
            default: {
                boolean released = event != null && event.getAction() == 1;
                if (released) {
                    this.editText.setCursorVisible(true);
                }

                return false;
            }
        }
    }

    public CursorShowTouchListener(EditText editText, int i) {
        this.mode = i;
        this.editText = editText;
    }
}
