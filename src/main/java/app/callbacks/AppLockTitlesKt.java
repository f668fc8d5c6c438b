/*
 * Maps each app-lock passcode step to the string resource used as its title, so callers get a
 * resource id to resolve rather than text.
 */
package app.callbacks;

import kotlin.NoWhenBranchMatchedException;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.models.AppLockPasscodeStep;

public final class AppLockTitlesKt {
    /**
     * Each of the six listed steps has its own title. Any other value throws
     * NoWhenBranchMatchedException, and a null step throws NullPointerException from the enum
     * switch before any case runs.
     */
    public static final int passcodeStepTitleRes(AppLockPasscodeStep step) {
        int i;
        switch (step) {
            case EnterPasscode:
                i = R.string.app_lock_enter_passcode;
                break;
            case ConfirmPasscode:
                i = R.string.app_lock_confirm_passcode;
                break;
            case EnterCurrentPasscode:
                i = R.string.app_lock_enter_current_passcode;
                break;
            case EnterNewPasscode:
                i = R.string.app_lock_enter_new_passcode;
                break;
            case ConfirmNewPasscode:
                i = R.string.app_lock_confirm_new_passcode;
                break;
            case Unlock:
                i = R.string.app_lock_unlock_title;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return i;
    }
}
