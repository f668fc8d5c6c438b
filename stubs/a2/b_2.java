package a2;

import android.content.Context;
import com.afollestad.materialdialogs.util.DialogUtils;

/** Stands in for an R8-shortened name of material-dialogs' DialogUtils: each member hands on to it. */
public final class b_2 {
    private b_2() {
    }

    /** resolveColor(context, attr, fallback) */
    public static int g(Context context, int attr, int fallback) {
        return DialogUtils.resolveColor(context, attr, fallback);
    }

    /** getDisabledColor(context) */
    public static int c(Context context) {
        return DialogUtils.getDisabledColor(context);
    }
}
