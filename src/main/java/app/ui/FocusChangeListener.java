/*
 * Handles focus changes for three kinds of host, chosen by kind: 0 for a CanvasTextSettingPopup, 1
 * for a PriceFilterSectionView, and any other value for a DetailLinkView. host must be of the
 * class that kind selects, or the cast in onFocusChange throws ClassCastException.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.widget.CanvasTextSettingPopup;
import tech.weldator.simplecloset.widget.DetailLinkView;

public final class FocusChangeListener implements View.OnFocusChangeListener {

    public final int kind;
    public final ViewGroup host;

    public FocusChangeListener(ViewGroup host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (this.kind) {
            case 0:
                CanvasTextSettingPopup popup = (CanvasTextSettingPopup)this.host;
                CanvasTextSettingPopup.Companion companion = CanvasTextSettingPopup.Companion;
                Intrinsics.checkNotNullParameter(popup, "this$0");
                // Runs on gaining and on losing focus alike.
                popup.updateKeyboardButton();
                break;
            case 1:
                PriceFilterSectionView section = (PriceFilterSectionView)this.host;
                int defaultType = PriceFilterSectionView.DEFAULT_TYPE;
                Intrinsics.checkNotNullParameter(section, "this$0");
                // Only on losing focus, so the section reports a filter change once editing of the
                // field ends, not when it starts.
                if (!hasFocus) {
                    section.notifyFilterChanged();
                }
                break;
            default:
                DetailLinkView linkView = (DetailLinkView)this.host;
                int none = DetailLinkView.NONE;
                Intrinsics.checkNotNullParameter(linkView, "this$0");
                // refresh runs on every focus change. The end-editing callback fires only when
                // focus leaves and a listener is set, and it receives getResultLink().
                linkView.refresh();
                if (hasFocus) {
                    break;
                }
                Function1 listener = linkView.getOnEndEditingListener();
                if (listener == null) {
                    break;
                }
                listener.invoke(linkView.getResultLink());
        }
    }
}
