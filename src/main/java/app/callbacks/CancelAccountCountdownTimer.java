/*
 * Runs a 59-second resend countdown on the cancel-account screen, rewriting the title once a
 * second and restoring the send-code button when it ends.
 */
package app.callbacks;

import android.os.CountDownTimer;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.feature.CancelAccountActivity;
import tech.weldator.simplecloset.utils.GlobalKt;

public final class CancelAccountCountdownTimer extends CountDownTimer {

    public final CancelAccountActivity activity;

    public CancelAccountCountdownTimer(CancelAccountActivity activity) {
        super(59000L, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 41,700 ms left shows as 41 seconds.
        this.activity.getBinding().titleView.setText(GlobalKt.getFormattedString(R.string.resend_verify_code, Long.valueOf(millisUntilFinished / 1000)));
    }

    @Override
    public final void onFinish() {
        this.activity.resetSendCodeButton();
    }
}
