/*
 * Makes an EditText's cursor visible when a touch on it ends, without consuming the touch.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows the cursor once a touch is released.
 */
public final class EditTextCursorShowListener implements View.OnTouchListener {

  public final EditText editText;

  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    EditText editField = editText;
    Intrinsics.checkNotNullParameter(editField, "$this_apply");
    // Action 1 is MotionEvent.ACTION_UP; a null event or any other action leaves the cursor as it
    // is.
    boolean isUpEvent = event != null && event.getAction() == 1;
    if (!isUpEvent) {
      return false;
    }
    editField.setCursorVisible(true);
    // Returning false lets the field handle the touch itself.
    return false;
  }

  public EditTextCursorShowListener(EditText editText) {
    this.editText = editText;
  }
}
