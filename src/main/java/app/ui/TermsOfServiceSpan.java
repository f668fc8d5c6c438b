package app.ui;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.utils.GlobalKt;
import tech.weldator.simplecloset.utils.Router;
import tech.weldator.simplecloset.widget.TermsPopup;

/**
 * Clickable text that opens the terms of service page through Router, drawn underlined in the
 * primary color.
 */
public final class TermsOfServiceSpan extends ClickableSpan {

    public final TermsPopup popup;

    public TermsOfServiceSpan(TermsPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View widget) {
        Intrinsics.j(widget, "widget");
        Router router = Router.INSTANCE;
        // The popup's context is used to open the page.
        Context context = popup.getContext();
        Intrinsics.i(context, "context");
        router.openUrl(context, "https://app.example/terms/service");
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        Intrinsics.j(ds, "ds");
        super.updateDrawState(ds);
        ds.setColor(GlobalKt.getColor(R.color.primary));
        ds.setUnderlineText(true);
        // Runs after super, so these settings replace the default link style.
        ds.clearShadowLayer();
    }
}
