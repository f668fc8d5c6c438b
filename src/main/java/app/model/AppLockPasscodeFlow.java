/*
 * Runs passcode entry as a small state machine. The constructor picks a starting step from the
 * mode. Each submitPasscode call first checks the passcode's format, then acts on the current
 * step: it checks the passcode with the supplied validator, stores it as pending, or compares it
 * with the pending value. After construction, this class changes step only in advanceTo, which
 * records the new step and reports it as Continue. confirmPasscode ends the new-passcode path with
 * Complete carrying the confirmed passcode.
 */
package app.model;

import kotlin.NoWhenBranchMatchedException;

import tech.weldator.simplecloset.models.AppLockPasscodeMode;
import tech.weldator.simplecloset.models.AppLockPasscodeStep;

import app.model.PasscodeStepResult.Complete;
import app.model.PasscodeStepResult.Continue;
import app.model.PasscodeStepResult.Incorrect;
import app.model.PasscodeStepResult.Invalid;
import app.model.PasscodeStepResult.Mismatch;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import app.closet.support.CredentialUtils;

public final class AppLockPasscodeFlow {

    /**
     * Holds the first entry of a new passcode until the confirm step. It is set at EnterPasscode
     * or EnterNewPasscode and cleared only after a matching confirmation.
     */
    public String pendingPasscode;
    /**
     * A true result is read as a correct current passcode, for both unlocking and the
     * current-passcode check.
     */
    public final Function1<String, Boolean> validator;
    public final AppLockPasscodeMode mode;
    public AppLockPasscodeStep step;

    public AppLockPasscodeFlow(AppLockPasscodeMode mode, Function1<? super String, Boolean> validator) {
        AppLockPasscodeStep initialStep;

        this.mode = mode;
        this.validator = (Function1<String, Boolean>) validator;

        // Unlock starts at Unlock and Enable asks for a new passcode at once. Reset and Disable
        // must first prove the current passcode.
        switch (mode) {
            case Unlock:
                initialStep = AppLockPasscodeStep.Unlock;
                break;
            case Enable:
                initialStep = AppLockPasscodeStep.EnterPasscode;
                break;
            case Reset:
            case Disable:
                initialStep = AppLockPasscodeStep.EnterCurrentPasscode;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        this.step = initialStep;
    }

    public final PasscodeStepResult submitPasscode(String passcode) {
        Intrinsics.checkNotNullParameter(passcode, "passcode");

        // The format check runs before any step logic, so a malformed entry returns Invalid
        // without calling the validator, storing anything or moving the step.
        if (!CredentialUtils.INSTANCE.isValidPasscode(passcode)) {
            return Invalid.INSTANCE;
        }

        switch (this.step) {
            case Unlock:
                // A successful unlock completes with a null passcode, since nothing new is set. A
                // wrong entry returns Incorrect and keeps the step, so the next call retries it.
                return this.validator.invoke(passcode)
                        ? new Complete(null)
                        : Incorrect.INSTANCE;
            case EnterCurrentPasscode:
                if (!this.validator.invoke(passcode)) {
                    return Incorrect.INSTANCE;
                }
                // Disable ends as soon as the current passcode is verified, while Reset goes on to
                // choose a new one.
                if (this.mode == AppLockPasscodeMode.Disable) {
                    return new Complete(null);
                }
                return advanceTo(AppLockPasscodeStep.EnterNewPasscode);
            case EnterPasscode:
                this.pendingPasscode = passcode;
                return advanceTo(AppLockPasscodeStep.ConfirmPasscode);
            case EnterNewPasscode:
                this.pendingPasscode = passcode;
                return advanceTo(AppLockPasscodeStep.ConfirmNewPasscode);
            case ConfirmPasscode:
            case ConfirmNewPasscode:
                // Both confirm steps share one comparison against pendingPasscode.
                return confirmPasscode(passcode);
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Sets the step and reports it; for example, advanceTo(ConfirmNewPasscode) returns
     * Continue(ConfirmNewPasscode).
     */
    public final PasscodeStepResult advanceTo(AppLockPasscodeStep nextStep) {
        this.step = nextStep;
        return new Continue(nextStep);
    }

    public final PasscodeStepResult confirmPasscode(String passcode) {
        // A null pending value or any difference gives Mismatch. The step and pendingPasscode are
        // both kept, so the next submission is compared with the same first entry. For example,
        // with "1234" pending, "1243" returns Mismatch and "1234" then returns Complete("1234").
        if (this.pendingPasscode == null || !Intrinsics.areEqual(this.pendingPasscode, passcode)) {
            return Mismatch.INSTANCE;
        }

        // The pending value is cleared only on success, and the step is left where it was.
        this.pendingPasscode = null;
        return new Complete(passcode);
    }
}
