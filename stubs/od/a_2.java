package od;

import android.app.Activity;

import ld.b_2;

/** Stand-in for UltimateBarX's navigation bar operator (not served), under its R8 name: works on the given config. */
public final class a_2 extends q3.h_2 {
    public a_2(Activity activity, b_2 config) {
        super(activity, config, true);
    }
}
