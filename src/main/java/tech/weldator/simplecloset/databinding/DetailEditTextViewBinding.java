/*
 * Holds the three views of an editable detail row, supplied ready-made by the caller with no
 * lookup or check here.
 */
package tech.weldator.simplecloset.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Binding of detail_edit_text_view; DetailEditTextView finds the views and builds it.
 */
public final class DetailEditTextViewBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final EditText textView;
    public final TextView titleLabel;

    public DetailEditTextViewBinding(LinearLayout rootLayout, EditText textView, TextView titleLabel) {
        this.rootLayout = rootLayout;
        this.textView = textView;
        this.titleLabel = titleLabel;
    }

    /**
     * There is no rootView field here; the root handed out is rootLayout.
     */
    @Override
    public final View getRoot() {
        return rootLayout;
    }
}
