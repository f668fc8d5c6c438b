/*
 * Finishes the handling of an entered passcode on its view: it clears the view's pending task,
 * turns input back on and hands the passcode to the completion listener. The switch has only a
 * default branch, so every type value runs this path.
 */
package app.dispatch;

import tech.weldator.simplecloset.widget.PasscodeInputView;
import kotlin.jvm.internal.Intrinsics;

/**
 * Delivers a completed passcode (type 2); the library's types 0 and 1 are in SdkDispatchRunnable.
 * first and second are cast, so a mismatched pair throws ClassCastException.
 */
public final class DispatchRunnable implements Runnable {
  public final int type;
  public final Object first;
  public final Object second;

  public DispatchRunnable(Object first, Object second, int type) {
    this.type = type;
    this.first = first;
    this.second = second;
  }

  @Override
  public final void run() {
    switch (this.type) {
      default:
        PasscodeInputView passcodeInputView = (PasscodeInputView) this.first;
        String passcode = (String) second;
        int defaultLength = PasscodeInputView.DEFAULT_LENGTH;
        // Both null checks run before the view is touched, so a null view or passcode throws and
        // leaves the view unchanged.
        Intrinsics.checkNotNullParameter(passcodeInputView, "this$0");
        Intrinsics.checkNotNullParameter(passcode, "$passcode");
        passcodeInputView.pendingClearTask = null;
        passcodeInputView.setInputEnabled(true);
        kotlin.jvm.functions.Function1 onCompleted = passcodeInputView.getOnPasscodeCompleted();
        // With no listener set, the passcode is dropped, though input has already been re-enabled.
        if (onCompleted != null) {
          onCompleted.invoke(passcode);
          return;
        }
        return;
    }
  }
}
