package b0;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;

/** Stands in for an R8-shortened name of AndroidX's ContextCompat: each member hands on to it. */
public final class a_2 {
    /** ContextCompat's lock object, read by the in-tree tint helper copy. */
    public static final Object a = new Object();

    private a_2() {
    }

    /** getColor(context, id) */
    public static int b(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    /** checkSelfPermission(context, permission) */
    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /** ContextCompat's API-21 helper. */
    public static final class c_2 {
        private c_2() {
        }

        /** getDrawable(context, id) */
        public static Drawable b(Context context, int id) {
            return ContextCompat.getDrawable(context, id);
        }
    }
}
