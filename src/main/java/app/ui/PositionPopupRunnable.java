/*
 * Places a StickerMenuPopup above an anchor rectangle, centred horizontally on the anchor and
 * clamped between screen margins. It also aims the bubble's pointer at the anchor's centre.
 * Because it reads the content view's measured width and height, it must run after that view has
 * been measured.
 */
package app.ui;

import android.graphics.Rect;

import com.lxj.xpopup.widget.BubbleLayout;

import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.widget.StickerMenuPopup;

public final class PositionPopupRunnable implements Runnable {

    public final Rect anchorRect;
    public final StickerMenuPopup popup;
    public final int margin;

    public PositionPopupRunnable(Rect anchorRect, StickerMenuPopup popup, int margin) {
        this.anchorRect = anchorRect;
        this.popup = popup;
        this.margin = margin;
    }

    @Override
    public final void run() {
        Rect rect = this.anchorRect;
        StickerMenuPopup current = this.popup;
        int margin = this.margin;
        StickerMenuPopup.Companion companion = StickerMenuPopup.Companion;
        Intrinsics.checkNotNullParameter(current, "this$0");
        // Center the popup above the anchor, kept within the screen margins
        float targetX = rect.left;
        // For an anchor with left 100 and width 40, content width 200 and margin 16, the centred
        // left is 100 + 20 - 100 = 20, which is kept because it is at least 16.
        float av = Math.max(rect.width() / 2.0f + targetX - current.getPopupContentView().getMeasuredWidth() / 2.0f, margin);
        StickerMenuPopup popup = current;
        float lx = com.lxj.xpopup.util.n_2.l(popup.getContext()) - margin;
        // The left edge is then capped so the right edge stays margin inside the value from n_2.l.
        // This cap is applied last, so it wins when the content is too wide for both limits.
        float clampedLeft = Math.min(av, lx - current.getPopupContentView().getMeasuredWidth());
        float f = rect.top;
        // The popup's bottom edge sits on the anchor's top edge.
        float ty = f - current.getPopupContentView().getMeasuredHeight();

        current.v.setLook(BubbleLayout.Look.BOTTOM);
        current.v.setLookPositionCenter(true);
        BubbleLayout it = current.v;
        // Offset from the popup's centre to the anchor's centre; with the example above it is 120
        // - (20 + 100) = 0.
        int n = (int) (rect.left + rect.width() / 2.0f - (clampedLeft + current.getPopupContentView().getMeasuredWidth() / 2.0f));
        it.Q = n;
        current.v.invalidate();

        float activityContentLeft = current.getActivityContentLeft();
        // The translation is relative to the activity content, so the content's left offset is
        // subtracted.
        float ax = clampedLeft - activityContentLeft;
        current.getPopupContentView().setTranslationX(ax);
        current.getPopupContentView().setTranslationY(ty);

        popup.onPositionUpdated();
    }
}
