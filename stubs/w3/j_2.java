package w3;

import android.content.res.Resources;

/** Stand-in for MPAndroidChart's Utils (R8 name w3.j_2): c = convertDpToPixel. */
public final class j_2 {
    private j_2() {
    }

    public static float c(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
