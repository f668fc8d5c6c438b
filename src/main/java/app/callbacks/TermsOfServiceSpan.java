/*
 * Underlined link span on the login screen that opens the terms of service page through the router
 * when tapped, styled like the privacy link in the primary colour without a shadow.
 */
package app.callbacks;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.feature.LoginActivity;
import tech.weldator.simplecloset.utils.GlobalKt;
import tech.weldator.simplecloset.utils.Router;

public final class TermsOfServiceSpan extends ClickableSpan {
    public final LoginActivity loginActivity;

    public TermsOfServiceSpan(LoginActivity loginActivity) {
        super();
        this.loginActivity = loginActivity;
    }

    @Override // android.text.style.ClickableSpan
    public final void onClick(View widget) {
        // The widget argument must be non-null but is not otherwise used; the login activity
        // supplies the context for opening the page.
        Intrinsics.checkNotNullParameter(widget, "widget");
        Router.INSTANCE.openUrl(this.loginActivity, "https://app.example/terms/service");
    }

    @Override // android.text.style.ClickableSpan
    public final void updateDrawState(TextPaint ds) {
        Intrinsics.checkNotNullParameter(ds, "ds");
        super.updateDrawState(ds);
        ds.setColor(GlobalKt.getColor(R.color.primary));
        ds.setUnderlineText(true);
        ds.clearShadowLayer();
    }
}
