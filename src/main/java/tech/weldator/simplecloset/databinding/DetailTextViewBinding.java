/*
 * Holds the views of a detail row whose value is shown in an AutofitTextView, all supplied by the
 * caller with no lookup here.
 */
package tech.weldator.simplecloset.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import me.grantland.widget.AutofitTextView;

/**
 * Binding of detail_text_view; DetailTextView finds the views and builds it.
 */
public final class DetailTextViewBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final AutofitTextView textView;
    public final TextView titleLabel;

    /**
     * textView is typed as AutofitTextView, so passing a plain TextView does not compile.
     */
    public DetailTextViewBinding(LinearLayout rootLayout, AutofitTextView textView, TextView titleLabel) {
        this.rootLayout = rootLayout;
        this.textView = textView;
        this.titleLabel = titleLabel;
    }

    @Override
    public final View getRoot() {
        return rootLayout;
    }
}
