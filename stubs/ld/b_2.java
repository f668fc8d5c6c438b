package ld;

import com.zackratos.ultimatebarx.ultimatebarx.bean.BarBackground;

/**
 * Stand-in for UltimateBarX's BarConfig (not served), under its R8 name: a = fitWindow,
 * b = background, c = light (dark icons), d = background below Android 6, where icons can't be dark.
 */
public final class b_2 {
    public boolean a;
    public BarBackground b = new BarBackground();
    public boolean c;
    public BarBackground d = new BarBackground();
}
