/*
 * Counts down 59 seconds in one-second steps, showing the remaining seconds on the new-code
 * button, then calls the activity's resetNewCodeButton when time runs out.
 */
package app.callbacks;

import android.os.CountDownTimer;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.feature.UpdateEmailActivity;
import tech.weldator.simplecloset.utils.GlobalKt;

public final class ResendCountdownPrimary extends CountDownTimer {
    public final UpdateEmailActivity activity;
    public ResendCountdownPrimary(UpdateEmailActivity updateEmailActivity) {
        // 59000 ms in total, with a tick every 1000 ms.
        super(59000L, 1000L);
        activity = updateEmailActivity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division truncates, so 58400 ms left shows 58.
        activity.getBinding().newCodeButton.setText(GlobalKt.getFormattedString(R.string.resend_verify_code, Long.valueOf(millisUntilFinished / 1000)));
    }

    @Override
    public final void onFinish() {
        UpdateEmailActivity updateEmailActivity = activity;
        UpdateEmailActivity.Companion companion = UpdateEmailActivity.Companion;
        updateEmailActivity.resetNewCodeButton();
    }
}
