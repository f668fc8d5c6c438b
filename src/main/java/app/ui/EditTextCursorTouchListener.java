/*
 * Turns the cursor of the given EditText visible when a touch is released and returns false so the
 * field still gets the touch.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;

public final class EditTextCursorTouchListener implements View.OnTouchListener {

  public final EditText editText;

  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    EditText editField = editText;
    Intrinsics.checkNotNullParameter(editField, "$this_apply");
    // Action 1 is ACTION_UP; null events are ignored.
    boolean isUpEvent = event != null && event.getAction() == 1;
    if (!isUpEvent) {
      return false;
    }
    editField.setCursorVisible(true);
    return false;
  }

  public EditTextCursorTouchListener(EditText editText) {
    this.editText = editText;
  }
}
