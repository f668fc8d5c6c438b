package q3;

import android.app.Activity;

import com.zackratos.ultimatebarx.ultimatebarx.core.CoreKt;

import ld.b_2;

/**
 * Stand-in for UltimateBarX's bar operator (not served), under its R8 name: holds one bar's config
 * (a); g = fitWindow, i = light, d = apply.
 */
public abstract class h_2 {
    public final Object a;
    private final Activity activity;
    private final boolean navigation;

    protected h_2(Activity activity, b_2 config, boolean navigation) {
        this.activity = activity;
        this.a = config;
        this.navigation = navigation;
    }

    public h_2 g(boolean fitWindow) {
        ((b_2) a).a = fitWindow;
        return this;
    }

    public h_2 i(boolean light) {
        ((b_2) a).c = light;
        return this;
    }

    public void d() {
        CoreKt.applyBar(activity, (b_2) a, navigation);
    }
}
