package wi;

import android.app.Activity;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

/** Stands in for an R8-shortened name of KeyboardVisibilityEvent: each member hands on to it. */
public final class b_2 {
    private b_2() {
    }

    /** setEventListener(activity, listener) */
    public static void a(Activity activity, KeyboardVisibilityEventListener listener) {
        KeyboardVisibilityEvent.setEventListener(activity, listener);
    }
}
