package l0;

import android.view.View;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;

/** Stands in for an R8-shortened name of AndroidX's ViewCompat and its API helpers: each member hands on to it. */
public final class x_2 {
    private x_2() {
    }

    public static final class h_2 {
        private h_2() {
        }

        /** requestApplyInsets(view) */
        public static void c(View view) {
            ViewCompat.requestApplyInsets(view);
        }
    }

    public static final class i_2 {
        private i_2() {
        }

        /** setOnApplyWindowInsetsListener(view, listener) */
        public static void u(View view, OnApplyWindowInsetsListener listener) {
            ViewCompat.setOnApplyWindowInsetsListener(view, listener);
        }
    }
}
