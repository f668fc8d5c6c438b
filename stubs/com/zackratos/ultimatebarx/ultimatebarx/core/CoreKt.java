package com.zackratos.ultimatebarx.ultimatebarx.core;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.zackratos.ultimatebarx.ultimatebarx.bean.BarBackground;

import ld.b_2;

/**
 * Stand-in for UltimateBarX's core functions (not served), under their R8 names: j(activity) =
 * lets the window colour its own system bars, q(activity, config) = statusBar(config). The window
 * work for both bars lives here.
 */
public final class CoreKt {
    private CoreKt() {
    }

    /** The window draws its own system bar backgrounds. */
    public static void j(Activity activity) {
        final Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    /** statusBar: colour, icon style and fit of the status bar from the config. */
    public static void q(Activity activity, b_2 config) {
        applyBar(activity, config, false);
    }

    /** Colours the status or navigation bar, sets its icon style and whether content keeps clear of it. */
    public static void applyBar(Activity activity, b_2 config, boolean navigation) {
        j(activity);
        final Window window = activity.getWindow();
        final boolean canLight = Build.VERSION.SDK_INT >= (navigation ? Build.VERSION_CODES.O : Build.VERSION_CODES.M);
        final int color = colorOf(activity, canLight ? config.b : config.d);
        if (navigation) {
            window.setNavigationBarColor(color);
        } else {
            window.setStatusBarColor(color);
        }
        if (canLight) {
            setLight(activity, config.c, navigation);
        }
        final ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(config.a);
            content.getChildAt(0).requestApplyInsets();
        }
    }

    /** Dark icons on a light bar when light is true. */
    public static void setLight(Activity activity, boolean light, boolean navigation) {
        final View decor = activity.getWindow().getDecorView();
        final int flag = navigation ? View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        final int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? flags | flag : flags & ~flag);
    }

    // A colour resource wins over a plain colour; a drawable background leaves the bar clear.
    private static int colorOf(Activity activity, BarBackground background) {
        if (background.c != -1) {
            return 0;
        }
        if (background.b != -1) {
            return ContextCompat.getColor(activity, background.b);
        }
        return background.a == BarBackground.UNSET_COLOR ? 0 : background.a;
    }
}
