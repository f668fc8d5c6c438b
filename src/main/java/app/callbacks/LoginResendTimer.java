/*
 * Counts down 59 seconds on the login screen, rewriting the code button text each second and
 * resetting the send button when time runs out.
 */
package app.callbacks;

import android.os.CountDownTimer;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.feature.LoginActivity;
import tech.weldator.simplecloset.utils.GlobalKt;

public final class LoginResendTimer
extends CountDownTimer {
    public final LoginActivity activity;

    public LoginResendTimer(LoginActivity loginActivity) {
        // 59000 ms in total with a tick every 1000 ms; no tick happens until start() is called on
        // the timer.
        super(59000L, 1000L);
        this.activity = loginActivity;
    }

    @Override
    public final void onFinish() {
        LoginActivity loginActivity = this.activity;
        loginActivity.resetSendButton();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Shows whole seconds left, truncated: 58700 ms shows 58.
        this.activity.getBinding().codeButton.setText(GlobalKt.getFormattedString(R.string.resend_verify_code, Long.valueOf(millisUntilFinished / 1000)));
    }
}
