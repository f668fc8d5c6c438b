package yb;

import android.graphics.Rect;
import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * Stand-in for XPopup's PopupInfo (R8 name yb.c_2): the options an XPopup.Builder collects for one
 * popup. Field letters and types come from the callers; the popups read a, c, d, e, g, h, j, l, t.
 */
public class c_2 {
    /** Dims the window behind the popup (hasShadowBg). */
    public Boolean a = Boolean.TRUE;
    public Boolean b = Boolean.TRUE;
    /** Lets the popup draw behind the navigation bar in its colour l. */
    public Boolean c = Boolean.TRUE;
    /** The anchor view of attached popups (atView). */
    public View d;
    public PopupAnimation e;
    /** Back press dismisses the popup. */
    public Boolean g = Boolean.TRUE;
    /** Show and dismiss callback. */
    public XPopupCallback h;
    public Boolean i = Boolean.FALSE;
    /** Where an attached popup opens relative to its anchor. */
    public PopupPosition j;
    /** Navigation bar colour, 0 for none. */
    public int l;
    public int o;
    public int p;
    public Boolean q = Boolean.TRUE;
    public Boolean r = Boolean.FALSE;
    public Boolean s = Boolean.TRUE;
    /** A touch outside the popup's content dismisses it. */
    public Boolean t = Boolean.TRUE;
    public Boolean u = Boolean.FALSE;
    public Boolean v = Boolean.TRUE;
    public Boolean w = Boolean.FALSE;
    public Boolean x = Boolean.FALSE;
    /** Dismisses a list popup once an item is picked; the popups here do not read it. */
    public Boolean autoDismiss = Boolean.TRUE;
    public int y;

    /** The anchor view's bounds on screen, or an empty rect without an anchor. */
    public Rect a() {
        if (d == null) {
            return new Rect();
        }
        final int[] location = new int[2];
        d.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + d.getMeasuredWidth(), location[1] + d.getMeasuredHeight());
    }
}
