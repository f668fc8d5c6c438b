package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

/**
 * Stand-in for XPopup's XPopupCallback: told when a popup is shown and dismissed. The app's
 * PopupListener classes override these.
 */
public interface XPopupCallback {
    default void onShow(BasePopupView popupView) {
    }

    default void beforeDismiss() {
    }

    default void onDismiss() {
    }
}
