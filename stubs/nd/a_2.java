package nd;

import android.app.Activity;

import com.zackratos.ultimatebarx.ultimatebarx.core.CoreKt;

/** Stand-in for UltimateBarX's status bar icon helper (not served), under its R8 name: d(activity, light). */
public final class a_2 {
    private a_2() {
    }

    public static void d(Activity activity, boolean light) {
        CoreKt.setLight(activity, light, false);
    }
}
