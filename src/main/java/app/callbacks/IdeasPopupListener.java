package app.callbacks;

import com.lxj.xpopup.core.BasePopupView;

import popup.PopupListener;
import tech.weldator.simplecloset.feature.IdeasActivity;

/**
 * Keeps the activity's isPopupShowing flag in step with the popup; the flag is set before the sort label
 * is redrawn.
 */
public final class IdeasPopupListener extends PopupListener {

    public final IdeasActivity activity;

    public IdeasPopupListener(IdeasActivity activity) {
        this.activity = activity;
    }

    @Override public final void onShow(BasePopupView basePopupView) {
        this.activity.isPopupShowing = true;
        this.activity.updateSortLabel();
    }

    @Override public final void onDismiss() {
        this.activity.isPopupShowing = false;
        this.activity.updateSortLabel();
    }
}
