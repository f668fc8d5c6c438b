package app.ui;

import android.view.View;

import com.lxj.xpopup.core.BasePopupView;

import java.util.Arrays;

import app.poster.PosterRenderer;
import io.reactivex.functions.Action;
import dates.DateUtils;

/**
 * Shared stateless helper for three callbacks. Either static instance can serve any of them.
 */
public final class PopupHelper implements p3.c_2, Action, vi.b_2.a_2 {
    public static final PopupHelper sizeAdjuster;
    public static final PopupHelper popupDismisser;

    static {
        sizeAdjuster = new PopupHelper();
        popupDismisser = new PopupHelper();
    }

    @Override
    public final String d(float value) {
        Object[] args = new Object[]{Float.valueOf(value)};
        // No decimals, rounding half up: 12.4 gives "12" and 12.5 gives "13". The digits follow
        // the default locale.
        String formatted = String.format("%.0f", Arrays.copyOf(args, 1));
        return formatted;
    }

    @Override
    public final void e(View view) {
        // Makes the view a 100dp square, because the height copies the width just set.
        view.getLayoutParams().width = DateUtils.dpToPx(100);
        view.getLayoutParams().height = view.getLayoutParams().width;
    }

    @Override
    public final void run() {
        try {
            BasePopupView basePopupView = PosterRenderer.loadingPopup;
            if (basePopupView != null) {
                basePopupView.j();
            }
            // The shared reference is cleared even when no popup was showing. A failure while
            // dismissing is only printed.
            PosterRenderer.loadingPopup = null;
            return;
        }
        catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
