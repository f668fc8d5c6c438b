/*
 * Applies one string to a row view, chosen by kind. Kinds 0 and 1 set the string as the text of a
 * TextView. Any other kind treats the view as an ImageView and loads the string into it as an
 * image source.
 */
package app.callbacks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dates.DateUtils;
import app.model.ImageSource;
import tech.weldator.simplecloset.feature.CalendarTimelineActivity;
import tech.weldator.simplecloset.feature.ContentPickerActivity;
import viewholder.ViewBinder;

public final class TextViewBinder implements ViewBinder.ViewAction {
    public final int kind;
    public final String text;

    public TextViewBinder(String str, int i) {
        this.kind = i;
        this.text = str;
    }

    @Override
    public final void apply(View view) {
        switch (kind) {
            case 0:
                String str = text;
                TextView textView = (TextView) view;
                CalendarTimelineActivity.Companion companion = CalendarTimelineActivity.Companion;
                textView.setText((CharSequence) str);
                return;
            case 1:
                String str2 = text;
                TextView textView2 = (TextView) view;
                ContentPickerActivity.Companion companion2 = ContentPickerActivity.Companion;
                textView2.setText((CharSequence) str2);
                return;
            default:
                String str3 = text;
                ImageView imageView = (ImageView) view;
                // Null or empty text passes true to toHiddenVisibility, which hides the image; the
                // load below is still attempted with that text.
                imageView.setVisibility(DateUtils.toHiddenVisibility(str3 == null || str3.length() == 0, true));
                ImageSource.loadInto(new ImageSource(str3, null, null, null, null, 30), imageView, null, 6);
                return;
        }
    }
}
