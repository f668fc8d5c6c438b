/*
 * Sends the trimmed keyword to the section's filterChangedCallback when the edit field loses
 * focus.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class KeywordFocusListener implements View.OnFocusChangeListener {

  public final KeywordFilterSectionView section;
  public final EditText editText;

  @Override
  public final void onFocusChange(View view, boolean hasFocus) {
    KeywordFilterSectionView self = section;
    EditText editField = editText;
    Intrinsics.checkNotNullParameter(self, "this$0");
    Intrinsics.checkNotNullParameter(editField, "$this_apply");
    // Gaining focus does nothing; only losing it reports the keyword.
    if (hasFocus) {
      return;
    }
    Function1 callback = self.filterChangedCallback;
    // A section without a callback ignores focus changes.
    if (callback == null) {
      return;
    }
    // Example: the text "  shirt " is passed as "shirt".
    String text = StringsKt.trim(editField.getText()).toString();
    callback.invoke(text);
  }

  public KeywordFocusListener(KeywordFilterSectionView section, EditText editText) {
    this.section = section;
    this.editText = editText;
  }
}
