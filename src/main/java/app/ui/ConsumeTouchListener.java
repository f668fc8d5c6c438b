/*
 * Provides one shared touch listener that reports every touch as handled, so a view given it never
 * passes touches on to its own touch handling.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import tech.weldator.simplecloset.widget.CanvasSettingPopup;

public final class ConsumeTouchListener implements View.OnTouchListener {

    /**
     * Holds no state, so this one instance can serve every view it is set on.
     */
    public static final ConsumeTouchListener instance = new ConsumeTouchListener();

    // Swallows every touch event
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int noSelection = CanvasSettingPopup.NO_SELECTION;
        return true;
    }
}
