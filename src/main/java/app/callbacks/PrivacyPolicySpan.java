/*
 * Clickable link text on the login screen: a tap opens the privacy policy page through the router,
 * using the login activity as context, and the text draws in the primary colour, underlined, with
 * no shadow.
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

public final class PrivacyPolicySpan extends ClickableSpan {
    public final LoginActivity loginActivity;

    public PrivacyPolicySpan(LoginActivity loginActivity) {
        super();
        this.loginActivity = loginActivity;
    }

    @Override // android.text.style.ClickableSpan
    public final void onClick(View widget) {
        Intrinsics.checkNotNullParameter(widget, "widget");
        Router.INSTANCE.openUrl(this.loginActivity, "https://app.example/terms/privacy");
    }

    @Override // android.text.style.ClickableSpan
    public final void updateDrawState(TextPaint ds) {
        Intrinsics.checkNotNullParameter(ds, "ds");
        // The base call applies the default link styling first; the lines after it override the
        // colour and remove any shadow.
        super.updateDrawState(ds);
        ds.setColor(GlobalKt.getColor(R.color.primary));
        ds.setUnderlineText(true);
        ds.clearShadowLayer();
    }
}
