package popup;

import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * The app's base popup callback: subclasses override only the events they need (show, before
 * dismiss, dismiss); the others do nothing.
 */
public abstract class PopupListener implements XPopupCallback {
}
