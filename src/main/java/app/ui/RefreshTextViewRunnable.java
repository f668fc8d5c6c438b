/*
 * Deferred call that makes a CanvasTextSettingPopup recompute its sliding height.
 * StickerTextWatcher posts it to the popup's text view so it runs after the current edit.
 */
package app.ui;

import tech.weldator.simplecloset.widget.CanvasTextSettingPopup;

public final class RefreshTextViewRunnable implements Runnable {

    public final CanvasTextSettingPopup popup;

    public RefreshTextViewRunnable(CanvasTextSettingPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void run() {
        CanvasTextSettingPopup.Companion companion = CanvasTextSettingPopup.Companion;
        this.popup.updateSlidingHeight();
    }
}
