package app.ui;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.widget.ActionMenuPopup;

/**
 * Passes a position to the popup's item click callback.
 */
public final class PopupSelectRunnable implements Runnable {

  public final ActionMenuPopup popup;
  public final int position;

  @Override
  public final void run() {
    ActionMenuPopup self = popup;
    int index = position;
    int initialIndex = ActionMenuPopup.INITIAL_INDEX;
    Intrinsics.checkNotNullParameter(self, "this$0");
    // onItemClick is read when the runnable runs, not when it is built, so whichever callback is
    // set at that moment receives the position.
    Function1 callback = self.getOnItemClick();
    callback.invoke(index);
  }

  public PopupSelectRunnable(ActionMenuPopup popup, int position) {
    this.popup = popup;
    this.position = position;
  }
}
