/*
 * Defines the results that AppLockPasscodeFlow.submitPasscode returns. Continue names the step the
 * flow moved to, and Complete ends the flow with an optional new passcode. Mismatch, Incorrect and
 * Invalid carry no data: each is one shared instance without an equals override, so they compare
 * by identity.
 */
package app.model;

import tech.weldator.simplecloset.models.AppLockPasscodeStep;

import kotlin.jvm.internal.Intrinsics;

public abstract class PasscodeStepResult {

    public static final class Continue
            extends PasscodeStepResult
    {
        /**
         * The step the flow has just moved to, and the step the next submission will be handled
         * as.
         */
        public final AppLockPasscodeStep step;

        public Continue(AppLockPasscodeStep step) {
            super();
            Intrinsics.checkNotNullParameter(step, "step");

            this.step = step;
        }

        @Override
        public String toString() {
            return ai.onnxruntime.a_2.l("Continue(step=").append(this.step).append(')').toString();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Continue)) return false;
            Continue other = (Continue) o;
            return this.step == other.step;
        }

        @Override
        public int hashCode() {
            return this.step.hashCode();
        }
    }

    public static final class Complete
            extends PasscodeStepResult
    {
        /**
         * The flow returns null here after Unlock or Disable, and the confirmed passcode after
         * confirmation in Enable or Reset.
         */
        public final String newPasscode;

        public Complete(String newPasscode) {
            super();

            this.newPasscode = newPasscode;
        }

        @Override
        public String toString() {
            return ai.onnxruntime.a_2.l("Complete(newPasscode=").append(this.newPasscode).append(')')
                    .toString();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Complete)) return false;
            Complete other = (Complete) o;
            return Intrinsics.areEqual(this.newPasscode, other.newPasscode);
        }

        @Override
        public int hashCode() {
            // A null passcode hashes to 0, consistent with equals treating two null passcodes as
            // equal.
            return this.newPasscode == null ? 0 : this.newPasscode.hashCode();
        }
    }

    public static final class Mismatch
            extends PasscodeStepResult
    {
        /**
         * Returned when a confirmation differs from the pending first entry, or when no entry is
         * pending.
         */
        public static final Mismatch INSTANCE;

        static {
            INSTANCE = new Mismatch();
        }
    }

    public static final class Incorrect
            extends PasscodeStepResult
    {
        /**
         * Returned when the validator rejects the passcode at the Unlock or current-passcode step.
         */
        public static final Incorrect INSTANCE;

        static {
            INSTANCE = new Incorrect();
        }
    }

    public static final class Invalid
            extends PasscodeStepResult
    {
        /**
         * Returned when the passcode fails the format check, before any step logic runs.
         */
        public static final Invalid INSTANCE;

        static {
            INSTANCE = new Invalid();
        }
    }
}
