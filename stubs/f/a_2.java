package f;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.appcompat.content.res.AppCompatResources;

/** Stands in for an R8-shortened name of AppCompat's AppCompatResources: each member hands on to it. */
public final class a_2 {
    private a_2() {
    }

    /** getDrawable(context, resId) */
    public static Drawable b(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }
}
