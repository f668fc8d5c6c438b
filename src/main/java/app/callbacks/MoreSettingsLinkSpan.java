/*
 * Makes a span of text act as a link that opens MoreSettingActivity. The link is drawn in the
 * app's primary color, without the underline that ClickableSpan adds by default.
 */
package app.callbacks;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.feature.ComposeItemFragment;
import tech.weldator.simplecloset.feature.MoreSettingActivity;
import tech.weldator.simplecloset.utils.GlobalKt;

public final class MoreSettingsLinkSpan extends ClickableSpan {
    public final ComposeItemFragment fragment;

    @Override
    public final void onClick(View view) {
        // requireActivity throws IllegalStateException if the fragment is not attached to an
        // activity when the link is tapped.
        Context requireActivity = this.fragment.requireActivity();
        requireActivity.startActivity(new Intent(requireActivity, MoreSettingActivity.class));
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(GlobalKt.getColor(R.color.primary));
        textPaint.setUnderlineText(false);
    }

    public MoreSettingsLinkSpan(ComposeItemFragment composeItemFragment) {
        this.fragment = composeItemFragment;
    }
}
