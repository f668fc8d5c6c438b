package popuptasks;

import com.lxj.xpopup.impl.LoadingPopupView;

/**
 * Shows a loading popup's current title (y) in its title view (w), posted once the view exists.
 */
public final class PopupRunnable implements Runnable {
    public final LoadingPopupView popup;

    public PopupRunnable(LoadingPopupView popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        popup.w.setText(popup.y);
    }
}
