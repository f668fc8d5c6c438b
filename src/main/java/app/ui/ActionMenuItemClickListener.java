/*
 * Handles a click on a popup menu entry by storing a PopupSelectRunnable for its position in the
 * popup's q field and then dismissing the popup; that runnable, when run, passes the position to
 * the popup's item click callback.
 */
package app.ui;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.widget.ActionMenuPopup;

public final class ActionMenuItemClickListener implements View.OnClickListener {

  public final ActionMenuPopup popup;
  public final int position;

  @Override
  public final void onClick(View view) {
    ActionMenuPopup self = popup;
    int index = position;
    int dismissResetValue = ActionMenuPopup.INITIAL_INDEX;
    Intrinsics.checkNotNullParameter(self, "this$0");
    PopupSelectRunnable runnable = new PopupSelectRunnable(self, index);
    self.q = runnable;
    self.dismiss();
  }

  public ActionMenuItemClickListener(ActionMenuPopup popup, int position) {
    this.popup = popup;
    this.position = position;
  }
}
