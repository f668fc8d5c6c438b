package actions;

import tech.weldator.simplecloset.widget.StickerAction;
import tech.weldator.simplecloset.widget.StickerMenuPopup;

/** Runs a menu's picked action once its popup has closed; kind 1 is a sticker menu's action. */
public final class ActionRunnable implements Runnable {

    public final StickerMenuPopup popup;
    public final StickerAction action;
    public final int kind;

    public ActionRunnable(StickerMenuPopup popup, StickerAction action, int kind) {
        this.popup = popup;
        this.action = action;
        this.kind = kind;
    }

    @Override
    public final void run() {
        popup.selectAction(action);
    }
}
