package od;

import android.app.Activity;

/** Stand-in for UltimateBarX's status bar operator (not served), under its R8 name: starts from a new config. */
public final class b_2 extends q3.h_2 {
    public b_2(Activity activity) {
        super(activity, new ld.b_2(), false);
    }
}
