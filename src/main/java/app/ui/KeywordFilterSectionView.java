/*
 * Builds a filter section with a title label and a keyword text field, inflating its layout by
 * hand and wrapping it in a StatefulPageBinding. The field starts with the given keyword and hint;
 * a touch listener shows its cursor, and a focus listener hands the trimmed text to
 * filterChangedCallback when focus leaves. A keyboard visibility listener is also registered on
 * the current activity taken from ActivityHolder.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.databinding.StatefulPageBinding;
import app.dispatch.DispatchCallback;
import appstate.ActivityHolder;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import tech.weldator.simplecloset.R;
import viewutil.ViewFinder;

@SuppressLint({"ClickableViewAccessibility", "ViewConstructor"})
public final class KeywordFilterSectionView extends LinearLayout {
  public static final int DEFAULT_STATE;
  // Null until set; while it is null the focus listener skips the call.
  public Function1<? super String, Unit> filterChangedCallback;
  public StatefulPageBinding binding;

  static {
    DEFAULT_STATE = 0;
  }

  public KeywordFilterSectionView(Context context, String keyword, String hint) {
    super(context);

    View root = LayoutInflater.from(context).inflate(R.layout.content_filter_keyword_section_view, null, false);

    LinearLayout linearLayout = (LinearLayout) root;
    // Each required child is looked up first, and a missing one throws NullPointerException naming
    // its resource before anything is added to this view.
    View fieldView = ViewFinder.findView(root, R.id.textView);

    if (fieldView == null) {
      String resourceName = root.getResources().getResourceName(R.id.textView);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    EditText textField = (EditText) fieldView;
    fieldView = ViewFinder.findView(root, R.id.titleLabel);
    if (fieldView == null) {
      String resourceName = root.getResources().getResourceName(R.id.titleLabel);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    binding = new StatefulPageBinding(linearLayout, linearLayout, textField, (TextView) fieldView, 3);
    addView(linearLayout);
    ((LinearLayout) binding.statefulLayout).setLayoutParams(new LayoutParams(-1, -2));
    EditText editField = (EditText) binding.webView;

    editField.setText(keyword);
    editField.setHint(hint);

    editField.setOnTouchListener(new EditTextCursorTouchListener(editField));
    editField.setOnFocusChangeListener(new KeywordFocusListener(this, editField));

    ActivityHolder holder = ActivityHolder.INSTANCE;
    Activity activity = ActivityHolder.currentActivity;
    // Throws if no activity is current, so the section can only be built while ActivityHolder has
    // one.
    Intrinsics.checkNotNull(activity);

    KeyboardVisibilityEvent.setEventListener(activity, new DispatchCallback(this, 13));
  }

  public final Function1<String, Unit> getFilterChangedCallback() {
    return (Function1<String, Unit>) this.filterChangedCallback;
  }

  public final void setFilterChangedCallback(Function1<? super String, Unit> callback) {
    this.filterChangedCallback = callback;
  }
}
