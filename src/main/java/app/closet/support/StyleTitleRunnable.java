/*
 * Restyles a bottom list popup's title. With a non-blank detail it lifts the line limit and shows
 * the title in bold above the detail, which is set in smaller text3-colored text. Otherwise it
 * only applies maxLines and clears the ellipsis.
 */
package app.closet.support;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.lxj.xpopup.impl.BottomListPopupView;

import text.StringUtils;
import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.utils.GlobalKt;

public final class StyleTitleRunnable implements Runnable {
    public final BottomListPopupView popup;
    public final String detail;
    public final int maxLines;
    public final String title;

    @Override
    public void run() {
        final TextView titleTextView = popup.findViewById(R.id.tv_title);
        if (titleTextView != null) {
            // A blank or null detail keeps the caller's maxLines. A detail lifts the limit to
            // Integer.MAX_VALUE so the extra line is never cut.
            titleTextView.setMaxLines(detail != null && !StringUtils.isBlank(detail) ? Integer.MAX_VALUE : maxLines);
            titleTextView.setEllipsize(null);
            if (detail != null && !StringUtils.isBlank(detail)) {
                // A null title becomes empty, so the text starts with the newline and the bold
                // span covers zero characters.
                final String t = title != null ? title : "";
                final String text = new StringBuilder()
                        .append(t)
                        .append('\n')
                        .append(detail)
                        .toString();
                final Spannable spannedText = new SpannableString(text);
                // Resets the base style to normal so that bold comes only from the span below.
                titleTextView.setTypeface(titleTextView.getTypeface(), Typeface.NORMAL);
                spannedText.setSpan(
                        new StyleSpan(Typeface.BOLD),
                        0,
                        t.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                // The detail spans start at t.length() + 1 to skip the newline: title "Hi" and
                // detail "x" give "Hi\nx", with bold over 0 to 2 and the detail styling over 3 to
                // 4.
                spannedText.setSpan(
                        new StyleSpan(Typeface.NORMAL),
                        t.length() + 1,
                        spannedText.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                // The true flag makes 13 a size in dp rather than in pixels.
                spannedText.setSpan(
                        new AbsoluteSizeSpan(13, true),
                        t.length() + 1,
                        spannedText.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                spannedText.setSpan(
                        new ForegroundColorSpan(GlobalKt.getColor(R.color.text3)),
                        t.length() + 1,
                        spannedText.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                titleTextView.setText(spannedText);
            }
        }
    }

    public StyleTitleRunnable(BottomListPopupView popup, String detail, int maxLines, String title) {
        super();
        this.popup = popup;
        this.detail = detail;
        this.maxLines = maxLines;
        this.title = title;
    }
}
