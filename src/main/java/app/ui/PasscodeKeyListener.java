package app.ui;

import android.view.View;
import android.widget.TextView;

import app.dispatch.DispatchRunnable;
import kotlin.jvm.internal.Intrinsics;
import passcode.PasscodeState;
import tech.weldator.simplecloset.widget.PasscodeInputView;

/**
 * Handles one keypad digit press on the passcode input.
 */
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
    PasscodeState state = self.state;
    // Only digits 0 to 9 are taken. Any other value, or a press once the code is full, changes
    // nothing and gives no feedback.
    boolean appended;
    // A digit is only taken while the code is not yet complete
    if (digit >= 0 && digit < 10 && ((String) state.value).length() != state.length) {
      String currentValue = (String) state.value;
      state.value = Intrinsics.appendDigit(currentValue, digit);
      appended = true;
    } else {
      appended = false;
    }
    if (appended) {
      view.performHapticFeedback(3);
      self.refreshProgress();
      PasscodeState current = self.state;
      // When this digit completes the code, input is disabled so no further key can land before
      // the task posted for 120 ms later runs with the full code.
      if (((String) current.value).length() == current.length) {
        String code = (String) self.state.value;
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
