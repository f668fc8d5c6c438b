/*
 * Thin horizontal line view. It inflates the common_separator layout, wraps the root in a
 * FramePairBinding and adds it as its child. The binding's content group gets full width and a 1dp
 * height, and setColor paints that group's background.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Objects;

import app.databinding.FramePairBinding;
import dates.DateUtils;
import tech.weldator.simplecloset.R;

public final class SeparatorView extends LinearLayout {

    public FramePairBinding binding;

    public SeparatorView(Context context) {
        super(context);

        // Inflated without a parent, so the content group's size is set by hand below.
        View rootView = LayoutInflater.from(context)
            .inflate(R.layout.common_separator, null, false);
        Objects.requireNonNull(rootView, "rootView");

        LinearLayout view = (LinearLayout)rootView;
        // The same root layout is passed as both views of the binding.
        FramePairBinding binding =
                new FramePairBinding(view, view, 0);

        this.binding = binding;
        addView(view);

        LinearLayout highlighter = (LinearLayout)binding.getContentGroup();
        // -1 is MATCH_PARENT; the height is 1dp converted to pixels.
        highlighter.setLayoutParams(new LinearLayout.LayoutParams(-1, DateUtils.dpToPx(1)));
    }

    public final void setColor(int color) {
        ((LinearLayout)binding.getContentGroup()).setBackgroundColor(color);
    }
}
