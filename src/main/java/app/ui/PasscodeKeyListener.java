/*
 * Handles a tap on one passcode digit key: while the code is shorter than
 * PasscodeInputView.DEFAULT_LENGTH, it appends the digit to the input view's PasscodeBuffer, gives
 * haptic feedback and refreshes progress. When the input reaches that length, input is disabled,
 * and a DispatchRunnable holding the full code is stored in pendingClearTask and posted to run 120
 * ms later.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import app.dispatch.DispatchRunnable;
import kotlin.jvm.internal.Intrinsics;
import passcode.PasscodeBuffer;
import tech.weldator.simplecloset.widget.PasscodeInputView;

public final class PasscodeKeyListener implements View.OnClickListener {

  public final PasscodeInputView inputView;
  public final int digit;
  public final TextView feedbackView;

  @Override
  public final void onClick(View clicked) {
    PasscodeInputView self = this.inputView;
    int digit = this.digit;
    View view = this.feedbackView;
    int defaultClearDelayMs = PasscodeInputView.DEFAULT_LENGTH;
    Intrinsics.checkNotNullParameter(self, "this$0");
    Intrinsics.checkNotNullParameter(view, "$view");
    PasscodeBuffer state = self.getState();
    boolean appended;
    // A digit is only taken while the code is not yet complete
    if (digit >= 0 && digit < 10 && state.getInput().length() != PasscodeInputView.DEFAULT_LENGTH) {
      String currentValue = state.getInput();
      state.setInput(currentValue + digit);
      appended = true;
    } else {
      appended = false;
    }
    if (appended) {
      // 3 is HapticFeedbackConstants.KEYBOARD_TAP.
      view.performHapticFeedback(3);
      self.refreshProgress();
      PasscodeBuffer current = self.getState();
      if (current.getInput().length() == PasscodeInputView.DEFAULT_LENGTH) {
        String code = self.getState().getInput();
        self.setInputEnabled(false);
        self.postDelayed(self.pendingClearTask = new DispatchRunnable(self, code, 2), 120L);
      }
    }
  }

  public PasscodeKeyListener(PasscodeInputView inputView, int digit, TextView feedbackView) {
    this.inputView = inputView;
    this.digit = digit;
    this.feedbackView = feedbackView;
  }
}
