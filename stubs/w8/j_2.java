package w8;

import android.app.Activity;

import java.util.WeakHashMap;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * Stands in for the library part of an R8-merged class: t1 is kotlinx.coroutines' launch with its
 * defaults mask, handing on to BuildersKt.launch; X0 is UltimateBarX's per-activity bar store. The app's own functions merged into this class are
 * not here.
 */
public final class j_2 {
    private j_2() {
    }

    /** launch(scope, context, start, block); mask 1 asks for the default context, mask 2 for the default start. */
    public static Job t1(CoroutineScope scope, CoroutineContext context, Function2 block, int mask) {
        if ((mask & 1) != 0) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        return BuildersKt.launch(scope, context, CoroutineStart.DEFAULT, block);
    }

    /** One activity's stored bar configs: g = its navigation bar config. */
    public static final class Bars {
        public final ld.b_2 g = new ld.b_2();
    }

    private static final WeakHashMap<Activity, Bars> BARS = new WeakHashMap<>();

    /** The activity's stored bar configs, made on first use. */
    public static synchronized Bars X0(Activity activity) {
        Bars bars = BARS.get(activity);
        if (bars == null) {
            bars = new Bars();
            BARS.put(activity, bars);
        }
        return bars;
    }
}
